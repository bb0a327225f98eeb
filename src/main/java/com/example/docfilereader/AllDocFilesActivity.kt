/*
 * Shows the document files supplied by MainViewModel in a RecyclerView, with a toolbar search box
 * that filters them by name and menu items that re-sort them. onCreate builds the view model, then
 * launches a main-thread coroutine that creates the adapter, asks the view model to load files and
 * observes allWordDocumentslist. Each emitted list goes through setAdapter, which stores it in
 * allFileArraylist. Search and every sort read that property, so they only work after the first
 * emission; before then the lateinit access throws.
 */
package com.example.docfilereader

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.docfilereader.adapter.AllDocAdapter
import com.example.docfilereader.databinding.ActivityAllDocFilesBinding
import com.example.docfilereader.viewmodel.MainViewModel
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AllDocFilesActivity : AppCompatActivity() , ItemClick {
    lateinit var binding: ActivityAllDocFilesBinding
    var mainViewModel: MainViewModel? = null
    lateinit var adapterAllFile: AllDocAdapter
    /**
     * Holds the full, unfiltered list from the latest emission; filtering never narrows it, so
     * each search and sort starts from every file.
     */
    lateinit var allFileArraylist: List<File>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllDocFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val titleTextView = toolbar.findViewById<TextView>(R.id.custom_title)
        titleTextView.text = getString(R.string.doc_viewer2)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow_allfiles)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // adapterAllFile is assigned only when this coroutine runs, so anything touching it
        // earlier fails. The observer is attached only after getAllFiles has been called.
        CoroutineScope(Dispatchers.Main).launch {
            adapterAllFile = AllDocAdapter()
            mainViewModel!!.getAllFiles()
            setObservers()

        }
    }

    private fun setObservers() {
        // The observer follows the activity lifecycle, and null emissions are skipped.
        mainViewModel?.allWordDocumentslist?.observe(this) { it ->
            it?.let {
                setAdapter(it)
            }
        }
    }

    override fun itemClicked() {}

    fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Replaces both the stored list and the adapter's data, reattaches the adapter, then asks for
     * a full redraw.
     */
    fun setAdapter(it:List<File>){
        allFileArraylist = it
        adapterAllFile.mArrayList = it
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        adapterAllFile?.notifyDataSetChanged()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        val menuItem: MenuItem = menu.findItem(R.id.action_search)

        val searchView:SearchView = menuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Filters on every keystroke. Returning false leaves the search view's default
            // handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                filter(newText)
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_by_name -> {
                sortByName()
                // Flips the checked mark of the chosen item. Every branch then falls through to
                // the superclass result.
                item.isChecked = !item.isChecked
            }
            R.id.sort_by_date_modified -> {
                sortByDateModified()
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

    /**
     * Matching is a case-insensitive substring test in the default locale, so "Rep" matches
     * "report.docx". An empty query matches every name and restores the full list. When nothing
     * matches, only a toast appears and the adapter keeps showing its previous list.
     */
    private fun filter(text: String) {
        val filteredlist = ArrayList<File>()
        for (item in allFileArraylist) {
            if (item.name.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
                filteredlist.add(item)
            }
        }
        if (filteredlist.isEmpty()) {
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show()
        } else {
            adapterAllFile?.filterList(filteredlist)
        }
    }
    /**
     * Sorts ascending by name, then reverses, so a, b, c becomes c, b, a. Sorts start from
     * allFileArraylist, so an active search filter is dropped.
     */
    private fun orderByDescending() {
        val sortedList = allFileArraylist.sortedBy { it.name }.reversed()
        adapterAllFile.updateData(sortedList,applicationContext)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

    /**
     * Name comparison is case-sensitive String ordering, so "Zeta" comes before "alpha". The
     * result is the same as sortByName.
     */
    private fun orderByAscending() {
        val sortedList = allFileArraylist.sortedBy { it.name }
        adapterAllFile.updateData(sortedList,applicationContext)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

    private fun sortBySize() {
        // Largest first, because the ascending length sort is reversed. File.length() gives 0 for
        // a file that no longer exists, so such files end up last.
        val sortedList = allFileArraylist.sortedBy { it.length() }.reversed()
        adapterAllFile.updateData(sortedList,applicationContext)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

    private fun sortByName() {
        val sortedList = allFileArraylist.sortedBy { it.name }
        adapterAllFile.updateData(sortedList,applicationContext)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

    private fun sortByDateModified() {
        // Newest first, because the ascending lastModified sort is reversed, so the biggest
        // timestamp leads.
        val sortedList = allFileArraylist.sortedBy { it.lastModified() }.reversed()
        adapterAllFile.updateData(sortedList,applicationContext)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterAllFile
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

}
