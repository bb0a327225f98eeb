/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar that swaps the Home, Recent and
 * Settings fragments into one container, and a storage-permission request. onCreate runs allViews
 * first, because selecting an item and the navigation listener both need bttom_nav_bar to be set.
 * On a fresh start it selects the Home item, which fires the listener and loads HomeFragment, and
 * then asks for read and write storage access through Dexter. Pressing back asks the user to
 * confirm the exit. rateApp, showExitDialog and sendFeedback form a rating flow that ends at the
 * store page or an email draft.
 */
package com.example.docfilereader

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class MainActivity : AppCompatActivity() {

    lateinit var bttom_nav_bar: BottomNavigationView
    private lateinit var floatingActionButton: FloatingActionButton
    lateinit var mainToolbar: Toolbar

 override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        allViews()
        // This runs only on first creation; after recreation the fragment manager restores the
        // current fragment, so reselecting Home here would replace it and ask for permissions
        // again.
        if (savedInstanceState == null) {
            bttom_nav_bar.selectedItemId = R.id.HomeFrag
            requestStoragePermission()
        }
    }

    /**
     * Each branch replaces whatever fragment sits in nav_host_fragment with a new instance and
     * sets the custom toolbar title; any other item id changes nothing but still returns true.
     */
    private val navListener =
        BottomNavigationView.OnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {

                R.id.HomeFrag -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, HomeFragment())
                    transaction.commit()

                    findViewById<TextView>(R.id.custom_title).text =
                        resources.getString(R.string.app_name)

                }

                R.id.recents -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, RecentFragment())
                    transaction.commit()
                    findViewById<TextView>(R.id.custom_title).text = "Recent"
                }

                R.id.setting -> {

                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, SettingsFrag())
                    transaction.commit()

                    findViewById<TextView>(R.id.custom_title).text = "Settings"
                }

            }

            // Return true to display the item as the selected item
            true
        }


    override fun onResume() {
        super.onResume()


    }

    private fun allViews() {

        bttom_nav_bar = findViewById(R.id.bottomNavigation)
        bttom_nav_bar.setBackground(null);
        mainToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The built-in title is hidden so that only the custom_title TextView shows the screen
        // name that navListener writes.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Once this listener is registered, setting selectedItemId in onCreate goes through
        // navListener like a user tap.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener(
            navListener
        )

    }


    /**
     * Replaces the default back behaviour with a dialog that can't be cancelled; only "Yes"
     * finishes the activity, and "No" just closes the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage("Are you sure you want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ -> finish() }
            .setNegativeButton("No", null)
            .show()
    }



    /**
     * Builds a mailto SENDTO intent for the given address and adds the subject and body only when
     * they are non-empty; it starts the intent only if some activity resolves it, so it returns
     * false on a device with no mail app.
     */
    fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return true
        }
        return false
    }

    // Ratings up to 4 lead to feedback, higher ratings to the store page
    private fun showExitDialog() {
        // Both listeners capture appRating, so the button reads the latest bar value; it stays 0
        // until the user touches the bar.
        var appRating = 0f
        val exit_dialog = Dialog(this)
        exit_dialog.setContentView(R.layout.exit_dialog_box)
        val window = exit_dialog.window
        window?.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val btn_exit = exit_dialog.findViewById<Button>(R.id.btnExit)
        val btn_rate = exit_dialog.findViewById<Button>(R.id.btnRate)
        val rateapp = exit_dialog.findViewById<RatingBar>(R.id.ratingbar)
        btn_exit.setOnClickListener { exit_dialog.dismiss() }
        rateapp.setOnRatingBarChangeListener { _, rating, _ ->
            appRating = rating
            // Label example: a rating of 4.0 shows "Feedback" and 4.5 shows "Rate Us".
            btn_rate.text = if (appRating <= 4) "Feedback" else "Rate Us"
        }
        btn_rate.setOnClickListener {
            // Worked cases: a rating of 0 or 0.5 shows a toast and keeps the dialog open, because
            // the return skips dismiss; 3 opens the feedback email; 5 opens the store page with
            // askRating false, so the dialog is not shown again.
            when {
                appRating < 1.0f -> {
                    Toast.makeText(
                        this,
                        getString(R.string.rate_us),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                appRating <= 4.0f -> {
                    sendFeedback()
                }
                else -> {
                    rateApp(this, askRating = false)
                }
            }
            exit_dialog.dismiss()
        }
        exit_dialog.show()
    }


    /**
     * Opens the store page, after showing the rating dialog unless that dialog is the caller.
     * runCatching keeps a phone with no store app from crashing.
     */
    fun rateApp(context: Context, askRating: Boolean = true) {
        // With askRating true the dialog is shown and the store intent starts straight after,
        // without waiting for the user's choice in the dialog.
        if (askRating) showExitDialog()
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + applicationContext.packageName)
        )
        kotlin.runCatching { startActivity(intent) }
    }

    private fun sendFeedback() {
        // On Android 10 and later a chooser wraps a SENDTO intent with a fixed address, the
        // subject "<app name> Feedback:" and the body "message"; runCatching swallows any failure
        // to start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "feedback@mail.example", null)
            )
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.app_name) + " Feedback:"
            )
            emailIntent.putExtra(Intent.EXTRA_TEXT, "message")
            kotlin.runCatching {
                startActivity(
                    Intent.createChooser(
                        emailIntent,
                        getString(R.string.choose_email)
                    )
                )
            }
        } else {
            // Fallback mechanism for older versions
            email(
                "feedback@mail.example",
                getString(R.string.app_name) + " Feedback:"
            )
        }
    }
    /**
     * Same steps as the Context extension above, called on the activity itself.
     */
    fun email(email: String, subject: String = "", text: String = ""): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Asks for both storage permissions in one check, and onSameThread delivers the callbacks on
     * the calling thread; a full grant shows a toast, and any denial leads to showDenialDailog.
     */
    private fun requestStoragePermission() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        Toast.makeText(applicationContext, "All permissions are granted!", Toast.LENGTH_SHORT).show()

                    } else {
                        showDenialDailog()

                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing without showing a rationale lets the system prompt go ahead
                    // directly.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show() }
            .onSameThread()
            .check()
    }

    /**
     * The dialog can't be cancelled: "Allow" runs the request again, which can loop until the
     * permissions are granted, and "No" closes every activity in the task through finishAffinity.
     */
    private fun showDenialDailog() {
        AlertDialog.Builder(this)
            .setIcon(R.mipmap.ic_launcher)
            .setMessage(getString(R.string.permissonden_message))

            .setCancelable(false)
            .setPositiveButton("Allow") { _, _ ->
                requestStoragePermission()
            }
            .setNegativeButton("No") { _, _ ->
                finishAffinity()
            }
            .show()


    }

}
