/*
 * Lists favourite documents in a RecyclerView, each row showing an icon, name, date, size and a
 * favourite toggle, and opens a tapped row in a PDF viewer or a word viewer while recording it in
 * the recent-files table. The list reference arrives through updateData, and every handler reads
 * and edits that same list by the position captured at bind time. A row's menu opens a bottom
 * sheet whose rename entry leads to showDialog, which renames the file on disk, updates
 * MediaStore, and after a short delay moves the recent and favourite rows to the new name.
 * Database lookups and deletes are done by file name, not by path. The context stored in
 * onCreateViewHolder is used by every later call, so a view must be created before any dialog or
 * handler runs.
 */
package com.example.docfilereader.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.artifex.mupdf.viewer.DocumentActivity
import com.example.docfilereader.BuildConfig
import com.example.docfilereader.R
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.database.AppDatabase
import com.example.docfilereader.getStringSizeLengthFile
import com.google.android.material.bottomsheet.BottomSheetDialog

import device.s.docreader.office.officereader.AppActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class BookMarksAdapter : RecyclerView.Adapter<BookMarksAdapter.ViewHolder>() {
    /**
     * Set from the parent of each created view holder; dialogs, intents and database access all
     * use it, and reading it before the first onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityContext: Context

    /**
     * Holds the caller's list by reference, so the removeAt and add calls in the delete and rename
     * handlers change that list too.
     */
    private lateinit var mArrayList: MutableList<Favourite>
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookMarksAdapter.ViewHolder {
        activityContext = parent.context
        val view: View = LayoutInflater.from(activityContext).inflate(R.layout.list_layout,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Lets the RecyclerView lay out before updateData has run, showing an empty list instead
        // of throwing.
        return if(::mArrayList.isInitialized) mArrayList.size else 0
    }

    override fun onBindViewHolder(holder: BookMarksAdapter.ViewHolder, position: Int) {

        val path = mArrayList[position].path
        val name = mArrayList[position].name
        val fileName = mArrayList[position].name
        // Built from the name, not the path, and only its extension is read; the comparison with
        // "pdf" is case-sensitive, so "a.PDF" takes the word branch for both the icon and the
        // viewer.
        val f = File(fileName)
        val modifiedDateTime = mArrayList[position].lastModified
        val d = Date(modifiedDateTime)
        // lastModified is taken as epoch milliseconds and formatted in the device's default time
        // zone and locale.
        val fmt = SimpleDateFormat("dd-MM-yyyy")
        val modifiedDate: String = fmt.format(d)
        val fileSize: String =getStringSizeLengthFile(activityContext, mArrayList[position].length)
        if (f.extension == "pdf") {
            holder.itemView.findViewById<ImageView>(R.id.iv_list_item).setImageResource(R.drawable.ic_pdf_list)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_list_item).setImageResource(R.drawable.ic_word_list)
        }
        holder.itemView.findViewById<TextView>(R.id.fileName).text = fileName
        holder.itemView.findViewById<TextView>(R.id.modifiedDate).text = modifiedDate
        holder.itemView.findViewById<TextView>(R.id.fileSize).text = fileSize

        // PDFs are passed to DocumentActivity as a file Uri in the intent data, while other files
        // go to AppActivity as the raw path in the "filePath" extra.
        holder.itemView.findViewById<ConstraintLayout>(R.id.layout_file_open).setOnClickListener {
            Log.d("filepath", mArrayList[position].path)
            if (f.extension == "pdf") {

                val pdfIntent = Intent(activityContext, DocumentActivity::class.java)
                pdfIntent.action = Intent.ACTION_VIEW
                val mainPath: String = mArrayList[position].path
                val file = File(mainPath)
                pdfIntent.data = Uri.fromFile(file.absoluteFile)
                activityContext.startActivity(pdfIntent)
            } else {
                val wordIntent = Intent(activityContext, AppActivity::class.java)
                wordIntent.putExtra("filePath", path)
                activityContext.startActivity(wordIntent)
            }

            // If an entry of this name is already in the recent table it is deleted by name and
            // inserted again with this row's fields, so the open refreshes it instead of adding a
            // second entry; the !! throws if getDatabase returns null.
            val dao = AppDatabase.getDatabase(activityContext)?.RecentDao()

            if (dao!!.findRecent(mArrayList[position].name)) {
                dao.delete(name)
                dao.insertAllRecentFiles(Recent(name = mArrayList[position].name, path = mArrayList[position].path,
                    lastModified = mArrayList[position].lastModified, length = mArrayList[position].length))

            } else {
                dao.insertAllRecentFiles(Recent(name = mArrayList[position].name, path = mArrayList[position].path,
                    lastModified = mArrayList[position].lastModified, length = mArrayList[position].length))
            }
        }
        // Unfavouriting deletes only the table entry, not the list item, so the row stays visible
        // with the empty icon until the list is reloaded through updateData.
        holder.itemView.findViewById<LinearLayout>(R.id.linearFavourit).setOnClickListener() {

            val dao = AppDatabase.getDatabase(activityContext)?.favDao()
            if (dao!!.findFavourite(mArrayList[position].name)) {
                dao.delete(mArrayList[position].name)
                notifyDataSetChanged()
                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)
            } else {
                if (dao.findFavourite(mArrayList[position].name).not()) {
                    dao.insertAllFavFiles(Favourite(name = mArrayList[position].name,path = mArrayList[position].path,
                        lastModified = mArrayList[position].lastModified,length = mArrayList[position].length))
                    holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)
                    notifyDataSetChanged()
                }
            }
        }
        // The icon is read from the favourite table on every bind, so after notifyDataSetChanged
        // the rebound rows show what the click handler just stored.
        val dao = AppDatabase.getDatabase(activityContext)?.favDao()
        if (dao!!.findFavourite(mArrayList[position].name)) {
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)
        }

        // The position is captured at bind time; the handlers stay aligned with mArrayList because
        // each change they make to it is followed by notifyDataSetChanged, which rebinds every
        // row.
        holder.itemView.findViewById<LinearLayout>(R.id.menu_list).setOnClickListener{
            showBottomSheetDialog(position)
        }


    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Must be called before any handler or dialog reads mArrayList.
     */
    fun updateData(list: MutableList<Favourite>, activityContext: Context){
        mArrayList = list
        notifyDataSetChanged()
    }

    /**
     * Shows a rename dialog for the entry at position; the dialog is not cancelable, so only OK or
     * Cancel closes it.
     */
    fun showDialog(activityContext: Context, position: Int){
        val dialog = Dialog(activityContext)
        // The old name is kept here because after the rename the database rows are still found
        // under it.
        val myName=mArrayList[position].name
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_dialog_convert_file)
        dialog.findViewById<TextView>(R.id.tv_dialogTitle).text=activityContext.getString(R.string.rename_file)
        val layoutParams = WindowManager.LayoutParams()
        dialog.findViewById<Button>(R.id.btn_Ok_dialog).text="OK"
        layoutParams.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes = layoutParams
        val rename:EditText=dialog.findViewById(R.id.editText_rename)
        // Prefills the name without its last extension, e.g. "report.final.docx" becomes
        // "report.final"; a name with no dot gives lastIndexOf -1 and substring throws
        // StringIndexOutOfBoundsException.
        rename.setText(mArrayList[position].name.substring(0, mArrayList[position].name.lastIndexOf(".")))
        dialog.findViewById<EditText>(R.id.editText_rename).setSelection(
            dialog.findViewById<EditText>(R.id.editText_rename).text.length)
        dialog.show()
        dialog.findViewById<Button>(R.id.btn_Ok_dialog).setOnClickListener{
            var newName = dialog.findViewById<EditText>(R.id.editText_rename).text
            val mainPath=mArrayList[position].path
            val mainFile=File(mainPath)
            val folder = mainFile.parentFile

            val folder_name = folder?.absolutePath
            // Keeps the dot and extension of the old path, e.g. "/sdcard/Docs/report.docx" with
            // the new text "notes" gives "/sdcard/Docs/notes.docx"; the user cannot change the
            // extension.
            val extentionLength = mainFile.absolutePath.substring(mainFile.absolutePath.lastIndexOf("."))
            val full_path = "$folder_name/$newName$extentionLength"
            val newFile = File(full_path)
            // renameTo reports failure by returning false, and another file of the new name is
            // never replaced. In either case nothing in MediaStore or the database is touched.
            if ((newFile == mainFile || !newFile.exists()) && mainFile.renameTo(newFile)) {
                // The MediaStore entry is deleted by matching the old absolute path in the DATA
                // column, and the scan broadcast then indexes the file under its new path.
                val contentResolver = activityContext.applicationContext.contentResolver
                contentResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", arrayOf(mainFile.absolutePath)
                )
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri: Uri = Uri.fromFile(newFile)
                intent.data = contentUri
                activityContext.applicationContext.sendBroadcast(intent)

                // Handler() binds to the current thread's looper, so the toast and database moves
                // run 100 ms later on the same thread as the click.
                Handler().postDelayed({
                    Toast.makeText(activityContext, "SuccessFull Renamed!", Toast.LENGTH_SHORT).show()
                    notifyDataSetChanged()
                    // we need to insert the new name in the database

                    val dao = AppDatabase.getDatabase(activityContext)?.RecentDao()
                    val favDao = AppDatabase.getDatabase(activityContext)?.favDao()
                    // The recent entry is re-created with the name, path, date and size read from
                    // the renamed file.
                    if (dao!!.findRecent(myName)) {
                        dao.delete(myName)
                        dao.insertAllRecentFiles(Recent(name = newFile.name, path = newFile.path,
                            lastModified = newFile.lastModified(), length = newFile.length()))
                        notifyDataSetChanged()
                    }

                    // The old favourite is removed from both the table and the list, and the new
                    // one is appended, so a renamed favourite moves to the end of the list.
                    if (favDao!!.findFavourite(myName)) {
                        favDao.delete(myName)
                        mArrayList.removeAt(position)
                        notifyDataSetChanged()
                        val data = Favourite(name = newFile.name, path = newFile.path,
                            lastModified = newFile.lastModified(), length = newFile.length())
                        favDao.insertAllFavFiles(data)
                        mArrayList.add(data)
                        notifyDataSetChanged()
                    }
                }, 100)
            } else {
                Toast.makeText(activityContext, "Oops! rename failed", Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener{
            dialog.dismiss()
        }


    }

    /**
     * Each findViewById result is nullable, and the !! uses below require layout_bottom_sheet to
     * contain all these ids.
     */
    private fun showBottomSheetDialog(position: Int) {
        val bottomSheetDialog = BottomSheetDialog(activityContext)
        bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet)
        val share                               = bottomSheetDialog.findViewById<LinearLayout>(R.id.shareLinearLayout)
        val rename                              = bottomSheetDialog.findViewById<LinearLayout>(R.id.renameLinearLayout)
        val print                               = bottomSheetDialog.findViewById<LinearLayout>(R.id.printLinearLayout)
        val fileLocation                        = bottomSheetDialog.findViewById<LinearLayout>(R.id.locationlinearlayout)
        val delete                              = bottomSheetDialog.findViewById<LinearLayout>(R.id.deletelinearlayout)
        val file_name = bottomSheetDialog.findViewById<TextView>(R.id.set_file_Name)
        file_name!!.text = mArrayList[position].name

        bottomSheetDialog.show()
        share!!.setOnClickListener{
            val mainPath: String = mArrayList[position].path
            val file = File(mainPath)
            // getUriForFile needs a FileProvider declared under this authority whose configured
            // paths cover the file, otherwise it throws IllegalArgumentException.
            val fileUri = FileProvider.getUriForFile(
                activityContext,
                BuildConfig.APPLICATION_ID + ".provider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A wildcard type lets any app that accepts ACTION_SEND with a stream be chosen,
            // whatever the document's format.
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityContext.startActivity(shareIntent)
            bottomSheetDialog.dismiss()
        }
        // Rename works on the same bind-time position that this sheet was opened for.
        rename!!.setOnClickListener{
            showDialog(activityContext,position)
            bottomSheetDialog.dismiss()
        }
        print!!.setOnClickListener{
            Toast.makeText(activityContext, "Coming soon", Toast.LENGTH_SHORT).show()
            bottomSheetDialog.dismiss()
        }
        // Only shows the stored path in a toast; nothing is opened.
        fileLocation!!.setOnClickListener{
            val mainPath: String = mArrayList[position].path
            Toast.makeText(activityContext, mainPath, Toast.LENGTH_SHORT).show()
            bottomSheetDialog.dismiss()
        }
        // Removes the favourite entry, if any, and the list item; no file on disk is deleted here.
        delete!!.setOnClickListener {
            val dao = AppDatabase.getDatabase(activityContext)?.favDao()
            if (dao!!.findFavourite(mArrayList[position].name)) {
                dao.delete(mArrayList[position].name)
                notifyDataSetChanged()
            }
            mArrayList.removeAt(position)
            notifyDataSetChanged()

            Toast.makeText(activityContext, "Successfully Deleted", Toast.LENGTH_SHORT).show()
            bottomSheetDialog.dismiss()

        }

    }
}
