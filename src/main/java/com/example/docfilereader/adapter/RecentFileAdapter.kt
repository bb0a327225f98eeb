/*
 * Shows a list of Recent records as rows with an extension-based icon, the name, a formatted date,
 * a size text and a favourite star, and lets the user open, favourite, rename, share or remove
 * each entry. Data arrives through updateData, which stores the list and redraws every row.
 * activityContext is captured in onCreateViewHolder and used by every later method, so no bind or
 * dialog can run before a holder exists. Open, favourite, rename and delete all write through the
 * Recent or favourite DAO from AppDatabase, and rename and delete also change the in-memory list
 * by position.
 */
package com.example.docfilereader.adapter

import android.app.Dialog
import android.content.ContentResolver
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
import com.example.docfilereader.getStringSizeLengthFile
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.R
import com.example.docfilereader.database.AppDatabase
import com.google.android.material.bottomsheet.BottomSheetDialog

import device.s.docreader.office.officereader.AppActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RecentFileAdapter :
    RecyclerView.Adapter<RecentFileAdapter.ViewHolder>() {
    /**
     * Backing rows, null until updateData is called; getItemCount reports 0 while it is null.
     */
    private var mArrayList: MutableList<Recent>? = null
    /**
     * Set from the parent's context each time a holder is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        activityContext = parent.context
        val inflate = LayoutInflater.from(activityContext).inflate(R.layout.list_layout, parent, false)

        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return if (mArrayList != null) {
            mArrayList!!.size
        } else {
            return 0
        }
    }


    /**
     * Every listener set here captures this position and reads mArrayList again when clicked, so
     * it sees whatever row sits at that index at click time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name: String = mArrayList?.get(position)!!.name
        // Treated as milliseconds since the epoch by Date; rename fills it from
        // File.lastModified(), which uses the same unit.
        val lastModified: Long = mArrayList?.get(position)!!.lastModified
        val date = Date(lastModified)

        // Formats as two-digit day, two-digit month and four-digit year joined by hyphens, in the
        // default locale.
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        val printDate = simpleDateFormat.format(date)

        val length: Long = mArrayList?.get(position)!!.length
        // length is the value rename fills from File.length(); the shown text comes entirely from
        // getStringSizeLengthFile.
        val stringSizeLengthFile = getStringSizeLengthFile(activityContext, length)
        val file = File(name)
        val ext = file.extension
        // The match is case-sensitive: "a.pdf" gets the PDF icon, while "a.PDF" or a name with no
        // dot falls to the else branch.
        when (ext) {
            "pdf" -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_list_item).setImageResource(R.drawable.ic_pdf_list)

            }

            else -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_list_item).setImageResource(R.drawable.ic_word_list)
            }

        }
        holder.itemView.findViewById<TextView>(R.id.fileName).text = name
        holder.itemView.findViewById<TextView>(R.id.modifiedDate).text = printDate
        holder.itemView.findViewById<TextView>(R.id.fileSize).text = stringSizeLengthFile

        // This DAO is the favourite one; the star toggle and the star state below both use it.
        val db = AppDatabase.getDatabase(activityContext)
        val dao = db?.favDao()

        holder.itemView.findViewById<ConstraintLayout>(R.id.layout_file_open).setOnClickListener {
            val filePath: String = mArrayList?.get(position)!!.path
            val filename: String = mArrayList?.get(position)!!.name
            Log.d("file_path", filePath)

            // Shadows the outer dao with the Recent DAO for this click only.
            val db = AppDatabase.getDatabase(activityContext)
            val dao = db?.RecentDao()

            if (File(name).extension == "pdf") {

                val intent = Intent(activityContext, DocumentActivity::class.java)
                intent.data = Uri.fromFile(File(filePath))
                intent.action = Intent.ACTION_VIEW
                activityContext.startActivity(intent)

            } else {
                val intent = Intent(activityContext, AppActivity::class.java)
                intent.putExtra("filePath", filePath)
                activityContext.startActivity(intent)
            }

            // Both branches insert the same Recent with id 0; when an entry with this name already
            // exists it is first deleted by name.
            if (dao!!.findRecent(mArrayList?.get(position)!!.name)) {
                dao.delete(filename)
                dao.insertAllRecentFiles(
                    Recent(
                        0,
                        mArrayList?.get(position)!!.name,
                        mArrayList?.get(position)!!.path,
                        mArrayList?.get(position)!!.lastModified,
                        mArrayList?.get(position)!!.length,
                    )
                )
            } else {
                dao.insertAllRecentFiles(
                    Recent(
                        0,
                        mArrayList?.get(position)!!.name,
                        mArrayList?.get(position)!!.path,
                        mArrayList?.get(position)!!.lastModified,
                        mArrayList?.get(position)!!.length,
                    )
                )
            }
        }


        // Toggles the favourite: an existing entry is deleted by name and the star cleared,
        // otherwise a Favourite is inserted and the star filled.
        holder.itemView.findViewById<LinearLayout>(R.id.linearFavourit).setOnClickListener {
            if (dao!!.findFavourite(mArrayList?.get(position)!!.name)) {
                dao.delete(mArrayList?.get(position)!!.name)
                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)
            } else {
                if (!dao.findFavourite(mArrayList?.get(position)!!.name)) {
                    dao.insertAllFavFiles(
                        Favourite(
                            0,
                            mArrayList?.get(position)!!.name,
                            mArrayList?.get(position)!!.path,
                            mArrayList?.get(position)!!.lastModified,
                            mArrayList?.get(position)!!.length,
                        )
                    )
                    holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)
                }
            }
        }

        // Rows are recycled, so the star is reset from the database on every bind instead of
        // keeping the previous row's image.
        if (dao!!.findFavourite(mArrayList?.get(position)!!.name)) {
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)
        }

        holder.itemView.findViewById<LinearLayout>(R.id.menu_list).setOnClickListener {
            showBottomSheetDialog(position)
        }


    }

    /**
     * Stores the caller's list object itself, so removeAt and add in rename and delete also change
     * the list the caller holds.
     */
    fun updateData(list: MutableList<Recent>, activityContext: Context) {
         this.mArrayList = list
         notifyDataSetChanged()
    }


    /**
     * Holds no view references; each bind looks its views up by id on itemView.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {

        }

    }

    /**
     * Builds a rename dialog prefilled with the file name minus its extension and, on OK, renames
     * the file on disk, updates MediaStore and rewrites the matching Recent and favourite entries.
     */
    fun showDialog(activityContext: Context, position: Int) {
        val dialog = Dialog(activityContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_dialog_convert_file)
        dialog.findViewById<TextView>(R.id.tv_dialogTitle).text = activityContext.getString(
            R.string.rename_file)
        val layoutParams = WindowManager.LayoutParams()
        dialog.findViewById<Button>(R.id.btn_Ok_dialog).text = "OK"
        // The window attributes are copied, the transparent background set, and the copy written
        // back.
        layoutParams.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes = layoutParams

        val editText = dialog.findViewById<EditText>(R.id.editText_rename)
        val name = mArrayList?.get(position)!!.name
        // Keeps text before the last dot, so "notes.docx" becomes "notes"; a name with no dot
        // gives -1 and substring throws StringIndexOutOfBoundsException.
        val string = name.substring(0, name.lastIndexOf('.'))

        editText.setText(string)
        // Places the cursor after the prefilled text.
        dialog.findViewById<EditText>(R.id.editText_rename)
            .setSelection(dialog.findViewById<EditText>(R.id.editText_rename).text.length);
        dialog.show()

        dialog.findViewById<Button>(R.id.btn_Ok_dialog).setOnClickListener {

            val text = dialog.findViewById<EditText>(R.id.editText_rename).text
            val name: String = mArrayList?.get(position)!!.name
            val path: String = mArrayList?.get(position)!!.path

            val oldFile = File(path)

            val newFile: File
            // Joins the parent folder, the typed text and the old extension with its dot:
            // "/sdcard/Docs/notes.docx" with "plan" gives "/sdcard/Docs/plan.docx".
            val newPath: String = oldFile.parentFile?.absolutePath + "/" + text +
                    oldFile.absolutePath.substring(oldFile.absolutePath.lastIndexOf("."))

            newFile = File(newPath)

            // Another file of the new name is never replaced.
            if ((newFile == oldFile || !newFile.exists()) && oldFile.renameTo(newFile)) {
                //delete the path;
                val contentResolver: ContentResolver =
                    activityContext.applicationContext
                        .contentResolver
                // Deletes the MediaStore row whose DATA column equals the old absolute path, then
                // a scan broadcast asks the media scanner to index the new file.
                val filesUri: Uri = MediaStore.Files.getContentUri("external")
                contentResolver.delete(
                    filesUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(oldFile.absolutePath)
                )
                // now add the new one
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(newFile)
                activityContext.applicationContext.sendBroadcast(intent)
                // Runs 500 ms later on the Handler of the thread that clicked, which updates the
                // database and list after the file move and scan request.
                val rename = Runnable {
                    Toast.makeText(activityContext, "SuccessFull Renamed!", Toast.LENGTH_SHORT).show()
                    notifyDataSetChanged()

                    val db = AppDatabase.getDatabase(activityContext)
                    val dao = db?.RecentDao()

                    val db2 = AppDatabase.getDatabase(activityContext)
                    val dao2 = db2?.favDao()

                    // The renamed Recent is removed at its old position and appended at the end,
                    // so the row moves to the bottom of the list.
                    if (dao!!.findRecent(name)) {
                        dao.delete(name)
                        mArrayList!!.removeAt(position)
                        notifyDataSetChanged()

                        val recent = Recent(
                            0,
                            newFile.name,
                            newFile.path,
                            newFile.lastModified(),
                            newFile.length(),
                        )
                        dao.insertAllRecentFiles(recent)
                        mArrayList!!.add(recent)
                        notifyDataSetChanged()
                    }

                    // A favourite with the old name is replaced by one carrying the new name,
                    // path, date and size; the shown list is not changed here.
                    if (dao2!!.findFavourite(name)) {
                        dao2.delete(name)
                        val favourite = Favourite(
                            0,
                            newFile.name,
                            newFile.path,
                            newFile.lastModified(),
                            newFile.length(),
                        )
                        dao2.insertAllFavFiles(favourite)
                        notifyDataSetChanged()
                    }
                }
                Handler().postDelayed(rename, 500)

            } else {
                // Reached when another file already has the target name or renameTo returns false.
                Toast.makeText(activityContext, "Oops! rename failed", Toast.LENGTH_SHORT).show()
            }
            // Closes the dialog at once; the database update runs later from the posted runnable.
            dialog.dismiss()

        }


        dialog.findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener {
            dialog.dismiss();
        }
    }

    /**
     * findViewById on a BottomSheetDialog returns nullable views, so each !! below throws if the
     * layout lacks that id.
     */
    private fun showBottomSheetDialog(posi: Int) {
        val dialog = BottomSheetDialog(activityContext)
        dialog.setContentView(R.layout.layout_bottom_sheet)
        val share = dialog.findViewById<LinearLayout>(R.id.shareLinearLayout)
        val rename = dialog.findViewById<LinearLayout>(R.id.renameLinearLayout)
        val print = dialog.findViewById<LinearLayout>(R.id.printLinearLayout)
        val location = dialog.findViewById<LinearLayout>(R.id.locationlinearlayout)
        val delete = dialog.findViewById<LinearLayout>(R.id.deletelinearlayout)

        dialog.findViewById<TextView>(R.id.set_file_Name)!!.text = mArrayList?.get(posi)!!.name

        dialog.show()
        share!!.setOnClickListener {
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // covers the file's path.
            val authority: String = BuildConfig.APPLICATION_ID + ".provider"
            val path = mArrayList?.get(posi)!!.path
            val file = File(path)
            val fileUri = FileProvider.getUriForFile(activityContext, authority, file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityContext.startActivity(shareIntent)
            dialog.dismiss()
        }
        rename!!.setOnClickListener {
            showDialog(activityContext, posi)
            dialog.dismiss()
        }

        print!!.setOnClickListener {
            Toast.makeText(activityContext, "Coming soon", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        // Shows the stored path as a toast rather than opening a folder.
        location!!.setOnClickListener {
            Toast.makeText(activityContext, mArrayList?.get(posi)!!.path, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        // Removes the Recent entry by name and the row from the list; nothing in this block
        // deletes the file on disk.
        delete!!.setOnClickListener {

            val db = AppDatabase.getDatabase(activityContext)
            val dao = db?.RecentDao()

            if (dao!!.findRecent(mArrayList?.get(posi)!!.name)) {
                dao.delete(mArrayList?.get(posi)!!.name)
                notifyDataSetChanged()
            }

            mArrayList!!.removeAt(posi)
            notifyDataSetChanged()

            Toast.makeText(activityContext, "Successfully Deleted", Toast.LENGTH_SHORT).show()

            dialog.dismiss()
        }

    }

}
