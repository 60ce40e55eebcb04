/*
 * Sets up OneSignal push once when the app process starts, shows notifications even while the app
 * is open, and sends taps on them to NotificationOpened.
 */
package com.elbevio.urdunews

import android.app.Application
import com.onesignal.OneSignal
import com.elbevio.urdunews.services.NotificationOpened

class UrduNewsApp:Application(){

    override fun onCreate(){
        super.onCreate()
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(NotificationOpened(applicationContext))
                .init()

    }

}
