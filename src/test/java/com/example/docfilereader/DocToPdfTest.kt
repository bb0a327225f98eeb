/*
 * Tests Word to PDF and the converted files screen, both reached from Home's cards by building the
 * activity from the intent Home started. A conversion starts from a row's menu button and a name
 * dialog, and the test waits for its final toast. The converted files list is seeded through
 * RecentConvertedDao and checked for opening, renaming and deleting, including how the Recent and
 * Favourite rows follow the file.
 */
package com.example.docfilereader

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.artifex.mupdf.viewer.DocumentActivity
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.Model.RecentConverted
import com.example.docfilereader.database.AppDatabase
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** Word to PDF and its sorts (Home → DocToPdfActivity); the converted files (Home → RecentConvertedFileActivity). */
@RunWith(RobolectricTestRunner::class)
class DocToPdfTest {
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun emptyDatabase() = Phone.freshDatabase()

    /**
     * Starts the app, taps the given Home card and builds the requested activity from the intent
     * that tap started, run up to resumed.
     */
    private fun <T : Activity> openFromHome(entry: Int, screen: Class<T>): T {
        val main = Phone.startApp()
        main.findViewById<View>(entry).performClick()
        return Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * Writes a file whose content is %PDF followed by its name, so first.pdf holds %PDF first.pdf,
     * and adds its converted row. The rename tests use this content to show which bytes moved
     * where.
     */
    private fun converted(name: String): File = Phone.putFile(name, "%PDF $name".toByteArray()).also {
        db.RecentConvertedDao().insertAllConvertedFiles(RecentConverted(0, it.name, it.path, it.lastModified(), it.length()))
    }

    /**
     * Gives the file a Recent and a Favourite row as well, so rename and delete can be checked
     * across all three tables.
     */
    private fun openedAndBookmarked(file: File) {
        db.RecentDao().insertAllRecentFiles(Recent(0, file.name, file.path, file.lastModified(), file.length()))
        db.favDao().insertAllFavFiles(Favourite(0, file.name, file.path, file.lastModified(), file.length()))
    }

    /** Converts the list's first file, named [prefill], to [name] and returns the toast that ends the wait. */
    private fun convertFirst(activity: DocToPdfActivity, prefill: String, name: String): String {
        // In this list the row's menu button starts a conversion and brings up the name dialog.
        Phone.rows(activity.findViewById(R.id.rvDataDocToPdf))[0].findViewById<View>(R.id.menu_list).performClick()
        Phone.answerNameDialog(prefill, name)
        // The count taken before waiting shows when a new toast, the conversion's result, has
        // appeared.
        val toasts = ShadowToast.shownToastCount()
        // First advances the main looper clock by three seconds so delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Then waits in real time for work off the main thread. Each of up to 1000 rounds sleeps
        // 10 ms and idles while no new toast has shown, about 10 seconds at most. Once a toast
        // shows, the remaining rounds do nothing.
        repeat(1000) { if (ShadowToast.shownToastCount() == toasts) { Thread.sleep(10); Phone.idle() } }
        // By this point the progress dialog must have been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the progress dialog
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun convertsAWordFileToAPdfInStorageRootUnderTheTypedName() {
        val out = ByteArrayOutputStream()
        // Builds a real one-paragraph .docx in memory with Apache POI.
        XWPFDocument().use { it.createParagraph().createRun().setText("Quarterly figures are up"); it.write(out) }
        Phone.putFile("Docs/report.docx", out.toByteArray())
        val activity = openFromHome(R.id.cvConvertFiles, DocToPdfActivity::class.java)
        assertEquals("Word to PDF", activity.findViewById<TextView>(R.id.custom_title).text)
        // The source is in Docs, yet the output lands in the storage root as the typed name plus
        // .pdf, so summary gives summary.pdf.
        assertEquals("Your Pdf File has been Saved Successfully", convertFirst(activity, "report", "summary"))
        val pdf = File(Phone.storage, "summary.pdf")
        // PDFBox extracts the text; trim drops the line breaks the extractor adds.
        assertEquals("Quarterly figures are up", PDDocument.load(pdf).use { PDFTextStripper().getText(it).trim() })
        assertEquals(listOf("summary.pdf" to pdf.path), db.RecentConvertedDao().getAll().map { it.name to it.path })
    }

    @Test
    fun anUnreadableWordFileEndsTheConversionWithAFailureToast() {
        Phone.putFile("broken.docx", "not a Word file".toByteArray())
        val activity = openFromHome(R.id.cvConvertFiles, DocToPdfActivity::class.java)
        // Plain text in a .docx fails to convert, which gives a toast and no converted row.
        assertEquals("Oops! conversion failed", convertFirst(activity, "broken", "out"))
        assertTrue(db.RecentConvertedDao().getAll().isEmpty())
    }

    @Test
    fun sortsByNameDateAndSizeAndOrdersByName() {
        // b is 300 bytes and the oldest, a (inside folder z) is 10 bytes and the newest, and c is
        // 42 bytes and in between.
        Phone.putFile("b.docx", ByteArray(300)).setLastModified(1_000_000_000L)
        Phone.putFile("z/a.doc", ByteArray(10)).setLastModified(3_000_000_000L)
        Phone.putFile("c.docx", ByteArray(42)).setLastModified(2_000_000_000L)
        val activity = openFromHome(R.id.cvConvertFiles, DocToPdfActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rvDataDocToPdf)
        // Picks the sort through the activity shadow's clickMenuItem, then reads the names in the
        // order shown.
        fun pick(item: Int) = shadowOf(activity).clickMenuItem(item).let { Phone.names(list) }
        // Size sort puts the largest first, so 300, 42 and 10 bytes give b, c, a. The a.doc in the
        // subfolder is listed under its bare name.
        assertEquals(listOf("b.docx", "c.docx", "a.doc"), pick(R.id.sort_by_size))
        assertEquals(listOf("a.doc", "b.docx", "c.docx"), pick(R.id.sort_by_name))
        // Date sort puts the newest first, so 3e9, 2e9 and 1e9 ms give a, c, b. Descending after
        // the name sort reverses it.
        assertEquals(listOf("a.doc", "c.docx", "b.docx"), pick(R.id.sort_by_date_modified))
        assertEquals(listOf("c.docx", "b.docx", "a.doc"), pick(R.id.sort_order_by_descending))
        assertEquals(listOf("a.doc", "b.docx", "c.docx"), pick(R.id.sort_order_by_ascending))
    }

    @Test
    fun convertedFilesListNewestFirstAndOpenInThePdfViewer() {
        converted("first.pdf")
        val second = converted("second.pdf")
        val activity = openFromHome(R.id.cvConvertedFiles, RecentConvertedFileActivity::class.java)
        assertEquals("Converted Files", activity.findViewById<TextView>(R.id.custom_title).text)
        val list = activity.findViewById<RecyclerView>(R.id.rvrecentData)
        // second.pdf, added last, is listed first, and opening it records it as recent.
        assertEquals(listOf("second.pdf", "first.pdf"), Phone.names(list))
        Phone.rows(list)[0].findViewById<View>(R.id.layout_file_open).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name, started.component?.className)
        assertEquals(Uri.fromFile(second), started.data)
        assertEquals(listOf("second.pdf"), db.RecentDao().getAll().map { it.name })
    }

    @Test
    fun renamingAConvertedFileAppendsPdfAndReKeysItsRows() {
        val old = converted("old.pdf")
        openedAndBookmarked(old)
        val activity = openFromHome(R.id.cvConvertedFiles, RecentConvertedFileActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rvrecentData)
        Phone.rowMenu(list, 0, R.id.renameLinearLayout)
        // Typing new gives new.pdf. The file keeps its bytes, and all three tables end with the
        // same name, path and length.
        Phone.answerNameDialog("old", "new")
        val renamed = File(Phone.storage, "new.pdf")
        assertFalse(old.exists())
        assertEquals("%PDF old.pdf", renamed.readText())
        assertEquals(listOf("new.pdf"), Phone.names(list))
        val rows = db.RecentConvertedDao().getAll().map { Triple(it.name, it.path, it.length) } +
            db.RecentDao().getAll().map { Triple(it.name, it.path, it.length) } +
            db.favDao().getAll().map { Triple(it.name, it.path, it.length) }
        // List(3) builds the three identical expected rows, one per table, in the order they were
        // concatenated above.
        assertEquals(List(3) { Triple("new.pdf", renamed.path, renamed.length()) }, rows)
    }

    @Test
    fun renamingAConvertedFileNeverReplacesAnotherAndFailsWhenTheFileIsGone() {
        val other = converted("other.pdf")
        val gone = converted("gone.pdf")
        val old = converted("old.pdf")
        val activity = openFromHome(R.id.cvConvertedFiles, RecentConvertedFileActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rvrecentData)
        Phone.rowMenu(list, 0, R.id.renameLinearLayout)
        Phone.answerNameDialog("old", "other")
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast())
        assertEquals("%PDF other.pdf" to "%PDF old.pdf", other.readText() to old.readText())
        gone.delete()
        // Index 1 is gone.pdf because the list runs newest first. Its file no longer exists, so
        // this rename fails and nothing changes.
        Phone.rowMenu(list, 1, R.id.renameLinearLayout)
        Phone.answerNameDialog("gone", "back")
        assertEquals(listOf("old.pdf", "gone.pdf", "other.pdf"), Phone.names(list))
        // The list runs newest first, while getAll here returns the rows oldest first.
        assertEquals(listOf("other.pdf", "gone.pdf", "old.pdf"), db.RecentConvertedDao().getAll().map { it.name })
    }

    @Test
    fun deletingAConvertedFileRemovesTheFileAndItsRows() {
        val keep = converted("keep.pdf")
        val gone = converted("gone.pdf")
        openedAndBookmarked(gone)
        val activity = openFromHome(R.id.cvConvertedFiles, RecentConvertedFileActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rvrecentData)
        // Row 0 is gone.pdf, the newest. Deleting it removes the file and its rows in all three
        // tables, and keep.pdf stays.
        Phone.rowMenu(list, 0, R.id.deletelinearlayout)
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        assertEquals(listOf("keep.pdf"), Phone.names(list))
        assertEquals(listOf("keep.pdf"), db.RecentConvertedDao().getAll().map { it.name })
        assertTrue(db.RecentDao().getAll().isEmpty() && db.favDao().getAll().isEmpty())
    }
}
