/*
 * Shows a list of files in a RecyclerView. Each row displays the file's name, modified date and
 * size, and offers three actions: favourite, open, and a menu that converts the file to PDF. The
 * favourite toggle and the open action both write to AppDatabase tables, using the file name as
 * the key. Opening a file also launches AppActivity with the file's path. The menu shows a rename
 * dialog and then uses Aspose Words to save the document as a PDF in external storage, recording
 * the result as a converted file. updateData must supply the list before any rows appear.
 */
package com.example.docfilereader.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.aspose.words.CurrentThreadSettings
import com.aspose.words.Document
import com.aspose.words.SaveFormat
import com.example.docfilereader.getStringSizeLengthFile
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.Model.RecentConverted
import com.example.docfilereader.R
import com.example.docfilereader.database.AppDatabase

import device.s.docreader.office.officereader.AppActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.list_layout.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocToPdfAdapter() :
    RecyclerView.Adapter<DocToPdfAdapter.ViewHolder>() {

    /**
     * Set only by updateData; until that call getItemCount reports zero, so binding never reads
     * this list.
     */
    private lateinit var mArrayList: List<File>
    /**
     * Assigned from the parent view in onCreateViewHolder and then used by binding, the click
     * handlers and the conversion dialog; reading it before the first view holder is created
     * throws.
     */
    lateinit var activityContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        activityContext = parent.context
        val v: View =
            LayoutInflater.from(activityContext).inflate(R.layout.list_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Guards the lateinit list so the RecyclerView can ask for a count before any data has
        // arrived.
        return if (::mArrayList.isInitialized) mArrayList.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fileName = mArrayList[position].name
        val lastUpdatedTime = mArrayList[position].lastModified()

        val date = Date(lastUpdatedTime)

        // The pattern gives a two-digit day, a two-digit month and a four-digit year separated by
        // hyphens, formatted in the default locale.
        val formatter = SimpleDateFormat("dd-MM-yyyy")

        val displayDate = formatter.format(date)

        val size = getStringSizeLengthFile(activityContext, mArrayList[position].length())

        holder.itemView.fileName.text = fileName
        holder.itemView.modifiedDate.text = displayDate
        holder.itemView.fileSize.text = size
        // May be null if the database lookup yields null, and the non-null assertions below would
        // then throw.
        val fDao = AppDatabase.getDatabase(activityContext)?.favDao()

        holder.itemView.menu_list.setOnClickListener {
            showDialog(activityContext, position)
        }

        holder.itemView.linearFavourit.setOnClickListener {
            // Favourites are looked up and deleted by file name alone, so two files with the same
            // name in different folders share one favourite entry.
            if (fDao!!.findFavourite(mArrayList[position].name)) {
                fDao.delete(mArrayList[position].name)

                holder.itemView.btn_Favourit.setImageResource(R.drawable.ic_unfavourit)
            } else {
                if (!fDao.findFavourite(mArrayList[position].name)) {
                    fDao.insertAllFavFiles(
                        Favourite(
                            0,
                            mArrayList[position].name, mArrayList[position].toString(),
                            mArrayList[position].lastModified(), mArrayList[position].length()
                        )
                    )
                    holder.itemView.btn_Favourit.setImageResource(R.drawable.ic_favourit)
                }
            }
        }
        // Runs on every bind because view holders are reused; without it a recycled row would keep
        // the icon of the file it showed before.
        if (fDao!!.findFavourite(mArrayList[position].name)) {
            holder.itemView.btn_Favourit.setImageResource(R.drawable.ic_favourit)
        } else {
            holder.itemView.btn_Favourit.setImageResource(R.drawable.ic_unfavourit)
        }

        holder.itemView.layout_file_open.setOnClickListener {
            val filePath = mArrayList[position].path
            val recentFile = mArrayList[position].name
            val db = AppDatabase.getDatabase(activityContext)
            val recentDao = db?.RecentDao()!!
            // When the name is already in the recent table, the old entry is deleted before the
            // insert, so each name keeps one entry carrying the file's current date and size.
            if (recentDao.findRecent(mArrayList[position].name)) {
                recentDao.delete(recentFile)
                recentDao.insertAllRecentFiles(
                    Recent(
                        0,
                        recentFile, filePath,
                        mArrayList[position].lastModified(), mArrayList[position].length()
                    )
                )
                // Rebinds every row, which also refreshes each row's favourite icon from the
                // database.
                notifyDataSetChanged()
            } else {
                recentDao.insertAllRecentFiles(
                    Recent(
                        0,
                        recentFile, filePath,
                        mArrayList[position].lastModified(), mArrayList[position].length()
                    )
                )
                notifyDataSetChanged()
            }
            // AppActivity receives the file's path under the "filePath" extra.
            val intent = Intent(activityContext, AppActivity::class.java)
            intent.putExtra("filePath", filePath)
            activityContext.startActivity(intent)
        }
    }

    /**
     * Holds only the inflated row; its views are reached through the synthetic properties on
     * itemView.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stores the given list by reference and redraws all rows.
     */
    fun updateData(list: List<File>, activityContext: Context) {
        mArrayList = list
        notifyDataSetChanged()
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside it. The dialog is prefilled with
     * the file's base name, and Ok starts the conversion while Cancel only closes it.
     */
    fun showDialog(activityContext: Context, position: Int) {
        val dialog = Dialog(activityContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_dialog_convert_file)
        dialog.findViewById<EditText>(R.id.editText_rename)
            .setSelection(dialog.findViewById<EditText>(R.id.editText_rename).text.length)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes = layoutParams
        val renameFile: EditText = dialog.findViewById(R.id.editText_rename)
        // Drops everything from the last dot onward, so "report.docx" becomes "report".
        renameFile.setText(
            mArrayList[position].name
                .substring(
                    0,
                    mArrayList[position].name.lastIndexOf('.')
                )
        )
        // Places the cursor after the prefilled name; the earlier call ran before the text was
        // set.
        dialog.findViewById<EditText>(R.id.editText_rename)
            .setSelection(dialog.findViewById<EditText>(R.id.editText_rename).text.length)
        dialog.show()
        dialog.findViewById<Button>(R.id.btn_Ok_dialog).setOnClickListener {
            // The output path is the external storage root plus this text plus ".pdf", so "report"
            // is saved as report.pdf at the root.
            val newPdfName = dialog.findViewById<EditText>(R.id.editText_rename).text
            val progress =
                ProgressDialog(activityContext)
            progress.setTitle(activityContext.getString(R.string.convertingfilemessage))
            progress.setMessage(activityContext.getString(R.string.wait2))
            progress.show()
            val handler = Handler()
            // Handler() uses this thread's looper, so the task starts on the main thread about
            // 3000 ms after the progress dialog appears; loading and saving then run on a
            // background thread, and the dialog and toast go back to the main thread.
            handler.postDelayed({
                CoroutineScope(Dispatchers.IO).launch {
                    // A document that can't be read or saved ends the wait with a failure toast.
                    val message = try {
                        // Applies an en-US locale to Aspose's settings for this background thread
                        // before the document is loaded.
                        CurrentThreadSettings.setLocale(Locale("en", "US"))
                        val filePathWord = mArrayList[position].path
                        val doc = Document(filePathWord)
                        val filePath =
                            Environment.getExternalStorageDirectory().path + File.separator
                        // Writes the whole document as a PDF, replacing any existing file with the
                        // same path.
                        doc.save(filePath + newPdfName + ".pdf", SaveFormat.PDF)
                        val pDao = AppDatabase.getDatabase(activityContext)?.RecentConvertedDao()
                        // The converted entry records the new PDF's name and path but the size and
                        // modified time of the source document.
                        pDao?.insertAllConvertedFiles(
                            RecentConverted(
                                0,
                                newPdfName.toString() + ".pdf",
                                filePath + newPdfName + ".pdf",
                                mArrayList[position].lastModified(), mArrayList[position].length()
                            )
                        )
                        "Your Pdf File has been Saved Successfully"
                    } catch (e: Exception) {
                        "Oops! conversion failed"
                    }
                    // The progress dialog and the toast are view operations, so they run back on
                    // the main thread.
                    withContext(Dispatchers.Main) {
                        progress.cancel()
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }, 3000)
            // Closes the rename dialog right away; the progress dialog stays up until the delayed
            // task finishes.
            dialog.dismiss()
        }

        // Closes the dialog without converting or saving anything.
        dialog.findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }
    }
}
