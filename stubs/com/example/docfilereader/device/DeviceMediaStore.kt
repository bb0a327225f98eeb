// Stand-in for the device's MediaStore files collection (content://media/<volume>/file): answers
// queries from the files under external storage, typed by extension through MimeTypeMap.
package com.example.docfilereader.device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Selections are "column=?" terms joined with OR; a row matches when any term's column equals
 * its bound argument. Terms without an argument, or bound to null, match nothing, and a null
 * selection matches every file.
 */
class DeviceMediaStore : ContentProvider() {

    override fun onCreate() = true

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor {
        checkFilesUri(uri)
        val columns = projection ?: COLUMNS
        columns.forEach { require(it in COLUMNS) { "Unknown column: $it" } }
        val cursor = MatrixCursor(columns)
        rows(selection, selectionArgs).forEach { row -> cursor.addRow(columns.map { row[it] }) }
        return cursor
    }

    /** Files stay on disk (the app renames or deletes them itself): counts the matching rows. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        checkFilesUri(uri)
        return rows(selection, selectionArgs).size
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ) = 0

    override fun getType(uri: Uri): String? = null

    private fun checkFilesUri(uri: Uri) {
        require(uri.pathSegments.size == 2 && uri.pathSegments[1] == "file") { "Unknown URI: $uri" }
    }

    private fun rows(selection: String?, selectionArgs: Array<String?>?): List<Map<String, Any?>> {
        val root = Environment.getExternalStorageDirectory()
        val all = root.walkTopDown().filter { it.isFile }.sortedBy { it.path }
            .mapIndexed { index, file -> row(index + 1L, file) }.toList()
        if (selection == null) return all
        val terms = selection.split(Regex("\\s+OR\\s+", RegexOption.IGNORE_CASE)).mapIndexed { i, term ->
            val column = term.trim().removeSuffix("?").trim().removeSuffix("=").trim()
            require(term.trim().endsWith("?") && column in COLUMNS) { "Unsupported selection: $selection" }
            column to selectionArgs?.getOrNull(i)
        }
        return all.filter { row -> terms.any { (column, arg) -> arg != null && row[column]?.toString() == arg } }
    }

    private fun row(id: Long, file: File): Map<String, Any?> = mapOf(
        "_id" to id,
        "_data" to file.absolutePath,
        "_display_name" to file.name,
        "mime_type" to MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()),
        "_size" to file.length(),
        "date_modified" to file.lastModified() / 1000
    )

    private companion object {
        val COLUMNS = arrayOf("_id", "_data", "_display_name", "mime_type", "_size", "date_modified")
    }
}
