/*
 * Tests MainActivity from start-up: the Home screen and tabs, the storage permission flow through
 * Dexter, tab switching across a rotation, the exit dialog on back, and the rating dialog reached
 * from the Settings tab. Screens are found as the fragment currently in nav_host_fragment, and
 * titles are read from the shared custom_title view.
 */
package com.example.docfilereader

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsHomeWithItsTitleAndThreeTabs() {
        // With permissions allowed, start-up ends with the granted toast.
        val main = Phone.startApp()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is HomeFragment)
        assertEquals("Doc File Reader", main.findViewById<TextView>(R.id.custom_title).text)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        assertEquals(listOf("Home", "Recent", "Settings"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        assertEquals("All permissions are granted!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPermissionShowsDialogWhoseAllowAsksAgainAndNoClosesTheApp() {
        // allow = false leaves storage denied, so start-up shows the explanation dialog.
        val main = Phone.startApp(allow = false)
        val message = main.getString(R.string.permissonden_message)
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(message, first.findViewById<TextView>(android.R.id.message)!!.text)

        // Allow asks again, which starts Dexter's own activity. Denying there must bring up a new
        // dialog rather than reuse the first one.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
        val again = shadowOf(main).nextStartedActivity
        assertEquals(DexterActivity::class.java.name, again.component!!.className)
        deny(again)

        val second = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(second !== first && second.isShowing)
        assertFalse(main.isFinishing)
        // No on the second dialog finishes the activity.
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Phone.idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun tabsSwitchScreenAndTitleWhichARotationKeeps() {
        val main = Phone.startApp()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Selects a tab, idles, and returns the shown fragment's class together with the title
        // text.
        fun show(tab: Int): Pair<Class<out Fragment>?, String> {
            nav.selectedItemId = tab
            Phone.idle()
            val fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            return fragment?.javaClass to main.findViewById<TextView>(R.id.custom_title).text.toString()
        }
        assertEquals(RecentFragment::class.java to "Recent", show(R.id.recents))
        assertEquals(SettingsFrag::class.java to "Settings", show(R.id.setting))
        assertEquals(HomeFragment::class.java to "Doc File Reader", show(R.id.HomeFrag))
        show(R.id.recents)
        // After a rotation the recreated activity must still show Recent with its title, not fall
        // back to Home.
        val turned = Phone.rotate()
        val fragment = turned.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        assertEquals(RecentFragment::class.java to "Recent", fragment?.javaClass to turned.findViewById<TextView>(R.id.custom_title).text.toString())
    }

    @Test
    fun backAsksBeforeExitingNoStaysYesCloses() {
        val main = Phone.startApp()
        fun back(): AlertDialog {
            // Each back press shows a fresh confirmation dialog; No dismisses it and keeps the
            // activity, and Yes finishes it.
            main.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Are you sure you want to exit?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            return dialog
        }
        val no = back()
        no.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Phone.idle()
        assertFalse(no.isShowing)
        assertFalse(main.isFinishing)
        back().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun ratingDialogNoRatingToastsLowRatingMailsHighRatingOpensStore() {
        val main = Phone.startApp()
        val dialog = rateUs(main)
        // Opening the rating dialog also starts the store page, so that intent is taken off the
        // queue first.
        assertStorePage(shadowOf(main).nextStartedActivity) // rateApp opens the store page at once

        // Rate with no stars only shows a toast and keeps the dialog open.
        dialog.findViewById<Button>(R.id.btnRate).performClick()
        assertEquals(main.getString(R.string.rate_us), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Four stars send a mail through a chooser wrapping a mailto SENDTO intent, and close the
        // dialog.
        dialog.findViewById<RatingBar>(R.id.ratingbar).rating = 4f
        dialog.findViewById<Button>(R.id.btnRate).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("feedback@mail.example", mail.data!!.schemeSpecificPart)
        assertFalse(dialog.isShowing)

        val high = rateUs(main)
        shadowOf(main).nextStartedActivity
        // Five stars open the store page instead and close the dialog without showing another one.
        high.findViewById<RatingBar>(R.id.ratingbar).rating = 5f
        high.findViewById<Button>(R.id.btnRate).performClick()
        assertStorePage(shadowOf(main).nextStartedActivity)
        assertFalse(high.isShowing)
        assertSame(high, ShadowDialog.getLatestDialog()) // not reopened over the store page

        // checkActivities(true) makes a start with no matching activity throw. The tap must still
        // close the dialog without that exception escaping the test.
        shadowOf(main.application).checkActivities(true) // a phone with no store app
        val noStore = rateUs(main)
        noStore.findViewById<RatingBar>(R.id.ratingbar).rating = 5f
        noStore.findViewById<Button>(R.id.btnRate).performClick()
        assertFalse(noStore.isShowing)
    }

    /**
     * Switches to Settings, taps Rate us and returns the dialog it opens.
     */
    private fun rateUs(main: MainActivity): Dialog {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.setting
        Phone.idle()
        main.findViewById<android.view.View>(R.id.tvRateUs).performClick()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The store intent is a VIEW of the market details URI carrying APPLICATION_ID.
     */
    private fun assertStorePage(intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.example.docfilereader", intent.dataString)
    }

    /** The user denies storage again in the Dexter screen the intent starts. */
    private fun deny(dexterIntent: Intent) {
        // Builds the Dexter activity from the intent, reads the permissions it asked for, and
        // answers every one as denied with a result array of the same length.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, dexterIntent).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        dexter.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        Phone.idle()
    }
}
