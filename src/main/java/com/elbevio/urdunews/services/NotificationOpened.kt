/*
 * Routes a tapped OneSignal notification to a screen. When the payload has extra data with an
 * articleId, the user goes to DetailsActivity with that id. Every other case falls back to
 * HomeActivity.
 */
package com.elbevio.urdunews.services

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.elbevio.urdunews.DetailsActivity
import com.elbevio.urdunews.HomeActivity

/**
 * The context may not be an Activity, so each launch below adds FLAG_ACTIVITY_NEW_TASK.
 */
class NotificationOpened(private val context: Context) : OneSignal.NotificationOpenedHandler {
    override fun notificationOpened(result: OSNotificationOpenResult?) {

        // A null result, missing extra data or missing articleId all lead to the home page.
        if (result != null) {
            val notification = result.notification

            val additionalData = notification.payload.additionalData

            if (additionalData != null) {
                val intent = Intent()
                intent.setClass(context, DetailsActivity::class.java)
                // NEW_TASK together with MULTIPLE_TASK opens the details screen in a new task each
                // time.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                if (additionalData.has("articleId")) {
                    // DetailsActivity reads the article id from the "entityID" extra. For example,
                    // {"articleId":"42"} passes "42".
                    intent.putExtra("entityID", additionalData.getString("articleId"))
                    context.startActivity(intent)
                } else {
                    goToHomePage()
                }
            } else {
                goToHomePage()
            }
        } else {
            goToHomePage()
        }
    }

    private fun goToHomePage() {
        val intent = Intent()
        intent.setClass(context, HomeActivity::class.java)
        // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        context.startActivity(intent)
    }
}
