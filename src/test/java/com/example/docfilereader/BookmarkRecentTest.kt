/*
 * Seeds Favourite and Recent rows directly through the DAOs, then opens the bookmarks list from
 * Home or the recent list from the bottom navigation, and checks what each list shows and does. In
 * both lists, delete removes only that list's row and keeps the file on disk, and a rename onto an
 * existing name is refused.
 */
package com.example.docfilereader

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.artifex.mupdf.viewer.DocumentActivity
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.database.AppDatabase
import com.google.android.material.bottomnavigation.BottomNavigationView
import device.s.docreader.office.officereader.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The bookmarks list (Home → BookmarkFragment) and the recent list (Recent tab → RecentFragment). */
@RunWith(RobolectricTestRunner::class)
class BookmarkRecentTest {
    /**
     * Fetched again on every read, always for the test application's context.
     */
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun emptyDatabase() = Phone.freshDatabase()

    /**
     * Id 0 lets Room generate the key; name is the bare file name and path is the full path.
     */
    private fun bookmark(file: File) =
        db.favDao().insertAllFavFiles(Favourite(0, file.name, file.path, file.lastModified(), file.length()))

    private fun recent(file: File) =
        db.RecentDao().insertAllRecentFiles(Recent(0, file.name, file.path, file.lastModified(), file.length()))

    /**
     * Reads the list of whatever fragment nav_host_fragment currently shows; the !! fails the test
     * when no fragment is shown.
     */
    private fun listOfShown(main: MainActivity): RecyclerView =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.requireView().findViewById(R.id.rvData)

    private fun openBookmarks(): MainActivity = Phone.startApp().also {
        it.findViewById<View>(R.id.cvBookMarks).performClick()
        Phone.idle()
    }

    private fun openRecent(): MainActivity = Phone.startApp().also {
        // Setting selectedItemId goes through the navigation view's selection listener, as a tap
        // would.
        it.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.recents
        Phone.idle()
    }

    @Test
    fun bookmarksListShowsTheBookmarkedFiles() {
        bookmark(Phone.putFile("a.docx"))
        // A file in a subfolder is stored under its bare name b.pdf, and PDFs appear in this list
        // too. The unbookmarked c.docx must not appear.
        bookmark(Phone.putFile("Docs/b.pdf"))
        Phone.putFile("c.docx")
        val main = openBookmarks()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is BookmarkFragment)
        assertEquals("Bookmarks", main.findViewById<TextView>(R.id.custom_title).text)
        assertEquals(listOf("a.docx", "b.pdf"), Phone.names(listOfShown(main)))
    }

    @Test
    fun bookmarksDeleteDropsOnlyTheBookmark() {
        val file = Phone.putFile("a.docx").also { bookmark(it) }
        bookmark(Phone.putFile("b.docx"))
        val list = listOfShown(openBookmarks())
        // Here the toast carries no file name, unlike in the Word files list.
        Phone.rowMenu(list, 0, R.id.deletelinearlayout)
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("b.docx"), Phone.names(list))
        assertEquals(listOf("b.docx"), db.favDao().getAll().map { it.name })
        assertTrue(file.exists())
    }

    @Test
    fun openingABookmarkedWordFileStartsTheOfficeViewerAndRecordsItAsRecent() {
        val file = Phone.putFile("Docs/a.docx").also { bookmark(it) }
        val main = openBookmarks()
        // Opening a bookmarked .docx records a Recent row with the file's bare name and full path.
        Phone.rows(listOfShown(main))[0].findViewById<View>(R.id.layout_file_open).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AppActivity::class.java.name, started.component?.className)
        assertEquals(file.path, started.getStringExtra("filePath"))
        assertEquals(listOf("a.docx" to file.path), db.RecentDao().getAll().map { it.name to it.path })
    }

    @Test
    fun recentTabListsTheRecentFiles() {
        recent(Phone.putFile("a.docx"))
        recent(Phone.putFile("Docs/b.pdf"))
        val main = openRecent()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is RecentFragment)
        assertEquals("Recent", main.findViewById<TextView>(R.id.custom_title).text)
        assertEquals(listOf("a.docx", "b.pdf"), Phone.names(listOfShown(main)))
    }

    @Test
    fun openingARecentPdfStartsThePdfViewerAndKeepsOneRecentRow() {
        val file = Phone.putFile("Docs/b.pdf").also { recent(it) }
        val main = openRecent()
        // A PDF goes to the PDF viewer with a file Uri as its data, and opening one that is
        // already in Recent keeps a single row.
        Phone.rows(listOfShown(main))[0].findViewById<View>(R.id.layout_file_open).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name, started.component?.className)
        assertEquals(Uri.fromFile(file), started.data)
        assertEquals(listOf("b.pdf"), db.RecentDao().getAll().map { it.name })
    }

    @Test
    fun renamingOntoAnotherFilesNameIsRefusedInBothLists() {
        val file = Phone.putFile("a.docx").also { recent(it); bookmark(it) }
        val other = Phone.putFile("b.docx")
        // Runs the same refused rename from the Recent tab and then from bookmarks; both files
        // keep their content after each attempt.
        for (main in listOf(openRecent(), openBookmarks())) {
            Phone.rowMenu(listOfShown(main), 0, R.id.renameLinearLayout)
            Phone.answerNameDialog("a", "b")
            Phone.idle()
            assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast())
            assertEquals("a.docx" to "b.docx", file.readText() to other.readText())
        }
    }

    @Test
    fun recentDeleteDropsOnlyTheRecentRow() {
        // The file is both recent and bookmarked, so the check shows that a Recent delete leaves
        // the bookmark alone.
        val file = Phone.putFile("a.docx").also { recent(it); bookmark(it) }
        val list = listOfShown(openRecent())
        Phone.rowMenu(list, 0, R.id.deletelinearlayout)
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), Phone.names(list))
        assertEquals(emptyList<Recent>(), db.RecentDao().getAll())
        assertEquals(listOf("a.docx"), db.favDao().getAll().map { it.name })
        assertTrue(file.exists())
    }
}
