/*
 * Wires the four Home cards to their screens. Three of them start a separate activity with an
 * explicit intent. The bookmarks card instead swaps BookmarkFragment into the host's
 * nav_host_fragment container and rewrites the host's shared custom_title view, so it relies on a
 * host activity that has both views.
 */
package com.example.docfilereader

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

/**
 * The Home tab: its four entries open the Word files, the bookmarks, Word to PDF and the
 * converted files.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cvDocFiles).setOnClickListener {
            startActivity(Intent(activity, AllDocFilesActivity::class.java))
        }
        view.findViewById<View>(R.id.cvBookMarks).setOnClickListener {
            // Replace, not add, so the Home fragment leaves the container and only one screen
            // shows there.
            parentFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, BookmarkFragment())
                .commit()
            requireActivity().findViewById<TextView>(R.id.custom_title).text =
                getString(R.string.bookmarks)
        }
        view.findViewById<View>(R.id.cvConvertFiles).setOnClickListener {
            startActivity(Intent(activity, DocToPdfActivity::class.java))
        }
        view.findViewById<View>(R.id.cvConvertedFiles).setOnClickListener {
            startActivity(Intent(activity, RecentConvertedFileActivity::class.java))
        }
    }
}
