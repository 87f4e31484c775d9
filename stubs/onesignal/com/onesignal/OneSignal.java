// Stand-in for the OneSignal push SDK's entry point (com.onesignal.OneSignal), which no registry serves:
// it keeps the opened-handler registered at start and hands it an open result when a notification is
// opened (handleNotificationOpen, called by the push side or a test).
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * A notification was opened. data is its push data, strings as the push service delivers them:
     * "title", "alert" (the body) and "custom", JSON text whose "a" object is the additional data.
     */
    public static void handleNotificationOpen(JSONObject data) throws JSONException {
        // Dropped here before init; OneSignal keeps such opens for the handler.
        if (openedHandler == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = data.optString("title", null);
        payload.body = data.optString("alert", null);
        String custom = data.optString("custom", null);
        payload.additionalData = custom == null ? null : new JSONObject(custom).optJSONObject("a");
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        openedHandler.notificationOpened(result);
    }
}
