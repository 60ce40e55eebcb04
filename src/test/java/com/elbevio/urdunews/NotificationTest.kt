/*
 * Feeds notification-open data to the OneSignal handler. An articleId opens that article's
 * details, while no data, or data without that key, brings the home screen to the front with the
 * reorder flag.
 */
package com.elbevio.urdunews

import android.content.Intent
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTest : AppTest() {
    @Test
    fun openedNotificationOpensItsArticleOrHome() {
        OneSignal.handleNotificationOpen(JSONObject().put("articleId", "1008"))
        val article = nextStarted()!!
        assertEquals(DetailsActivity::class.java.name, article.component!!.className)
        assertEquals("1008", article.getStringExtra("entityID"))

        // null stands for a notification that has no custom data.
        for (data in listOf(null, JSONObject().put("other", "x"))) {
            OneSignal.handleNotificationOpen(data)
            val home = nextStarted()!!
            assertEquals(HomeActivity::class.java.name, home.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }
}
