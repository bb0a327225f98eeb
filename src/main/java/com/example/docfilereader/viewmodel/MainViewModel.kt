/*
 * Queries MediaStore for office, PDF and text files by MIME type and exposes the Word documents
 * among them as LiveData. getAllFiles fills files with every returned path and wordFiles with the
 * .doc/.docx subset, then posts wordFiles so that allWordDocumentslist observers receive it; they
 * get nothing before the first call.
 */
package com.example.docfilereader.viewmodel

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The application context is used, so the ViewModel keeps no Activity alive.
     */
    val context: Context = getApplication<Application>().applicationContext


    val files: ArrayList<File> = ArrayList()
    val wordFiles: ArrayList<File> = ArrayList()
    private var listOfWordDocuments = MutableLiveData<List<File>>()

    /**
     * Each call refills files and wordFiles, so repeated calls list each path once.
     */
    fun getAllFiles() {
        files.clear()
        wordFiles.clear()

        // Each call maps an extension to a MIME type through the platform's table, and MediaStore
        // rows are matched against these values.
        val xls = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls")
        val xlsx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx")
        val ppt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt")
        val pptx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
        val doc = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc")
        val docx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx")
        val pdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        val text = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt")
        // Only the DATA column, the file's path on disk, is read from each row.
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
        val collection = MediaStore.Files.getContentUri("external")
        val mimesBundle =
            arrayOf(ppt, pptx, doc, docx, xls, xlsx, pdf, text)
        val sel =
            "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?"


        val query: Cursor? = context.contentResolver
            .query(collection, projection, sel, mimesBundle, null)
        // A null cursor leaves both lists empty, but wordFiles is still posted below.
        if (query != null) {
            while (query.moveToNext()) {
                val path = query.getString(query.getColumnIndex(projection[0]))
                val file = File(path)
                files.add(file)
                // The extension is the text after the last dot of the name, compared
                // case-sensitively, so report.DOCX goes into files but not into wordFiles.
                if (File(file.name).extension == "doc" || File(file.name).extension == "docx") {
                    wordFiles.add(file)
                }
            }
            query.close()
        }

        // postValue works off the main thread, and observers receive the list later on the main
        // thread.
        listOfWordDocuments.postValue(wordFiles)
    }

    val allWordDocumentslist: LiveData<List<File>>
        get() = listOfWordDocuments
}
