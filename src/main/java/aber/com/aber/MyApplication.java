/*
 * Sets up process-wide services when the app starts. It initialises Universal Image Loader with
 * default settings and starts OneSignal push with a handler for opened notifications. It also
 * keeps a static count of pending notifications.
 */
package aber.com.aber;

import aber.com.aber.fcm.MyNotificationOpenedHandler;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    // Notifications received and not yet looked at; the bell resets it.
    private static int pendingNotificationsCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so later ImageLoader.getInstance().displayImage calls find the
        // loader already initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler(this))
                .init();
    }

    public static int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    /**
     * Not persisted: as a static field it starts again at 0 in each new process.
     */
    public static void setPendingNotificationsCount(int count) {
        pendingNotificationsCount = count;
    }
}
