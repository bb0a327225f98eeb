/*
 * Copies each regular file from the folder named by the docs system property onto the emulated
 * external storage and launches the app with storage allowed. It then prints the title, prints
 * every visible non-empty text in the window's view tree, and renders that window into
 * target/screen.png.
 */
package com.example.docfilereader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: mvn -B test -Dtest=StartApp -Ddocs=<folder>. Puts the folder's documents on the
 * device, starts the app as the phone's launcher would, prints the screen and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        // A missing or empty docs property skips the copy. Subfolders are not copied, and an
        // unreadable path makes listFiles give null, which also skips it.
        System.getProperty("docs").orEmpty().takeIf { it.isNotEmpty() }?.let { folder ->
            File(folder).listFiles()?.filter { it.isFile }?.forEach { Phone.putFile(it.name, it.readBytes()) }
        }
        val main = Phone.startApp()
        val screen = main.window.decorView
        println("Title: " + main.findViewById<TextView>(R.id.custom_title).text)
        printTexts(screen)
        // The bitmap takes the decor view's laid-out size, which follows the Config qualifiers;
        // native graphics mode is what makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must already exist, or outputStream throws FileNotFoundException.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
