/*
 * Lists converted document records in a RecyclerView and lets each row open, favourite, share,
 * rename or delete its file. The adapter keeps the list given to updateData and the context taken
 * from the first parent view, and binding and both dialogs read these two fields. Binding wires
 * handlers that open the file in the PDF viewer and record it in the recent table, and that toggle
 * the favourite table. The row menu opens a bottom sheet whose rename and delete actions change
 * the file on disk, the recent, favourite and converted tables and the in-memory list, then redraw
 * every row.
 */
package com.example.docfilereader.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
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
import com.example.docfilereader.Model.RecentConverted
import com.example.docfilereader.R
import com.example.docfilereader.database.AppDatabase
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RecentConvertedAdapter() :

    RecyclerView.Adapter<RecentConvertedAdapter.viewholder>() {
    /**
     * Assigned in onCreateViewHolder from the parent's context, so binding, the dialogs and the
     * database lookups can only run after the first holder has been created.
     */
    lateinit var activityContext: Context
    /**
     * Starts empty, so getItemCount returns 0 until updateData supplies a list.
     */
    var mArrayList: ArrayList<RecentConverted> = arrayListOf()

    /**
     * Stores the caller's list reference, so removals and renames made here change that same
     * ArrayList.
     */
    fun updateData(list: ArrayList<RecentConverted>) {
        mArrayList = list
        // Every row is rebound because no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }


    /**
     * Caches no child views, so every bind looks each one up again with findViewById.
     */
    inner class viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    /**
     * There is a single view type, so every row inflates the same list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewholder {
        activityContext = parent.context
        val view: View =
            LayoutInflater.from(activityContext).inflate(R.layout.list_layout, parent, false)
        return viewholder(view)
    }

    /**
     * Reads the entry at this position and fills name, date as dd-MM-yyyy and size, then attaches
     * handlers that capture this position.
     */
    override fun onBindViewHolder(holder: viewholder, position: Int) {
        val filename = mArrayList[position].name
        val date = Date(mArrayList[position].lastModified)
        val dateFormat: String = SimpleDateFormat("dd-MM-yyyy").format(date)
        // The extension comes from the name field, not the path, and the match is case-sensitive,
        // so "a.pdf" gets the PDF icon while "a.PDF" leaves the icon unchanged.
        if (File(mArrayList[position].name).extension == "pdf") {
            holder.itemView.findViewById<ImageView>(R.id.iv_list_item)
                .setImageResource(R.drawable.ic_pdf_list)
        }
        // The byte length is turned into display text by getStringSizeLengthFile.
        val size: String = getStringSizeLengthFile(activityContext, mArrayList[position].length)
        // getDatabase returns a nullable value, so favDao is null when it does, and the non-null
        // assertions on favDao below would then throw.
        val dataBase: AppDatabase? = AppDatabase.getDatabase(activityContext)
        val favDao = dataBase?.favDao()
        holder.itemView.findViewById<TextView>(R.id.fileName).text = filename
        holder.itemView.findViewById<TextView>(R.id.modifiedDate).text = dateFormat
        holder.itemView.findViewById<TextView>(R.id.fileSize).text = size
        val fileName = mArrayList[position].name
        holder.itemView.findViewById<TextView>(R.id.fileName).text = fileName

        // The menu receives the position bound here, which the bottom sheet uses to pick its
        // entry.
        holder.itemView.findViewById<LinearLayout>(R.id.menu_list).setOnClickListener {
            showBottomSheetDialog(position)
        }

        val path1 = mArrayList[position].path
        // Opening a row launches the viewer on a file URI built from the stored path, then records
        // the entry in the recent table.
        holder.itemView.findViewById<ConstraintLayout>(R.id.layout_file_open).setOnClickListener {
            val intent = Intent(activityContext, DocumentActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.setData(Uri.fromFile(File(path1)))
            activityContext.startActivity(intent)

            val dao = AppDatabase.getDatabase(activityContext)?.RecentDao()
            // When findRecent reports the name, rows with that name are deleted before the insert;
            // otherwise only the insert runs, and both branches insert the same Recent built from
            // this entry.
            if (dao!!.findRecent(mArrayList[position].name)) {
                dao.delete(fileName)
                dao.insertAllRecentFiles(
                    Recent(
                        0,
                        mArrayList[position].name,
                        mArrayList[position].path,
                        mArrayList[position].lastModified,
                        mArrayList[position].length
                    )
                )
            } else {
                dao.insertAllRecentFiles(
                    Recent(
                        0,
                        mArrayList[position].name,
                        mArrayList[position].path,
                        mArrayList[position].lastModified,
                        mArrayList[position].length
                    )
                )
            }
        }

        // The favourite table, not the icon, decides the toggle: a stored name is removed and the
        // icon cleared, otherwise a Favourite is inserted and the icon filled.
        holder.itemView.findViewById<ImageView>(R.id.btn_Favourit).setOnClickListener {
            if (favDao!!.findFavourite(mArrayList[position].name)) {
                favDao.delete(mArrayList[position].name)
                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit)
                    .setImageResource(R.drawable.ic_unfavourit)
            } else if (!favDao.findFavourite(mArrayList[position].name)) {
                favDao.insertAllFavFiles(
                    Favourite(
                        0,
                        mArrayList[position].name,
                        mArrayList[position].path,
                        mArrayList[position].lastModified,
                        mArrayList[position].length
                    )
                )
                Log.d("filepath", mArrayList[position].path)

                holder.itemView.findViewById<ImageView>(R.id.btn_Favourit)
                    .setImageResource(R.drawable.ic_favourit)
            }
        }
        // Sets the starting icon from the table on every bind, so a recycled row never keeps
        // another entry's favourite state.
        if (favDao!!.findFavourite(mArrayList[position].name)) {
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit)
                .setImageResource(R.drawable.ic_favourit)
        } else
            holder.itemView.findViewById<ImageView>(R.id.btn_Favourit)
                .setImageResource(R.drawable.ic_unfavourit)

    }

    /**
     * Builds the per-file actions sheet; each action reads the entry at the position passed from
     * binding.
     */
    private fun showBottomSheetDialog(position: Int) {
        val dialog = BottomSheetDialog(activityContext)
        dialog.setContentView(R.layout.layout_bottom_sheet)
        val layoutsharesheet: LinearLayout? = dialog.findViewById(R.id.shareLinearLayout)
        val layoutrenamesheet: LinearLayout? = dialog.findViewById(R.id.renameLinearLayout)
        val layoutprintsheet: LinearLayout? = dialog.findViewById(R.id.printLinearLayout)
        val layoutlocationsheet: LinearLayout? = dialog.findViewById(R.id.locationlinearlayout)
        val deletelinearlayout: LinearLayout? = dialog.findViewById(R.id.deletelinearlayout)
        val tvfileName: TextView = dialog.findViewById(R.id.set_file_Name)!!
        tvfileName.text = mArrayList[position].name


        dialog.show()

        layoutsharesheet!!.setOnClickListener {
            val path1 = mArrayList[position].path
            // The authority is the application id plus ".provider"; getUriForFile throws
            // IllegalArgumentException unless a FileProvider with that authority covers the file's
            // folder.
            val uri = FileProvider.getUriForFile(
                activityContext,
                BuildConfig.APPLICATION_ID + ".provider",
                File(path1)
            )

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A wildcard type lets any app that accepts a shared stream be offered as a target.
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityContext.startActivity(shareIntent)
            dialog.dismiss()
        }

        layoutrenamesheet!!.setOnClickListener {
            showDialog(activityContext, position)
            dialog.dismiss()
        }
        layoutprintsheet!!.setOnClickListener {

            Toast.makeText(activityContext, "Coming soon", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        layoutlocationsheet!!.setOnClickListener {
            Toast.makeText(activityContext, mArrayList[position].path, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        // Deletes rows with this name from the converted, recent and favourite tables before
        // removing the file, and the message shown below uses the result of this first file
        // delete.
        deletelinearlayout!!.setOnClickListener {
            val fileToDelete = mArrayList[position].path
            val convertedDao = AppDatabase.getDatabase(activityContext)?.RecentConvertedDao()
            val recentFDao = AppDatabase.getDatabase(activityContext)?.RecentDao()
            val favorFDao = AppDatabase.getDatabase(activityContext)?.favDao()
            val file = File(fileToDelete)
            convertedDao!!.delete(mArrayList[position].name)
            recentFDao!!.delete(mArrayList[position].name)
            favorFDao!!.delete(mArrayList[position].name)
            Log.d("delete path", fileToDelete)
            val deleted = file.delete()
            // Passing the deleted file's path asks the media scanner to update its index for that
            // path.
            MediaScannerConnection.scanFile(
                activityContext,
                arrayOf(file.toString()),
                arrayOf(file.name),
                null
            )

            try {
                val file = File(fileToDelete)
                if (file.delete()) {
                    Toast.makeText(activityContext, "" + file.name, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activityContext, "UnSuccessfully Deleted" + e, Toast.LENGTH_SHORT)
                    .show()
            }

            Toast.makeText(
                activityContext,
                (if (deleted) "Successfully Deleted" else "UnSuccessfully Deleted") + file.name,
                Toast.LENGTH_SHORT
            ).show()

            // removeAt shifts later entries down by one, and the full refresh rebinds every row so
            // their handlers capture the new positions.
            mArrayList.removeAt(position)
            notifyDataSetChanged()
            dialog.dismiss()
        }
    }

    override fun getItemCount()

            : Int {
        return mArrayList.size
    }

    /**
     * Opens a rename dialog prefilled with the entry's name; confirming renames the file in its
     * folder and rewrites every table row and the list entry for it.
     */
    fun showDialog(activityContext: Context, position: Int) {

        val dialog: Dialog = Dialog(activityContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can only be closed by its OK or cancel buttons.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_dialog_convert_file)
        val dialogTitle: TextView = dialog.findViewById(R.id.tv_dialogTitle)!!
        dialogTitle.text = "Rename File"

        val layoutParams = WindowManager.LayoutParams()
        // Copies the window's current attributes before assigning them back, so the transparent
        // background lets the layout's own shape show.
        layoutParams.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes = layoutParams

        // Prefills the name without its last extension, so "report.v2.pdf" becomes "report.v2"; a
        // name with no dot gives lastIndexOf -1 and substring throws
        // StringIndexOutOfBoundsException.
        dialog.findViewById<EditText>(R.id.editText_rename).setText(
            mArrayList[position].name.substring(
                0,
                mArrayList[position].name.lastIndexOf('.')
            )
        )
        // Puts the cursor after the prefilled text so typing extends the name.
        dialog.findViewById<EditText>(R.id.editText_rename)
            .setSelection(dialog.findViewById<EditText>(R.id.editText_rename).text.length)

        dialog.show()

        val dialogOk: Button = dialog.findViewById(R.id.btn_Ok_dialog)
        dialogOk.text = "OK"
        dialogOk.setOnClickListener {

            // All three DAOs come from the same database lookup, and the non-null assertions below
            // throw if that lookup returns null.
            val dao = AppDatabase.getDatabase(activityContext)?.RecentDao()
            val daofav = AppDatabase.getDatabase(activityContext)?.favDao()
            val daoConvert = AppDatabase.getDatabase(activityContext)?.RecentConvertedDao()

            val oldName = mArrayList[position].name
            // ".pdf" is always appended to the typed text, so "invoice" becomes "invoice.pdf"
            // whatever the old extension was.
            val newName = "${dialog.findViewById<EditText>(R.id.editText_rename).text}.pdf"
            // The old file is the entry's stored path, and the new one stays in its folder.
            val oldPath = File(mArrayList[position].path)

            val newPath = File(oldPath.parentFile, newName)

            // The file is renamed first, so the rows below record the renamed file's date and size.
            // Another file of the new name is never replaced, and a failed rename changes nothing.
            if ((newPath != oldPath && newPath.exists()) || !oldPath.renameTo(newPath)) {
                Toast.makeText(activityContext, "Oops! rename failed", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                return@setOnClickListener
            }
            // Each table is checked by the old name and, when it holds that name, its rows are
            // replaced with one carrying the renamed file's name, path, date and size.
            if (dao!!.findRecent(oldName)) {
                dao.delete(oldName)
                dao.insertAllRecentFiles(
                    Recent(
                        0,
                        newPath.name,
                        newPath.path,
                        newPath.lastModified(),
                        newPath.length()
                    )
                )
                notifyDataSetChanged()
            }
            if (daofav!!.findFavourite(oldName)) {
                daofav.delete(oldName)
                daofav.insertAllFavFiles(
                    Favourite(
                        0,
                        newPath.name,
                        newPath.path,
                        newPath.lastModified(),
                        newPath.length()
                    )
                )
                notifyDataSetChanged()
            }
            if (daoConvert!!.findConverted(oldName)) {
                daoConvert.delete(oldName)
                daoConvert.insertAllConvertedFiles(
                    RecentConverted(
                        0,
                        newPath.name,
                        newPath.path,
                        newPath.lastModified(),
                        newPath.length()
                    )
                )
                notifyDataSetChanged()
            }
            // The row shows and opens the renamed file.
            mArrayList[position] = RecentConverted(0, newPath.name, newPath.path, newPath.lastModified(), newPath.length())
            notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

    }

}
