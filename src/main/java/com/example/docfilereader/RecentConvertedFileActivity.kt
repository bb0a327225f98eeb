/*
 * Shows the stored converted-file records in a vertical list, last stored row first. onCreate sets
 * up the toolbar with a back arrow and a custom title, then attaches a RecentConvertedAdapter to
 * rvrecentData. A coroutine on the main dispatcher then loads every row from the AppDatabase DAO
 * into itemList and hands the result to the adapter.
 */
package com.example.docfilereader

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.docfilereader.Model.RecentConverted
import com.example.docfilereader.adapter.RecentConvertedAdapter
import com.example.docfilereader.database.AppDatabase
import com.example.docfilereader.databinding.ActivityRecentConvertedFileBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecentConvertedFileActivity : AppCompatActivity() {
    lateinit var binding: ActivityRecentConvertedFileBinding
    lateinit var adapter: RecentConvertedAdapter
    /**
     * Holds the DAO rows in the order getAll returns them; it is cleared before each load, so
     * loading again does not duplicate rows.
     */
    var itemList = ArrayList<RecentConverted>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecentConvertedFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        findViewById<TextView>(R.id.custom_title).text = getString(R.string.Convertedfiles)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow_allfiles)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        adapter = RecentConvertedAdapter()

        val layoutManager = LinearLayoutManager(this@RecentConvertedFileActivity).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rvrecentData).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvrecentData).adapter = adapter
        // Posts loadData to the main thread, so the query and the adapter update both run there.
        CoroutineScope(Dispatchers.Main).launch {
            loadData()
        }
    }

    private fun loadData() {

        val database = AppDatabase.getDatabase(applicationContext)
        val recentFileDao = database?.RecentConvertedDao()
        itemList.clear()
        itemList.addAll(recentFileDao!!.getAll())
        // Reversing puts the last row from getAll first: rows A, B, C show as C, B, A.
        val reverseItemList = itemList.reversed()
        // Newest entries first once there is more than one item
        if (itemList.isNotEmpty() && itemList.size != 1) {
            // The cast is reached only with two or more items; with zero or one item the list goes
            // to the adapter unreversed, which gives the same order.
            adapter.updateData(reverseItemList as ArrayList<RecentConverted>)
        } else {
            adapter.updateData(itemList)
        }
    }
    /**
     * The toolbar's back arrow goes through onBackPressed, which finishes the activity just as the
     * system back key does.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
