/*
 * Lets the Settings tab's Rate us text call the host's rateApp; because of the cast the fragment
 * only works inside MainActivity, and any other host makes it throw.
 */
package com.example.docfilereader

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

/**
 * The Settings tab: Rate us hands on to MainActivity.rateApp.
 */
class SettingsFrag : Fragment(R.layout.fragment_settings) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvRateUs).setOnClickListener {
            (requireActivity() as MainActivity).rateApp(requireContext())
        }
    }
}
