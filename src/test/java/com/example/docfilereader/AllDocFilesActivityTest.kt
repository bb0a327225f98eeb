/*
 * Robolectric tests that reach AllDocFilesActivity through Home's Word files card and check its
 * list: row cells, search, sorting, opening, bookmarking, sharing, renaming, print, location and
 * delete. Rows are found in rvData by their fileName text. Row actions go through the menu_list
 * dialog that rowMenu opens and taps. Effects are read back from the Favourite and Recent tables.
 */
package com.example.docfilereader

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.example.docfilereader.database.AppDatabase
import device.s.docreader.office.officereader.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AllDocFilesActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L

    /**
     * Runs before every test, so each test starts from Phone.freshDatabase's state rather than
     * from rows an earlier test wrote.
     */
    @Before
    fun freshDatabase() = Phone.freshDatabase()

    @Test
    fun listsWordFilesWithDateSizeAndBookmarkState() {
        // A 2048-byte file with a fixed time lets the size and date cells be compared exactly.
        val report = Phone.putFile("report.docx", ByteArray(2048)).apply { setLastModified(1_700_000_000_000) }
        Phone.putFile("letter.doc")
        // The PDF must not be listed; only the .doc and .docx names are expected.
        Phone.putFile("slides.pdf")
        val docs = wordFiles().get()
        assertEquals(listOf("letter.doc", "report.docx"), names(docs).sorted())
        val row = row(docs, "report.docx")
        // The date cell is expected as day-month-year of lastModified, formatted here with the
        // default locale and time zone.
        assertEquals(SimpleDateFormat("dd-MM-yyyy").format(Date(report.lastModified())), text(row, R.id.modifiedDate))
        // The size cell must match the shared formatter, so the expected text follows the device
        // locale just as the row's does.
        assertEquals(getStringSizeLengthFile(docs, 2048), text(row, R.id.fileSize))
        assertEquals(R.drawable.ic_unfavourit, icon(row))
    }

    @Test
    fun twoDocumentsListedOnceEachAlsoAfterRecreate() {
        Phone.putFile("a.docx"); Phone.putFile("b.doc")
        val controller = wordFiles()
        assertEquals(listOf("a.docx", "b.doc"), names(controller.get()).sorted())
        // Recreating the activity reloads the list; the second check fails if the reload appends
        // to rows kept from the first load.
        controller.recreate()
        Phone.idle()
        assertEquals(listOf("a.docx", "b.doc"), names(controller.get()).sorted())
    }

    @Test
    fun searchFiltersByNameAndNoMatchToastsAndKeepsList() {
        Phone.putFile("Report.docx"); Phone.putFile("letter.doc")
        val docs = wordFiles().get()
        val search = docs.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        val view = search.actionView as SearchView
        // The query rep matches Report.docx, so the filter ignores case.
        view.setQuery("rep", false)
        assertEquals(listOf("Report.docx"), names(docs))
        // With no match a toast appears, and the previously filtered list stays as it was instead
        // of going empty.
        view.setQuery("zzz", false)
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Report.docx"), names(docs))
    }

    @Test
    fun sortsByNameDateSizeAndOrder() {
        // Each file differs in size and age: a is 10 bytes and 1 day old, c is 20 bytes and 2 days
        // old, b is 30 bytes and 3 days old.
        val now = System.currentTimeMillis()
        Phone.putFile("a.doc", ByteArray(10)).setLastModified(now - day)
        Phone.putFile("b.docx", ByteArray(30)).setLastModified(now - 3 * day)
        Phone.putFile("c.docx", ByteArray(20)).setLastModified(now - 2 * day)
        val docs = wordFiles().get()
        val menu = docs.findViewById<Toolbar>(R.id.toolbar).menu
        // Calls onOptionsItemSelected directly with the toolbar's own menu item and reads the
        // names in the order shown.
        fun sort(id: Int): List<String> {
            docs.onOptionsItemSelected(menu.findItem(id))
            return names(docs)
        }
        // Date sort puts the newest first (a, c, b). Size sort puts the largest first, so 30, 20
        // and 10 bytes give b, c, a.
        assertEquals(listOf("a.doc", "c.docx", "b.docx"), sort(R.id.sort_by_date_modified))
        assertEquals(listOf("b.docx", "c.docx", "a.doc"), sort(R.id.sort_by_size))
        assertEquals(listOf("a.doc", "b.docx", "c.docx"), sort(R.id.sort_by_name))
        // Descending after a name sort reverses it to c, b, a; ascending restores a, b, c.
        assertEquals(listOf("c.docx", "b.docx", "a.doc"), sort(R.id.sort_order_by_descending))
        assertEquals(listOf("a.doc", "b.docx", "c.docx"), sort(R.id.sort_order_by_ascending))
    }

    @Test
    fun openingRowRecordsRecentOnceAndStartsViewer() {
        val file = Phone.putFile("report.docx")
        val docs = wordFiles().get()
        // Opening the same row twice must leave one Recent row, and the first started activity is
        // the office viewer with the path in the filePath extra.
        repeat(2) { row(docs, "report.docx").findViewById<View>(R.id.layout_file_open).performClick() }
        assertEquals(listOf("report.docx"), AppDatabase.getDatabase(docs).RecentDao().getAll().map { it.name })
        val viewer = shadowOf(docs).nextStartedActivity
        assertEquals(AppActivity::class.java.name, viewer.component!!.className)
        assertEquals(file.path, viewer.getStringExtra("filePath"))
    }

    @Test
    fun bookmarkTogglesBothWaysAndIconFollows() {
        Phone.putFile("report.docx")
        val docs = wordFiles().get()
        val fav = AppDatabase.getDatabase(docs).favDao()
        // The row is looked up again after each tap so that the icon is read from the row as it is
        // currently bound.
        row(docs, "report.docx").findViewById<View>(R.id.linearFavourit).performClick()
        assertTrue(fav.findFavourite("report.docx"))
        assertEquals(R.drawable.ic_favourit, icon(row(docs, "report.docx")))
        row(docs, "report.docx").findViewById<View>(R.id.linearFavourit).performClick()
        assertFalse(fav.findFavourite("report.docx"))
        assertEquals(R.drawable.ic_unfavourit, icon(row(docs, "report.docx")))
    }

    @Test
    fun shareSendsContentUriOfAppProvider() {
        Phone.putFile("report.docx")
        val docs = wordFiles().get()
        rowMenu(docs, "report.docx", R.id.shareLinearLayout)
        val send = shadowOf(docs).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        // The authority is APPLICATION_ID plus .provider.
        assertEquals("com.example.docfilereader.provider", uri.authority)
    }

    @Test
    fun renameKeepsExtensionAndRekeysBookmarkAndRecentButNeverReplacesAnotherFile() {
        val old = Phone.putFile("report.docx")
        val letter = Phone.putFile("letter.docx")
        val docs = wordFiles().get()
        bookmarkAndOpen(docs, "report.docx")
        fun rename(to: String) {
            rowMenu(docs, "report.docx", R.id.renameLinearLayout)
            Phone.answerNameDialog("report", to)
            // Advances the main looper's clock by 200 ms so that delayed main-thread tasks up to
            // that long run before the toast is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        rename("letter")
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast())
        assertEquals("letter.docx", letter.readText())
        rename("notes")
        assertEquals("SuccessFull Renamed!", ShadowToast.getTextOfLatestToast())
        assertFalse(old.exists())
        assertTrue(File(Phone.storage, "notes.docx").exists())
        assertEquals(listOf("letter.docx", "notes.docx"), names(docs).sorted())
        val db = AppDatabase.getDatabase(docs)
        // Both the bookmark and the recent row follow the new name.
        assertEquals(listOf("notes.docx"), db.favDao().getAll().map { it.name })
        assertEquals(listOf("notes.docx"), db.RecentDao().getAll().map { it.name })
    }

    @Test
    fun printSaysComingSoonAndLocationShowsPath() {
        val file = Phone.putFile("report.docx")
        val docs = wordFiles().get()
        rowMenu(docs, "report.docx", R.id.printLinearLayout)
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
        rowMenu(docs, "report.docx", R.id.locationlinearlayout)
        assertEquals(file.path, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteRemovesFileRowBookmarkAndRecent() {
        val file = Phone.putFile("report.docx")
        Phone.putFile("letter.doc")
        val docs = wordFiles().get()
        bookmarkAndOpen(docs, "report.docx")
        rowMenu(docs, "report.docx", R.id.deletelinearlayout)
        // The delete toast joins its text and the file name with no space between them.
        assertEquals("Successfully Deletedreport.docx", ShadowToast.getTextOfLatestToast())
        assertFalse(file.exists())
        assertEquals(listOf("letter.doc"), names(docs))
        val db = AppDatabase.getDatabase(docs)
        assertTrue(db.favDao().getAll().isEmpty() && db.RecentDao().getAll().isEmpty())
    }

    /**
     * A file deleted while the list is filtered or sorted must also leave the full list; otherwise
     * clearing the query or picking another sort would bring it back.
     */
    @Test
    fun fileDeletedAfterSearchOrSortStaysOutOfTheList() {
        Phone.putFile("a.doc"); Phone.putFile("broken.doc"); Phone.putFile("c.doc")
        val docs = wordFiles().get()
        val menu = docs.findViewById<Toolbar>(R.id.toolbar).menu
        val search = menu.findItem(R.id.action_search).apply { expandActionView() }.actionView as SearchView
        search.setQuery("broken", false)
        rowMenu(docs, "broken.doc", R.id.deletelinearlayout)
        search.setQuery("", false)
        assertEquals(listOf("a.doc", "c.doc"), names(docs).sorted())

        docs.onOptionsItemSelected(menu.findItem(R.id.sort_by_name))
        rowMenu(docs, "a.doc", R.id.deletelinearlayout)
        docs.onOptionsItemSelected(menu.findItem(R.id.sort_by_size))
        assertEquals(listOf("c.doc"), names(docs))
    }

    /** Home's "Word files" entry, as the user taps it. */
    private fun wordFiles(): ActivityController<AllDocFilesActivity> {
        // Starts the app, taps Home's card and builds AllDocFilesActivity from the very intent
        // Home fired, runs it up to resumed, then idles.
        val main = Phone.startApp()
        main.findViewById<View>(R.id.cvDocFiles).performClick()
        val controller = Robolectric.buildActivity(AllDocFilesActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Phone.idle()
        return controller
    }

    private fun rows(docs: AllDocFilesActivity) = Phone.rows(docs.findViewById(R.id.rvData))

    private fun names(docs: AllDocFilesActivity) = Phone.names(docs.findViewById(R.id.rvData))

    /**
     * single throws when no row, or more than one row, has the name, so a duplicated row fails the
     * test here.
     */
    private fun row(docs: AllDocFilesActivity, name: String) = rows(docs).single { text(it, R.id.fileName) == name }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Reports which drawable resource the bookmark icon was created from, to compare it with
     * ic_favourit and ic_unfavourit.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.btn_Favourit).drawable).createdFromResId

    /**
     * Opens a row's menu dialog and taps one of its entries, then idles so the entry's work
     * finishes before the caller checks.
     */
    private fun rowMenu(docs: AllDocFilesActivity, name: String, item: Int) {
        row(docs, name).findViewById<View>(R.id.menu_list).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
        Phone.idle()
    }

    /**
     * Leaves both a bookmark and a recent row for the file. It also takes the viewer intent off
     * the queue, so later nextStartedActivity reads see only new starts.
     */
    private fun bookmarkAndOpen(docs: AllDocFilesActivity, name: String) {
        row(docs, name).findViewById<View>(R.id.linearFavourit).performClick()
        row(docs, name).findViewById<View>(R.id.layout_file_open).performClick()
        shadowOf(docs).nextStartedActivity
    }
}
