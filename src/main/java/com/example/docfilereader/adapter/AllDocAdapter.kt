/*
 * Shows a list of document files in a RecyclerView, each row giving the name, modified date and
 * size, plus a favourite toggle, a menu button and a tap area that opens the file. Data arrives
 * through updateData or filterList, which replace mArrayList and refresh every row; binding and
 * every click handler read that list by position. Favourite, recent and converted entries live in
 * the DAOs from AppDatabase and are keyed by file name. The rename and delete menu actions change
 * both the file on disk and the list slot at that position. activityContext is only set in
 * onCreateViewHolder, so the menus, dialogs and database calls rely on a holder having been
 * created first.
 */
package com.example.docfilereader.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.example.docfilereader.AllDocFilesActivity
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

class AllDocAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The files shown, indexed by adapter position; listeners capture the position at bind time
     * and look the file up here when clicked.
     */
    lateinit var mArrayList: List<File>
    /**
     * Taken from the parent view's context in onCreateViewHolder; opening and deleting cast it to
     * AllDocFilesActivity, so the adapter must be hosted by that activity.
     */
    lateinit var activityContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        activityContext = parent.context

        val v1 =
            LayoutInflater.from(activityContext).inflate(R.layout.list_layout, parent, false)
        return ItemViewHolder(v1)

    }

    override fun getItemCount(): Int {

        // Reports zero rows until updateData or filterList first assigns the list, so RecyclerView
        // never binds a row before mArrayList exists.
        return when {
            ::mArrayList.isInitialized -> mArrayList.size

            else -> {
                0
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {

            val file = mArrayList[position].name//file name
            val date = Date(mArrayList[position].lastModified())//last modified date
            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")//format date
            val modifiedDate: String = simpleDateFormat.format(date)
            // The size text comes from the byte count returned by length(), which is 0 if the file
            // no longer exists.
            val fileSize = getStringSizeLengthFile(activityContext, (mArrayList[position].length()))
            //apply to the items

            holder.itemView.findViewById<TextView>(R.id.fileName).text =
                file
            holder.itemView.findViewById<TextView>(R.id.modifiedDate).text =
                modifiedDate
            holder.itemView.findViewById<TextView>(R.id.fileSize).text =
                fileSize

            // The database is fetched on every bind, and favdao is asserted non-null with !! when
            // used below.
            val appDatabase = AppDatabase.getDatabase(activityContext)
            val favdao = appDatabase?.favDao()

            // Toggles the favourite: if an entry with this name exists it is deleted and the empty
            // icon shown; otherwise a Favourite holding name, full path, modified time and size is
            // inserted and the filled icon shown. Because lookup is by name, two files with the
            // same name share one favourite state.
            holder.itemView.findViewById<LinearLayout>(R.id.linearFavourit).setOnClickListener(View.OnClickListener {

                if (favdao!!.findFavourite(mArrayList[position].name)){

                    favdao.delete(id = mArrayList[position].name)
                    holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)

                }else{

                    if (! favdao.findFavourite(mArrayList[position].name)){

                        favdao.insertAllFavFiles(
                            Favourite(0,
                                mArrayList[position].name,
                                mArrayList[position].toString(),
                                mArrayList[position].lastModified(),
                                mArrayList[position].length() )
                        )
                        holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)

                    }

                }

            })

            val name = mArrayList[position].name
            // The icon is set from the database on every bind so it matches the stored state after
            // any notifyDataSetChanged, not just after a click.
            if (favdao!!.findFavourite(name)){
                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_favourit)

            }else{
                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setImageResource(R.drawable.ic_unfavourit)
            }

            // The menu opens the bottom sheet for this row's position.
            holder.itemView.findViewById<LinearLayout>(R.id.menu_list).setOnClickListener {
                showBottomSheetDialog(position)
            }

            // Tapping the row records it as recent, then opens it in AppActivity and notifies the
            // hosting activity through itemClicked.
            holder.itemView.findViewById<ConstraintLayout>(R.id.layout_file_open).setOnClickListener {

                val path : String = mArrayList[position].path
                val name  : String = mArrayList[position].name
                val recentDao = AppDatabase.getDatabase(activityContext)!!.RecentDao()

                // Both branches end with one Recent row under this name holding the current path,
                // time and size; an older row is deleted first so the name never appears twice.
                if (recentDao.findRecent(mArrayList[position].name )) {
                    //delete first record
                    recentDao.delete(name)//copy and delete old record
                    recentDao.insertAllRecentFiles(Recent(0, name, path,
                        mArrayList[position].lastModified(),
                        mArrayList[position].length()))
                    notifyDataSetChanged()

                } else {
                    recentDao.insertAllRecentFiles(
                        Recent(0,
                            name,
                            path,
                            mArrayList[position].lastModified(),
                            mArrayList[position].length()))
                    notifyDataSetChanged()
                }

                // AppActivity receives the file as a plain path string under the "filePath" extra.
                val intent = Intent(activityContext, AppActivity::class.java)
                intent.putExtra("filePath", path)
                activityContext.startActivity(intent)
                (activityContext as AllDocFilesActivity).itemClicked()
            }

        }else{

            (holder as AdViewHolder).bind()

        }

    }

    /**
     * toMutableList makes a new list, so the in-place set and removeAt done by rename and delete
     * never touch the caller's list.
     */
    fun updateData(list: List<File>, activityContext: Context) {

        mArrayList = list.toMutableList()

        notifyDataSetChanged()

    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var fileNameTV: TextView

        init {

            fileNameTV = itemView.findViewById(R.id.fileName)
        }

    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            loadAds(itemView.findViewById(R.id.frame))
        }

    }

    /**
     * Unlike updateData this keeps the caller's list object itself, so a later rename or delete
     * edits that same list in place.
     */
    fun filterList(filterlist: List<File>) {
        // below line is to set the filtered
        // list as the adapter's list.
        mArrayList = filterlist
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged()
    }
     /**
      * Builds the rename dialog for the file at position, prefilled with its name minus the
      * extension; it is not cancelable, so only OK or Cancel close it.
      */
     fun showDialog(activityContext: Context, position: Int) {
        val dialogApplyCode = Dialog(activityContext)
        dialogApplyCode.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogApplyCode.setCancelable(false)

        dialogApplyCode.setContentView(R.layout.layout_dialog_convert_file)

        dialogApplyCode.findViewById<TextView>(R.id.tv_dialogTitle).text = activityContext.getString(R.string.rename_file)

        val layoutParams = WindowManager.LayoutParams()

        dialogApplyCode.findViewById<Button>(R.id.btn_Ok_dialog).text = "OK"

        // The current window attributes are copied and written back after the background becomes
        // transparent, leaving only the layout's own drawing visible.
        layoutParams.copyFrom(dialogApplyCode.window!!.attributes)

        dialogApplyCode.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogApplyCode.window!!.attributes = layoutParams

        // The text is cut at the last dot, so "report.docx" is prefilled as "report".
        dialogApplyCode.findViewById<EditText>(R.id.editText_rename).setText(mArrayList[position].name
            .substring(0, mArrayList[position].name.lastIndexOf('.')))
        // The cursor is placed after the last character so typing extends the name.
        dialogApplyCode.findViewById<EditText>(R.id.editText_rename).setSelection(
            dialogApplyCode.findViewById<EditText>(R.id.editText_rename).text.length)

        dialogApplyCode.show()

        dialogApplyCode.findViewById<Button>(R.id.btn_Ok_dialog).setOnClickListener {


            val recentDao = AppDatabase.getDatabase(activityContext)?.RecentDao()
            val favdao = AppDatabase.getDatabase(activityContext)?.favDao()

            // The old name is read now because the delayed runnable looks up recent and favourite
            // entries by it after the list slot already holds the renamed file.
            val name = mArrayList[position].name

            val To = dialogApplyCode.findViewById<EditText>(R.id.editText_rename).text
            val file = File(mArrayList[position].path)
            // get path of file and new name
            val finalPath = file.parentFile?.absolutePath
            // The extension keeps its dot: for "/storage/Docs/report.docx" it is ".docx", so
            // typing "summary" gives "/storage/Docs/summary.docx".
            val fileExtension = file.absolutePath.substring(file.absolutePath.lastIndexOf("."))
            val new_name = "$finalPath/$To" + fileExtension
            val renamedFile = File(new_name)

            // check if file rename is successful; another file of the new name is never replaced
            val rename = (renamedFile == file || !renamedFile.exists()) && file.renameTo(renamedFile)

            if (rename) {
                val mediaResolver = activityContext.applicationContext.contentResolver

                // The MediaStore row for the old path is deleted and a scan is requested for the
                // new file, so the media index lists the renamed file instead of the old one.
                mediaResolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(renamedFile)
                activityContext.applicationContext.sendBroadcast(intent)

                // The row then shows the renamed file. The recent and favourite entries are looked
                // up by the old name and replaced with the new name, path, time and size. Entries
                // absent under the old name are left alone.
                val runnable = Runnable {
                    Toast.makeText(activityContext, "SuccessFull Renamed!",Toast.LENGTH_SHORT).show()
                    (mArrayList as MutableList<File>)[position] = renamedFile
                    notifyDataSetChanged()

                    if (recentDao!!.findRecent(name)) {
                        recentDao.delete(name)
                        recentDao.insertAllRecentFiles(Recent(0, renamedFile.name,
                            renamedFile.path, renamedFile.lastModified(), renamedFile.length()))
                        notifyDataSetChanged()
                    }

                    if (favdao!!.findFavourite(name)){
                        favdao.delete(name)
                        favdao.insertAllFavFiles(Favourite(0, renamedFile.name,
                            renamedFile.path, renamedFile.lastModified(), renamedFile.length()))
                        notifyDataSetChanged()
                    }

                }

                // Handler() binds to the looper of the click's thread, the main thread, so the
                // runnable updates the list and shows its toast there about 100 ms later.
                Handler().postDelayed(runnable, 100)

            } else {
                // if rename failed
                Toast.makeText(activityContext, "Oops! rename failed", Toast.LENGTH_SHORT).show()
            }
            // The dialog closes right away, before the delayed runnable runs, whether or not the
            // rename succeeded.
            dialogApplyCode.dismiss()

        }

        dialogApplyCode.findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener {
            dialogApplyCode.dismiss()

        }
    }
    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder at the position
     * it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Shows the share, rename, print, location and delete actions for one row; each action closes
     * the sheet when it finishes.
     */
    @SuppressLint("MissingInflatedId")
    private fun showBottomSheetDialog(position: Int) {

        val dialog = BottomSheetDialog(activityContext)
        dialog.setContentView(R.layout.layout_bottom_sheet)

        val shareLayout = dialog.findViewById<LinearLayout>(R.id.shareLinearLayout)
        val renameLayout = dialog.findViewById<LinearLayout>(R.id.renameLinearLayout)
        val printLayout = dialog.findViewById<LinearLayout>(R.id.printLinearLayout)
        val locationLayout = dialog.findViewById<LinearLayout>(R.id.locationlinearlayout)
        val deleteLayout = dialog.findViewById<LinearLayout>(R.id.deletelinearlayout)

        dialog.findViewById<TextView>(R.id.set_file_Name)!!.text = mArrayList[position].name

        dialog.show()

        shareLayout!!.setOnClickListener {
            // send file using fileprovider
            val path: String = mArrayList[position].path
            val file = File(path)

            // The authority is the application id plus ".provider"; FileProvider needs a provider
            // declared with that exact authority to build the content URI.
            val fileUri: Uri = FileProvider.getUriForFile(activityContext!!,
                BuildConfig.APPLICATION_ID + ".provider",file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.setType("*/*")
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityContext!!.startActivity(shareIntent)
            dialog.dismiss()
        }

        renameLayout!!.setOnClickListener {
            // The rename dialog is opened for the same position that opened this sheet.
            showDialog(activityContext, position)
            dialog.dismiss() }

        printLayout!!.setOnClickListener {
            Toast.makeText(activityContext, "Coming Soon", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        locationLayout!!.setOnClickListener {
            // show the file's path
            val path: String = mArrayList[position].path
            // The full path is shown in a short toast.
            Toast.makeText(activityContext,path,Toast.LENGTH_SHORT).show()

            dialog.dismiss()
        }

        // Deleting clears the name from the converted, recent and favourite tables, removes the
        // file, rescans its path, then drops the row, and the file from the activity's full list
        // that search and every sort start from. The removal casts mArrayList to MutableList;
        // setAdapter, updateData and filterList all hand it a mutable list.
        deleteLayout!!.setOnClickListener {
            val path: String = mArrayList[position].path

            val recentConvertDao =AppDatabase.getDatabase(activityContext)!!.RecentConvertedDao()
            val recentDao = AppDatabase.getDatabase(activityContext)!!.RecentDao()
            val favdao = AppDatabase.getDatabase(activityContext)!!.favDao()

            val fileToDelete = File(path)
            // The name is removed from the converted, recent and favourite tables before the file
            // is deleted, so those entries go even if deletion fails.
            recentConvertDao.delete(mArrayList[position].name)
            recentDao!!.delete(mArrayList[position].name)
            favdao.delete(mArrayList[position].name)

            Log.d("delete path",path)
            // The result of this first delete decides which message the final toast shows.
            val deleted = fileToDelete.delete()
            // The scan covers the deleted path so the media index can drop its entry.
            MediaScannerConnection.scanFile(activityContext, arrayOf(fileToDelete.toString()),
                arrayOf(fileToDelete.name), null
            )

            // The path is deleted a second time; the toast with the file name appears only if this
            // second call removes the file.
            try {
                val file = File(path)
                if (file.delete()) {
                    Toast.makeText(activityContext,"${file.name}",Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activityContext, "UnSuccessfully Deleted$e", Toast.LENGTH_SHORT).show()
            }

            Toast.makeText(activityContext,(if (deleted) "Successfully Deleted" else "UnSuccessfully Deleted") + fileToDelete.name,Toast.LENGTH_SHORT).show()

            (mArrayList as MutableList<File>).removeAt(position)
            (activityContext as AllDocFilesActivity).allFileArraylist -= fileToDelete

            // The row is already gone from mArrayList, so the refresh shows one fewer item.
            notifyDataSetChanged()

            // A second pass removes any recent or favourite entry still found under the deleted
            // file's name.
            val currentRecentDao = AppDatabase.getDatabase(activityContext)!!.RecentDao()
            val currentFavdao = AppDatabase.getDatabase(activityContext)?.favDao()

            //update
            if (currentRecentDao!!.findRecent(fileToDelete.name )) {
                currentRecentDao.delete(fileToDelete.name)
                notifyDataSetChanged()
            }

            if (currentFavdao!!.findFavourite(fileToDelete.name )) {
                currentFavdao.delete(fileToDelete.name)
                notifyDataSetChanged()
            }

            dialog.dismiss()

        }

    }

    fun loadAds(frame: FrameLayout) {

    }
}
