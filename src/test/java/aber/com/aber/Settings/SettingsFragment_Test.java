/*
 * Robolectric tests of SettingsFragment_ placed straight into the home screen's frame, without
 * navigating from the feed. start gives each test a reset server, a logged-in Anna and the
 * fragment on screen. The helpers from SettingsFragmentTest confirm dialogs, tap the bar and read
 * the profile. The tests check failed requests, the switch, the range bar, the rows that open
 * other screens, and the account dialogs.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.Login_SignUp.ChangePassword;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.BlockUser;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static aber.com.aber.Settings.SettingsFragmentTest.profile;
import static aber.com.aber.Settings.SettingsFragmentTest.shown;
import static aber.com.aber.Settings.SettingsFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragment_Test {

    private HomeScreen home;

    /**
     * A new fragment is put into the frame each time, so calling show again rebuilds it from the
     * stored settings.
     */
    private void show() {
        UpdateFragments.setFragment(home.getSupportFragmentManager().beginTransaction(), new SettingsFragment_(), R.id.frame);
        TestSupport.waitWithFrames(() -> shown(home) instanceof SettingsFragment_);
    }

    /**
     * Shows the fragment again first, since the previous row's screen has replaced it in the
     * frame.
     */
    private void open(int row, Class<?> screen) {
        show();
        home.findViewById(row).performClick();
        TestSupport.waitWithFrames(() -> screen.isInstance(shown(home)));
    }

    /**
     * Taps the switch and waits until the server's reply shows the given toast.
     */
    private void toggle(String message) {
        home.findViewById(R.id.switchPushNotification).performClick();
        TestSupport.waitWithFrames(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Before
    public void start() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        ShadowChoreographer.setPaused(true);
        TestSupport.loginAs("1", "1");
        home = (HomeScreen) StartApp.launch();
        show();
    }

    @Test
    public void failedRequestsCloseTheirDialogAndChangeNothing() throws Exception {
        SettingsFragment_ settings = (SettingsFragment_) shown(home);
        StubServer.stop();
        try {
            home.findViewById(R.id.switchPushNotification).performClick();
            SettingsFragmentTest.settled(settings.progress_dialog);
            tap((SeekBar) home.findViewById(R.id.seekBarRange), 50);
            SettingsFragmentTest.settled(settings.progress_dialog);
            home.findViewById(R.id.rlLogOut).performClick();
            SettingsFragmentTest.confirm("Are you sure you want to Logout", DialogInterface.BUTTON_POSITIVE);
            SettingsFragmentTest.settled(settings.progress_dialog);
        } finally {
            StubServer.ensureStarted();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // The three stored values are joined into one string: notifications on, range 250 and user
        // 1, none of them changed by the failed requests.
        assertEquals("1 250 1", prefs.getString("is_notification_on", null) + " " + prefs.getString("search_range", null)
                + " " + prefs.getString("user_id", null));
    }

    @Test
    public void switchSeekBarAndRowsWorkInHomeScreensFrame() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);

        // Turning it off and then on again means the server and preferences both end at "1".
        toggle("Notifications turned off");
        toggle("Notifications turned on");
        assertEquals("1", profile().getString("is_notification_on"));
        assertEquals("1", prefs.getString("is_notification_on", null));

        int progress = tap((SeekBar) home.findViewById(R.id.seekBarRange), 50);
        String miles = progress / 5.0F + "";
        TestSupport.waitWithFrames(() -> ("Search range updated to " + miles + " miles").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(miles, profile().getString("search_range"));

        show();
        assertTrue(((Switch) home.findViewById(R.id.switchPushNotification)).isChecked());
        assertEquals(progress, ((SeekBar) home.findViewById(R.id.seekBarRange)).getProgress());
        // This fragment's label puts no space between the miles and "Miles".
        assertEquals(miles + "Miles", ((TextView) home.findViewById(R.id.tvProgressUpdate)).getText().toString());

        // Each row replaces the fragment in the frame with its own screen, which is awaited by
        // class.
        open(R.id.rlChangeLanguage, ChangeLanguageFragement.class);
        open(R.id.rlBlockedUser, BlockUser.class);
        open(R.id.rlChangePass, ChangePassword.class);

        show();
        home.findViewById(R.id.rlDeleteAccount).performClick();
        // The delete dialog is declined with its neutral button, so the account is still there for
        // the logout below.
        SettingsFragmentTest.confirm("Are you sure you want to delete Account", DialogInterface.BUTTON_NEUTRAL);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // NO sends nothing
        home.findViewById(R.id.rlLogOut).performClick();
        SettingsFragmentTest.confirm("Are you sure you want to Logout", DialogInterface.BUTTON_POSITIVE);
        // The cleared user id shows the logout completed; the login activity is started next.
        TestSupport.waitWithFrames(() -> prefs.getString("user_id", null) == null);
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
