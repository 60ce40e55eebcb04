// Stand-in for the OneSignal push SDK: a notification's payload; additionalData holds the
// sender's custom keys (null when there are none).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;

    public OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
