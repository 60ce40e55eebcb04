/*
 * Shows a notifications switch that starts from the value saved in Prefs. Each change saves the
 * new value and sets the OneSignal subscription to match it.
 */
package com.elbevio.urdunews.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import com.elbevio.urdunews.R
import com.elbevio.urdunews.local.Prefs
import com.onesignal.OneSignal

/**
 * Turns notifications on or off: the choice is saved and the push subscription follows it.
 */
class SettingsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, container, false)
        val notification = view.findViewById<Switch>(R.id.notification)
        val prefs = Prefs.getInstance(requireContext())
        // The saved value is applied before the listener is attached, so showing it does not save
        // again or change the subscription.
        notification.isChecked = prefs.getNotification()
        notification.setOnCheckedChangeListener { _, isChecked ->
            prefs.setNotification(isChecked)
            OneSignal.setSubscription(isChecked)
        }
        return view
    }
}
