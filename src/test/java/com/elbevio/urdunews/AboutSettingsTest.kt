/*
 * Opens the about page and the settings page from the drawer of a launched HomeActivity. The about
 * tests check the data the WebView loads, the pb view's visibility as progress or a failure
 * arrives, and the intents the contact views start. The settings test clicks the switch twice and
 * checks both Prefs and the OneSignal subscription after each click.
 */
package com.elbevio.urdunews

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import com.elbevio.urdunews.local.Prefs
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutSettingsTest : AppTest() {
    @Test
    fun aboutShowsTheServersPageAndItsContacts() {
        val about = launchHome().tapMenu(11)!!.requireView()
        val page = about.findViewById<WebView>(R.id.data)
        // The page is fetched from the stub server asynchronously, so the looper runs until the
        // WebView's shadow records loaded data.
        idleUntil { shadowOf(page).lastLoadData != null }
        assertTrue(shadowOf(page).lastLoadData.data.contains("<h2>ہمارے بارے میں</h2>"))
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.pb).visibility)
        // Progress 100 is sent by hand through the page's WebChromeClient, since the shadow
        // WebView reports none of its own.
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        assertEquals(View.GONE, about.findViewById<View>(R.id.pb).visibility)

        about.findViewById<View>(R.id.email).performClick()
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        val mail = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:info@newsdesk.example", mail.dataString)
        about.findViewById<View>(R.id.fb).performClick()
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
    }

    @Test
    fun failedAboutHidesTheProgress() {
        val home = launchHome()
        // The drawer tap happens while the server is down, so the request fails, and the pb view
        // must still end up GONE.
        serverDown {
            val about = home.tapMenu(11)!!.requireView()
            idleUntil { about.findViewById<View>(R.id.pb).visibility == View.GONE }
        }
    }

    @Test
    fun settingsSwitchKeepsTheChoiceAndTheSubscription() {
        val switch = launchHome().tapMenu(10)!!.requireView().findViewById<Switch>(R.id.notification)
        // The switch starts checked in a fresh app, so the first click turns notifications off and
        // the second turns them back on.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(Prefs.getInstance(app).getNotification())
        assertFalse(OneSignal.getSubscription())
        switch.performClick()
        assertTrue(Prefs.getInstance(app).getNotification())
        assertTrue(OneSignal.getSubscription())
    }
}
