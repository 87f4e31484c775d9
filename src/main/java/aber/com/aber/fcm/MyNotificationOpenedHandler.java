/*
 * Handles a tap on a OneSignal push notification. It reads the payload's additional data, stores
 * the notification type, and stores the matching question or user id in static fields of other
 * classes. It then brings HomeScreen forward. The fields are written before startApp() so they are
 * already set when the activity is launched. The Application given to the constructor is the only
 * context used for the launch.
 */
package aber.com.aber.fcm;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    Bitmap bm = null;
    String msg = null;
    SharedPreferences prfs;
    Context context;
    Context contxt;
    private String mIs_notification_on;
    private Application application;

    /**
     * The Application is kept because the handler has no Activity of its own to start HomeScreen
     * from.
     */
    public MyNotificationOpenedHandler(Application application) {
        this.application = application;
    }

    /**
     * Copies ids from the opened notification into static fields of other classes, then brings
     * HomeScreen forward. If additional data, details or notification_type is missing, HomeScreen
     * opens on its home feed ("a").
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        Log.e("OneSignlBody", String.valueOf(result.notification.payload.body));
        Log.e("OneSignlAdditilnData", String.valueOf(result.notification.payload.additionalData));
        Log.e("OneSignlTitle", String.valueOf(result.notification.payload.title));
        Log.e("OneSignlToJsonObj", String.valueOf(result.notification.payload.toJSONObject()));

        try {
            // data is null when the payload has no additional data; then there are no details.
            JSONObject notification_data = (data == null ? new JSONObject() : data).getJSONObject("details");
            // getString throws JSONException when the key is absent, which sends control to the
            // catch below.
            GcmBroadcastReceiver.notification_type = notification_data.getString("notification_type");
            Log.e("OnesignlNotifiType",GcmBroadcastReceiver.notification_type);
            // Matching is exact and case-sensitive, which is why both "tagged" and "Tagged" are
            // listed. Types not named here or in the Follow branch set only notification_type and
            // leave the id fields as they were.
            if (GcmBroadcastReceiver.notification_type.equals("Ask Question") ||
                    GcmBroadcastReceiver.notification_type.equals("question_nearby") ||
                    GcmBroadcastReceiver.notification_type.equals("Answer") ||
                    GcmBroadcastReceiver.notification_type.equals("tagged") ||
                    GcmBroadcastReceiver.notification_type.equals("Tagged") ||
                    GcmBroadcastReceiver.notification_type.equals("Like")) {
                // optString gives "" when question_id is absent, so ques_id is cleared rather than
                // left stale.
                GcmBroadcastReceiver.ques_id = notification_data.optString("question_id");
            } else if (GcmBroadcastReceiver.notification_type.equals("Follow")) {
                // The same user_id goes into both fields; an absent key gives "" for each.
                SearchFragement.ide = notification_data.optString("user_id");
                SearchFragement.ide1 = notification_data.optString("user_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // nothing to route on: HomeScreen opens on its home feed
            GcmBroadcastReceiver.notification_type = "a";
        }
        // Runs after the try and after the catch, so the app opens even when the payload has no
        // usable details.
        startApp();

    }

    private void startApp() {
        Intent intent = new Intent(application, HomeScreen.class);
        // NEW_TASK is needed to start an activity from a non-Activity context. REORDER_TO_FRONT
        // brings an existing HomeScreen instance forward instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

}
