/*
 * Receives OneSignal callbacks for notifications that arrive while the app runs.
 */
package com.elbevio.urdunews.services

import com.onesignal.OSNotification
import com.onesignal.OneSignal

class NotificationReceived : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(notification: OSNotification?) {
        TODO("not implemented")
    }
}
