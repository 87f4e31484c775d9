/*
 * Robolectric tests of the Settings screen inside the home screen, run against the stub server.
 * openSettings gives each test a fresh server, a logged-in Anna and the Settings fragment. Its
 * helpers confirm dialogs, tap the range bar and read Anna's profile back from the server. Other
 * Settings tests reuse these static helpers. Frames are paused, so waits go through
 * waitWithFrames.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.DashBoardData;
import aber.com.aber.Home.HomeFragment_;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.info.Aber_Constant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** The app's start for a logged-in Anna (user 1), then Settings from the home feed. */
    public static HomeScreen openSettings() throws Exception {
        StubServer.ensureStarted();
        TestSupport.waitForTasks();   // the feed's rows are static: an earlier test's loads finish first
        // The server's data is reset only after earlier loads have finished, so every test starts
        // from the seeded data.
        StubServer.reset();
        // Frames run only as time passes, so spinners can't animate forever in one idle.
        ShadowChoreographer.setPaused(true);
        // loginAs stores user and session ids before launch, so the start goes straight to the
        // home screen.
        TestSupport.loginAs("1", "1");
        HomeScreen home = (HomeScreen) StartApp.launch();
        // The launched home screen shows the feed, which reopen leaves for Settings.
        reopen(home);
        return home;
    }

    /** Back to the home feed, then its settings icon. */
    public static void reopen(HomeScreen home) {
        goHome(home);
        home.findViewById(R.id.tvSetting).performClick();
        TestSupport.waitWithFrames(() -> shown(home) instanceof SettingsFragment);
    }

    /**
     * Taps the home icon and waits until the feed fragment fills the frame.
     */
    static void goHome(HomeScreen home) {
        home.findViewById(R.id.ivHome).performClick();
        TestSupport.waitWithFrames(() -> shown(home) instanceof HomeFragment_);
    }

    /**
     * The fragment currently in the home screen's frame container, or null if there is none.
     */
    public static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Answers the confirmation dialog, after checking its message. */
    static void confirm(String message, int button) {
        // Takes the most recent dialog; button is one of DialogInterface's BUTTON constants.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
    }

    /**
     * Reads Anna's profile as the server stored it, so the tests can check what a request sent.
     */
    static JSONObject profile() throws Exception {
        return new JSONObject(TestSupport.post(Aber_Constant.get_profile_info, "user_id", "1")).getJSONObject("profile");
    }

    /** A finger's tap on the bar at the point of the given progress; returns the progress it set. */
    static int tap(SeekBar bar, int progress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the bar out
        // x is the padding-left edge plus the track width times progress over max. For example, a
        // 540-wide bar with 20 padding on each side and a max of 500 gives x = 20 + 500 * 50 / 500
        // = 70 for progress 50.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point, at mid-height. The returned progress is
        // what the bar set, which may differ slightly from the one asked for.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return bar.getProgress();
    }

    /** Waits until the request's progress dialog has closed. */
    static void settled(android.app.Dialog progress) {
        // Each request opens a progress dialog; waiting for it to close means the request has
        // finished, whether it failed or not.
        TestSupport.waitWithFrames(() -> !progress.isShowing());
    }

    @Test
    public void failedRequestsCloseTheirDialogAndChangeNothing() throws Exception {
        HomeScreen home = openSettings();
        SettingsFragment settings = (SettingsFragment) shown(home);
        StubServer.stop();
        try {
            home.findViewById(R.id.switchPushNotification).performClick();
            settled(settings.progress_dialog);
            tap((SeekBar) home.findViewById(R.id.seekBarRange), 50);
            settled(settings.progress_dialog);
            home.findViewById(R.id.rlLogOut).performClick();
            confirm(home.getString(R.string.log_out_msg), DialogInterface.BUTTON_POSITIVE);
            settled(settings.progress_dialog);
        } finally {
            StubServer.ensureStarted();
        }
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString("is_notification_on", null));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString("user_id", null));
        assertFalse(home.isFinishing());
    }

    @Test
    public void logOutAfterConfirmation() throws Exception {
        HomeScreen home = openSettings();
        home.findViewById(R.id.rlLogOut).performClick();
        confirm(home.getString(R.string.log_out_msg), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitWithFrames(() -> home.isFinishing());

        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceManager.getDefaultSharedPreferences(home).getString("user_id", null));
        // Logging out finishes the home screen and starts the login activity.
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountAfterConfirmation() throws Exception {
        HomeScreen home = openSettings();
        home.findViewById(R.id.rlDeleteAccount).performClick();
        confirm(home.getString(R.string.delete_account_message), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitWithFrames(() -> home.isFinishing());
        assertEquals("Account deleted successfully", ShadowToast.getTextOfLatestToast());

        // After deletion the login screen is started; logging in with Anna's seeded email and
        // password now fails.
        Intent next = shadowOf(home).getNextStartedActivity();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edEmail)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.edPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitWithFrames(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // The next start shows the login screen, as after Log Out.
        assertTrue(StartApp.launch() instanceof Login_Activity);
    }

    @Test
    public void pushSwitchIsSentAndShownNextVisit() throws Exception {
        HomeScreen home = openSettings();
        Switch push = (Switch) home.findViewById(R.id.switchPushNotification);
        assertTrue(push.isChecked());
        push.performClick();
        TestSupport.waitWithFrames(() -> "Notifications turned off".equals(ShadowToast.getTextOfLatestToast()));
        // The switch's new value is read from the server, not from the UI.
        assertEquals("0", profile().getString("is_notification_on"));

        reopen(home);
        // Reopening builds the fragment again, and its switch shows the stored off state.
        assertFalse(((Switch) home.findViewById(R.id.switchPushNotification)).isChecked());
    }

    @Test
    public void rangeIsSentInMilesShownNextVisitAndUsedByNearby() throws Exception {
        HomeScreen home = openSettings();
        SeekBar bar = (SeekBar) home.findViewById(R.id.seekBarRange);
        assertEquals(250, bar.getProgress()); // Anna's 50 miles
        int progress = tap(bar, 50);
        // A tap cannot land exactly, so progress between 46 and 54 is accepted.
        assertTrue("about 10 miles: " + progress, progress > 45 && progress < 55);
        // Miles are progress / 5 as a float string. Progress 50 gives "10.0", so the toast reads
        // "Search range updated to 10.0 miles".
        String miles = progress / 5.0F + "";
        TestSupport.waitWithFrames(() -> ("Search range updated to " + miles + " miles").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(miles, profile().getString("search_range"));

        reopen(home);
        assertEquals(progress, ((SeekBar) home.findViewById(R.id.seekBarRange)).getProgress());
        // The label under the bar shows the same miles, followed by a space and "Miles".
        assertEquals(miles + " Miles", ((TextView) home.findViewById(R.id.tvProgressUpdate)).getText().toString());

        // London within ~10 miles: Ben's and Anna's questions; not Heathrow's (14 mi) nor Reading's (37 mi)
        goHome(home);
        home.findViewById(R.id.mostnearby).performClick();
        Set<String> ids = new TreeSet<>();
        // The set is cleared on every poll. As a TreeSet of strings it sorts ids as text, so "11"
        // comes between "1" and "3".
        TestSupport.waitWithFrames(() -> {
            ids.clear();
            for (DashBoardData d : HomeFragment_.arrDashBoardData) ids.add(d.getPost_id());
            return ids.toString().equals("[1, 11, 3, 5, 7]");
        });
    }
}
