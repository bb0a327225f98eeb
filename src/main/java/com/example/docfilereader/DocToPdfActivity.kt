/*
 * Lists doc and docx files found through MediaStore and lets the user re-sort them from the
 * options menu. onCreate sets up the toolbar. A main-dispatcher coroutine then fills
 * allFileArraylist from getAllFiles, creates a DocToPdfAdapter and feeds it the list. Each sort
 * handler passes a freshly sorted copy of allFileArraylist to the adapter and redraws the
 * RecyclerView. The sort handlers read both lateinit fields, so they depend on that coroutine
 * having assigned them first.
 */
package com.example.docfilereader

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.example.docfilereader.adapter.DocToPdfAdapter
import com.example.docfilereader.databinding.ActivityDocToPdfBinding

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocToPdfActivity : AppCompatActivity() {
    /**
     * Holds the files in query order; the sorts never reorder it, because sortedBy returns a new
     * list.
     */
    lateinit var allFileArraylist: ArrayList<File>

    lateinit var adapter: DocToPdfAdapter
    lateinit var binding: ActivityDocToPdfBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocToPdfBinding.inflate(layoutInflater)


        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The default title is hidden below, so the title text goes into the toolbar's
        // custom_title view instead.
        toolbar.findViewById<TextView>(R.id.custom_title).text = getString(R.string.wtopdf)

        toolbar.setNavigationIcon(R.drawable.ic_backarrow_allfiles)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {

            // getAllFiles runs synchronously here, and the adapter is created and attached only
            // after it returns.
            allFileArraylist = getAllFiles()
            adapter = DocToPdfAdapter()

            findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter


            adapter.updateData(allFileArraylist, applicationContext)
            findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter

        }


    }

    /**
     * Queries the external Files collection for rows whose MIME type equals the type MimeTypeMap
     * gives for doc or docx. Only the DATA path column is read, and each path becomes a File. A
     * null cursor yields an empty list.
     */
    @SuppressLint("Range", "Recycle")
    fun getAllFiles(): ArrayList<File> {
        val filesList = ArrayList<File>()

        // getMimeTypeFromExtension returns null when the map does not know the extension.
        val mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc")
        val mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx")


        val collection: Uri =
            MediaStore.Files.getContentUri("external")

        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA
        )


        // Sixteen mime type placeholders; only the doc and docx types are bound
        val selection2 =
            (MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                    + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?")




        val selectionArgs2 = arrayOf(
            mimeType1, mimeType2
        )


        val cursor: Cursor? = applicationContext.contentResolver.query(
            collection,
            projection,
            selection2,
            selectionArgs2,
            null
        )


        if (cursor != null) {
            while (cursor.moveToNext()) {

                // The column is looked up by the same name used in the projection, so the two stay
                // in step.
                val filePath = cursor.getString(
                    cursor.getColumnIndex(projection[0])
                )
                val file = File(filePath)
                filesList.add(file)
            }
            // The cursor is closed only after all of its rows are read, and only on the non-null
            // path.
            cursor.close()
        }


        return filesList
    }


    /**
     * The toolbar's back arrow behaves like the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)

        return true
    }

    /**
     * Each branch sorts the list and then flips that item's checked state. The event is still
     * passed to the superclass, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_by_date_modified -> {
                sortByDateModified()
                item.isChecked = !item.isChecked
            }
            R.id.sort_by_name -> {
                sortByName()
                item.isChecked = !item.isChecked
            }
            R.id.sort_by_size -> {

                sortBySize()

                item.isChecked = !item.isChecked
            }
            R.id.sort_order_by_ascending -> {
                orderByAscending()

                item.isChecked = !item.isChecked
            }
            R.id.sort_order_by_descending -> {

                orderByDescending()

                item.isChecked = !item.isChecked
            }

        }

        return super.onOptionsItemSelected(item)

    }

    private fun orderByDescending() {
        // Sorts by name A to Z and then reverses the result. For example, b.doc, a.docx, c.doc
        // becomes c.doc, b.doc, a.docx.
        val filesSortd = allFileArraylist.sortedBy { file -> file.name }.reversed()
        adapter.updateData(filesSortd, applicationContext)

        // Reattaching the adapter and calling notifyDataSetChanged makes the RecyclerView redraw
        // every row from the adapter's new data.
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter?.notifyDataSetChanged()
    }


    private fun orderByAscending() {
        val filesSortd = allFileArraylist.sortedBy { file -> file.name }
        adapter.updateData(filesSortd, applicationContext)
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter?.notifyDataSetChanged()
    }

    private fun sortBySize() {
        // Puts the largest file first: sizes 10, 300 and 50 bytes come out as 300, 50, 10. A
        // missing file reports length 0, so it sorts last.
        val filesSortd = allFileArraylist.sortedBy { file -> file.length() }.reversed()
        adapter.updateData(filesSortd, applicationContext)
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter?.notifyDataSetChanged()
    }

    private fun sortByName() {
        // Uses the same ascending name comparison as orderByAscending. String comparison is
        // case-sensitive, so Z.doc comes before a.doc.
        val filesSortd = allFileArraylist.sortedBy { file -> file.name }
        adapter.updateData(filesSortd, applicationContext)
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter?.notifyDataSetChanged()
    }


    private fun sortByDateModified() {
        // Puts the newest file first, because lastModified grows with time and the ascending
        // result is reversed. A file whose time cannot be read reports 0 and ends up last.
        val filesSortd = allFileArraylist.sortedBy { file -> file.lastModified() }.reversed()
        adapter.updateData(filesSortd, applicationContext)
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter = adapter
        findViewById<RecyclerView>(R.id.rvDataDocToPdf).adapter?.notifyDataSetChanged()
    }
}
