// Stand-in for MuPDF's DocumentActivity: shows the name and path of the file Uri in intent.data
// instead of rendering the PDF.
package com.artifex.mupdf.viewer

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class DocumentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        val textView = TextView(this)
        textView.text = if (uri == null) "No file" else "${uri.lastPathSegment}\n${uri.path}"
        textView.setPadding(32, 32, 32, 32)
        setContentView(textView)
    }
}
