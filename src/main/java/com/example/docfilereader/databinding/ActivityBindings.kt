/*
 * Each binding inflates its activity layout with no parent and without attaching it, and keeps the
 * root view for the caller. The private constructors leave inflate as the only way to build one,
 * so root always comes from that binding's own layout.
 */
package com.example.docfilereader.databinding

import android.view.LayoutInflater
import android.view.View
import com.example.docfilereader.R

/** View bindings of the three list activities' layouts: the activities use only their root. */
class ActivityAllDocFilesBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAllDocFilesBinding(inflater.inflate(R.layout.activity_all_doc_files, null, false))
    }
}

class ActivityDocToPdfBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityDocToPdfBinding(inflater.inflate(R.layout.activity_doc_to_pdf, null, false))
    }
}

class ActivityRecentConvertedFileBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityRecentConvertedFileBinding(inflater.inflate(R.layout.activity_recent_converted_file, null, false))
    }
}
