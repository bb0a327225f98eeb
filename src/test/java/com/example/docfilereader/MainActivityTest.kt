package com.example.docfilereader

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsHomeWithItsTitleAndThreeTabs() {
        val main = Phone.startApp()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is HomeFragment)
        assertEquals("Doc File Reader", main.findViewById<TextView>(R.id.custom_title).text)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        assertEquals(listOf("Home", "Recent", "Settings"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }
}
