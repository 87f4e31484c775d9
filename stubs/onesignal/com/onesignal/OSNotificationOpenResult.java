// Stand-in for the OneSignal push SDK's OSNotificationOpenResult (com.onesignal), which no registry
// serves: the opened notification and the action that opened it.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
