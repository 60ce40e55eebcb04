/*
 * Checks the start of the app: NotificationOpened is registered as OneSignal's opened handler, the
 * tutorial image shows on the first launch and hides when tapped, and a second HomeActivity built
 * in the same test starts with it already hidden, so the dismissal outlives the activity.
 */
package com.elbevio.urdunews

import android.view.View
import android.widget.ImageView
import com.elbevio.urdunews.services.NotificationOpened
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {
    @Test
    fun startShowsHomeAndTheTutorialOnlyOnce() {
        assertTrue(OneSignal.getInitSettings().notificationOpenedHandler is NotificationOpened)
        val home = launchHome()
        val tutorial = home.findViewById<ImageView>(R.id.tutorial)
        assertEquals(View.VISIBLE, tutorial.visibility)
        tutorial.performClick()
        assertEquals(View.GONE, tutorial.visibility)

        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<ImageView>(R.id.tutorial).visibility)
    }
}
