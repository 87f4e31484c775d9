// Stand-in for the OneSignal push SDK's OSNotification (com.onesignal), which no registry serves: a
// received notification and its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
