package com.example.docfilereader

import android.content.Context
import android.text.format.Formatter

/** A file size as the list rows show it, e.g. "12 kB". */
fun getStringSizeLengthFile(context: Context, size: Long): String =
    Formatter.formatFileSize(context, size)
