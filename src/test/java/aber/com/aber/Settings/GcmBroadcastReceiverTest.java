/*
 * Sends push broadcasts to the app's receiver while the home screen is open. Each test checks the
 * notification badge, the stored counter and the logout handling. The receiver's notification_type
 * is static, so it is reset after every test.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.NotificationList;
import aber.com.aber.User_Profile.Screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the push service hands them to the manifest's receiver, while Anna's home screen runs. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    /**
     * Anna's home screen, built fresh in start for each test.
     */
    private HomeScreen home;
    /**
     * The app's default preferences, where the receiver keeps the counter and reads the
     * notification switch and user id.
     */
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        home = new Screens("1", "1").home;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Waits until a seeded question shows in the feed, so the screen's first loads are done
        // before any push arrives.
        TestSupport.waitFor(() -> StartApp.visibleTexts(home.getWindow().getDecorView()).contains("Is this mushroom safe to eat?"));
    }

    @After
    public void backToTheHomeRoute() {
        // The type is app-wide; a later start goes through the splash, which sets "a".
        GcmBroadcastReceiver.notification_type = "a";
    }

    /**
     * Wraps the details in the "custom" JSON shape under "a", with category set to the app's
     * package so the manifest's receiver matches. Idling the main looper runs the receiver and its
     * UI updates before the caller asserts.
     */
    private static void push(String details) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("aber.com.aber")
                .putExtra("custom", "{\"a\":{\"subtitle\":\"New\",\"details\":{" + details + "}}}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushRaisesTheCounterAndBadgeOnlyWhileNotificationsAreOn() {
        TextView badge = (TextView) home.findViewById(R.id.tvCounter);
        push("\"notification_type\":\"Like\",\"question_id\":\"1\"");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        push("\"notification_type\":\"Follow\",\"user_id\":\"4\"");
        assertEquals("2", badge.getText().toString());
        assertEquals("2", prefs.getString("counter", null));

        // The switch is read from preferences as the string "0". With it off, the third push
        // changes neither the badge nor the stored counter.
        prefs.edit().putString("is_notification_on", "0").commit();
        push("\"notification_type\":\"Answer\",\"question_id\":\"3\"");
        assertEquals("2", badge.getText().toString());
        assertEquals("2", prefs.getString("counter", null));
    }

    @Test
    public void logoutPushForTheLoggedInUserLogsOutToTheLoginScreen() {
        ShadowToast.reset();
        // A logout for another account is ignored: no badge, and the bell opens her notifications;
        // the requests run one after the other, so a second server reply would show before the one
        // awaited below.
        push("\"notification_type\":\"logout\",\"user_id\":\"2\"");
        // The badge stays hidden, so the logout push for user 2 was not counted as a notification.
        assertEquals(View.GONE, home.findViewById(R.id.tvCounter).getVisibility());
        home.findViewById(R.id.bellFrameLayout).performClick();
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NotificationList);
        // No activity was started, so that logout push did not send her to the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        push("\"notification_type\":\"logout\",\"user_id\":\"1\"");
        TestSupport.waitFor(() -> prefs.getString("user_id", null) == null);
        // Toasts were reset at the start, so exactly one toast means the logout showed only its
        // own message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
    }
}
