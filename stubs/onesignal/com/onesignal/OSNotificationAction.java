// Stand-in for the OneSignal push SDK's OSNotificationAction (com.onesignal), which no registry serves:
// how the person acted on a notification.
package com.onesignal;

public class OSNotificationAction {

    /**
     * OneSignal also has ActionTaken here.
     */
    public enum ActionType { Opened }

    public ActionType type;
}
