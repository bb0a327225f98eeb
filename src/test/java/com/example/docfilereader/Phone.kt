package com.example.docfilereader

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.docfilereader.database.AppDatabase
import com.example.docfilereader.device.DeviceMediaStore
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Plays the phone's part: its storage, its MediaStore and the user's answer to the permission. */
object Phone {
    private val storagePermissions =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val storage: File get() = Environment.getExternalStorageDirectory()

    fun putFile(name: String, bytes: ByteArray = name.toByteArray()): File =
        File(storage, name).apply { parentFile?.mkdirs(); writeBytes(bytes) }

    /** Starts the app from the launcher; the user then allows or denies storage in Dexter's screen. */
    fun startApp(allow: Boolean = true): MainActivity {
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, "media")
        val app = RuntimeEnvironment.getApplication()
        if (allow) shadowOf(app).grantPermissions(*storagePermissions)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val main = mainScreen.get()
        val dexter = Robolectric.buildActivity(
            DexterActivity::class.java, shadowOf(main).nextStartedActivity
        ).setup().get()
        if (!allow) {
            val request = shadowOf(dexter).lastRequestedPermission
            dexter.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            )
        }
        idle()
        return main
    }

    private lateinit var mainScreen: ActivityController<MainActivity>

    /** Turns the phone: the app's main screen is recreated from its saved state. */
    fun rotate(): MainActivity = mainScreen.recreate().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Room's AppDatabase is a static singleton that outlives a test: each test starts with an empty one. */
    fun freshDatabase() {
        val instance = AppDatabase::class.java.getDeclaredField("Instance").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
    }

    /** The rows a list shows on the screen, laid out; each row's R.id.fileName is its name. */
    fun rows(list: RecyclerView): List<View> {
        idle()
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Opens a row's menu and taps one of its bottom sheet's items. */
    fun rowMenu(list: RecyclerView, row: Int, item: Int) {
        rows(list)[row].findViewById<View>(R.id.menu_list).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
    }

    /** Checks the name dialog's prefilled text, types [name] and taps OK. */
    fun answerNameDialog(expectedPrefill: String, name: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.editText_rename)
        assertEquals(expectedPrefill, field.text.toString())
        field.setText(name)
        dialog.findViewById<View>(R.id.btn_Ok_dialog).performClick()
    }

    fun names(list: RecyclerView): List<String> =
        rows(list).map { it.findViewById<TextView>(R.id.fileName).text.toString() }
}
