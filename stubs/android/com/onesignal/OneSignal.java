// Stand-in for the OneSignal push SDK: init() keeps the open handler the app
// gives it, handleNotificationOpen() delivers a notification open to that handler as the push
// service would, and setSubscription() keeps the subscription state.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /** Collects the open handler; init() keeps it. The display options change nothing here. */
    public static final class Builder {
        private NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            initialized = this;
        }

        public NotificationOpenedHandler getNotificationOpenedHandler() {
            return openedHandler;
        }
    }

    private static Builder initialized;
    private static boolean subscribed = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** Test hook: the state last given to setSubscription(), true until then. */
    public static boolean getSubscription() {
        return subscribed;
    }

    /** Test hook: the settings kept by the last init(), or null before any init(). */
    public static Builder getInitSettings() {
        return initialized;
    }

    /**
     * Test hook: acts as the service does when the user taps a notification carrying
     * additionalData (may be null): builds the result and hands it to the kept open handler.
     */
    public static void handleNotificationOpen(JSONObject additionalData) {
        if (initialized == null) {
            throw new IllegalStateException("OneSignal init() was not called");
        }
        if (initialized.openedHandler != null) {
            OSNotification notification = new OSNotification(new OSNotificationPayload(additionalData));
            initialized.openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
        }
    }
}
