/*
 * Shows the saved Favourite rows in a list. onViewCreated sets up a progress dialog that cannot be
 * cancelled, attaches a new BookMarksAdapter to rvData, and then launches loadData on the main
 * dispatcher. loadData reads every row from the favourites DAO of AppDatabase and hands the list
 * to the adapter.
 */
package com.example.docfilereader

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.adapter.BookMarksAdapter
import com.example.docfilereader.database.AppDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookmarkFragment : Fragment() {
    var TAG = MainActivity::class.java.name
    var itemList = ArrayList<Favourite>()
    lateinit var adapter: BookMarksAdapter
    lateinit var progressDialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmark, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = ProgressDialog(activity)
        progressDialog.setTitle(getString(R.string.plzwait))
        progressDialog.setMessage(getString(R.string.loadingdata))
        progressDialog.setCancelable(false)

        adapter = BookMarksAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        CoroutineScope(Dispatchers.Main).launch { loadData() }
    }

    private fun loadData() {
        val db = activity?.let {
            AppDatabase.getDatabase(it.applicationContext)
        }?.favDao()
        // itemList is cleared before it is refilled, so a repeated load replaces the rows instead
        // of appending them.
        itemList.clear()
        itemList.addAll(db!!.getAll())
        // adapter is assigned in onViewCreated before loadData is launched, so it is already
        // initialised here.
        activity?.let { adapter.updateData(itemList, it.applicationContext) }
    }
}
