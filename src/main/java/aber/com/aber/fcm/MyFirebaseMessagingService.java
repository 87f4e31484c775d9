/*
 * Receives Firebase Cloud Messaging data messages and pulls a notification type out of a JSON
 * string nested in the payload. The type is published through a static field on
 * GcmBroadcastReceiver for other code to read. The data goes from the data map to a JSONObject,
 * then to the "custom" string, which is parsed again, then through "a" and "details" to
 * "notification_type". A private helper builds a notification whose tap opens HomeScreen with a
 * parentId extra.
 */
package aber.com.aber.fcm;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Only reads notification_type from the nested JSON custom.a.details and stores it in
     * GcmBroadcastReceiver.notification_type, which the app routes on; it posts nothing. Any
     * missing key or bad JSON is swallowed by the empty catch,
     * leaving the previous value in place.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("dataChat", remoteMessage.getData().toString());


        try {

            Map<String, String> params = remoteMessage.getData();

            // The data map is flat string pairs, so nested structure can only arrive as JSON text
            // inside one of the values.
            JSONObject object = new JSONObject(params);

            Log.e("JSON_OBJECT", object.toString());

            // "custom" holds JSON as a string, not an object, so it has to be parsed again on the
            // next lines.
            String custom = object.getString("custom");
            Log.e("custom", custom);

            JSONObject customJson = new JSONObject(custom);
            JSONObject jsonObject = customJson.getJSONObject("a");

            JSONObject details = jsonObject.getJSONObject("details");

            // The static field is overwritten only when every lookup above succeeds.
            GcmBroadcastReceiver.notification_type = details.getString("notification_type");
            Log.e("type", GcmBroadcastReceiver.notification_type);

        } catch (Exception ex) {

        }
    }


    private void sendNotification(String recieverId) {

        // parentId carries the receiver id to HomeScreen, and CLEAR_TOP removes activities stacked
        // above an existing HomeScreen.
        Intent intent = new Intent(this, HomeScreen.class);
        intent.putExtra("parentId", recieverId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


        // FLAG_ONE_SHOT lets the PendingIntent be used once; request code 0 is shared by every
        // call.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is fixed, so each notification posted here replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}
