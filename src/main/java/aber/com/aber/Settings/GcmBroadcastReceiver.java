package aber.com.aber.Settings;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_Activity;
import aber.com.aber.MyApplication;
import aber.com.aber.R;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.utils.AppForegroundStateManager;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver implements AppForegroundStateManager.OnAppForegroundStateChangeListener {
    public static String notification_type = null;
    public static String ques_id = null;
    public static String user_id;
    static String appIsRunning = null;
    Context context, contxt;
    Bitmap bm = null;    SharedPreferences prfs;
    String msg = null;    String userId;
    Activity activity = (Activity) context;
    private String mIs_notification_on;
    String url;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        prfs = PreferenceManager.getDefaultSharedPreferences(context);
        // Registers this receiver for foreground changes on every broadcast; appIsRunning is
        // static so the value survives across receiver instances.
        AppForegroundStateManager.getInstance().addListener(this);

        try {
            String badge = intent.getStringExtra("badge");
            String customExtra = intent.getStringExtra("custom");
            // The "custom" extra must be JSON with an "a" object holding "subtitle" and
            // "details.notification_type"; any missing key throws and skips the rest of this
            // block.
            Log.e("CustomNNNN:", customExtra);
            JSONObject custom = new JSONObject(customExtra);
            String description = custom.getJSONObject("a").getString("subtitle");
            this.msg = "" + description;
            JSONObject customData = new JSONObject(customExtra);
            JSONObject additinalData = customData.getJSONObject("a");
            JSONObject detailsData = additinalData.getJSONObject("details");
            if (detailsData.getString("notification_type").equals("logout")) {
                userId = detailsData.getString("user_id");
                Log.e("userIdNotification", userId);
                String currentUserId = prfs.getString("user_id", null);
                // Logs out only when the pushed user_id matches the stored one; a logout meant
                // for another account is dropped before its type is stored or counted.
                if (currentUserId != null && currentUserId.equals(userId)) {
                    url = Aber_Constant.Logout;
                    // url is set before the task starts because doInBackground and onPostExecute
                    // read this field rather than taking it as a parameter.
                    new Delete_Account().execute();
                } else {
                    return;
                }
            }
            notification_type = detailsData.getString("notification_type");

            // Only these four types carry a question_id; for other types ques_id keeps whatever
            // the last matching message set.
            if (notification_type.equals("Ask Question") || notification_type.equals("question_nearby") || notification_type.equals("Answer") || notification_type.equals("Like")) {
                ques_id = detailsData.getString("question_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // notification_type is static and is only reassigned after the payload parses, so on a
            // bad payload this logs the previous message's type (or throws on null, caught below).
            Log.e("notification_type..", notification_type);
            mIs_notification_on = prfs.getString("is_notification_on", null);
                if (mIs_notification_on.equals("1")) {
                    String counter = prfs.getString("counter", null);
                    int number = 0;
                    try {
                        // A missing or non-numeric "counter" leaves number at 0, so the badge
                        // restarts at 1 instead of failing.
                        number = Integer.parseInt(counter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    number += 1;
                    int pendingNotificationsCount = MyApplication.getPendingNotificationsCount();
                    pendingNotificationsCount += 1;
                    MyApplication.setPendingNotificationsCount(pendingNotificationsCount);

                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putString("counter", "" + number);
                    editor.apply();
                    Log.e("Couterrrr", String.valueOf(number));
                    // pendingNotificationsCount was just incremented from the stored value, so
                    // this branch is taken unless that value was negative.
                    if (pendingNotificationsCount > 0) {
                        // Only runs when the "is_notification_on" preference is exactly "1"; a
                        // missing preference throws a NullPointerException here, which the outer
                        // catch swallows, so nothing is counted.
                        Log.e("pendingNotificationsCount", String.valueOf(pendingNotificationsCount));
                        // Reaches into a static view on HomeScreen; if that screen has not created
                        // it, this throws and the outer catch only logs it.
                        HomeScreen.tvCounter.setVisibility(View.VISIBLE);
                        HomeScreen.tvCounter.setText("" + number);
                    } else
                        HomeScreen.tvCounter.setVisibility(View.GONE);
                }
        } catch (Exception e) {
            Log.e("gcm notification error", "gcm notification error");
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the counting in onReceive and posts a system notification; both paths bump the same
     * stored counter and pending count, so calling both would count one message twice.
     */
    private void showNotification(String message) {
        int number = 0;

        try {
            number = Integer.parseInt(prfs.getString("counter",null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        number += 1;
        int pendingNotificationsCount = MyApplication.getPendingNotificationsCount();
        pendingNotificationsCount += 1;
        MyApplication.setPendingNotificationsCount(pendingNotificationsCount);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SharedPreferences.Editor editor = prfs.edit();
        editor.putString("counter", "" + number);
        editor.apply();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(notificationSound)
                        .setNumber(pendingNotificationsCount)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message);

        Intent resultIntent = new Intent(context, HomeScreen.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeScreen.class);
        stackBuilder.addNextIntent(resultIntent);
        // Built from a back stack toward HomeScreen but not attached; the content intent set below
        // is the one the notification uses.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = new Intent(context, HomeScreen.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeScreen instead of stacking a new one on
        // top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotificationManager.notify(100, mBuilder.build());

        if (pendingNotificationsCount > 0) {
            HomeScreen.tvCounter.setVisibility(View.VISIBLE);
            HomeScreen.tvCounter.setText("" + number);
        } else
            HomeScreen.tvCounter.setVisibility(View.GONE);
    }

    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
         /*   code runs when you come into application */
            appIsRunning = "foreground";
            Log.e("AppInMode", "ForeGround ::: " + appIsRunning);

        } else {
            appIsRunning = "background";
            Log.e("AppInMode", "background ::: " + appIsRunning);
        }
    }

    /**
     * Posts user_id to the logout URL off the main thread, then clears the stored user on success.
     */
    class Delete_Account extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params;

        public Delete_Account() {
            super();
            params = new ArrayList<NameValuePair>(1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... params1) {

            String result = null;
            try {

                params.add(new BasicNameValuePair("user_id", userId));
                Log.e("Params...", "" + params);
                // activity is cast from context when the receiver is built, before onReceive sets
                // context, so null is passed here.
                result = IOUtils.getPostURLResponse(params, url, activity, context);
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }

            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            // No response from the server (request failed)
            if (results == null) {
                return;
            }
            try {

                JSONObject jsono = new JSONObject(results);
                String status = jsono.getString("status_code");
                Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                // Only a "status_code" of "1" counts as success; anything else just shows the
                // server message a second time.
                if (status.equals("1")) {
                    if (url.equals(Aber_Constant.Logout)) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = settings.edit();
                        // The stored user_id is cleared only when the request went to the logout
                        // URL, so later pushes no longer match this device.
                        editor.putString("user_id", null);

                        editor.commit();
                    }
                    // If no foreground change has been seen yet, appIsRunning stays null and the
                    // Facebook session is not cleared at all.
                    if (appIsRunning != null) {
                        if (appIsRunning.equalsIgnoreCase("foreground")) {
                            LoginManager.getInstance().logOut();
                            Intent intent = new Intent(context, Login_Activity.class);
                            // NEW_TASK is required because startActivity is called with a
                            // non-Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            Log.e("isRunningApp", "true ::::: " + appIsRunning);
                        } else {
                            LoginManager.getInstance().logOut();
                            Log.e("isRunningApp", "false ::::: " + appIsRunning);
                        }
                    }
                } else {
                    Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
