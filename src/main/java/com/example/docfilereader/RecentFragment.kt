/*
 * Loads every Recent row from the Room database into a list and hands it to RecentFileAdapter for
 * rvData. The load is launched on the main dispatcher after the adapter is set, so it runs after
 * onViewCreated returns.
 */
package com.example.docfilereader

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.example.docfilereader.Model.Recent
import com.example.docfilereader.adapter.RecentFileAdapter
import com.example.docfilereader.database.AppDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the Recent rows from the app database in rvData.
 */
class RecentFragment : Fragment(R.layout.fragment_recent) {
    var itemList = ArrayList<Recent>()
    lateinit var adapter: RecentFileAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = RecentFileAdapter()
        view.findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        CoroutineScope(Dispatchers.Main).launch { loadData() }
    }

    private fun loadData() {
        // A fragment detached before the launched load runs has no activity, and then nothing is
        // loaded.
        val activity = activity ?: return
        // Cleared first so that a second load replaces the rows instead of appending to them.
        itemList.clear()
        itemList.addAll(AppDatabase.getDatabase(activity.applicationContext).RecentDao().getAll())
        adapter.updateData(itemList, activity.applicationContext)
    }
}
