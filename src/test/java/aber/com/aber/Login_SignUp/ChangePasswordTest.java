/*
 * Opens the change password screen from settings and checks three outcomes. A mismatch is refused
 * locally, a wrong old password is refused by the server, and a valid change returns to
 * SettingsFragment. A fresh login then proves the new password works. Setting the stored login
 * type away from email hides the entry point. openSettings, shown and reopen come from
 * SettingsFragmentTest.
 */
package aber.com.aber.Login_SignUp;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.Settings.SettingsFragment;
import aber.com.aber.TestSupport;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static aber.com.aber.Settings.SettingsFragmentTest.openSettings;
import static aber.com.aber.Settings.SettingsFragmentTest.reopen;
import static aber.com.aber.Settings.SettingsFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Fills the old, new and confirm fields, then taps submit; each attempt reuses the same
     * fields.
     */
    private static void submit(HomeScreen home, String old, String fresh, String confirm) {
        ((EditText) home.findViewById(R.id.edOldPassword)).setText(old);
        ((EditText) home.findViewById(R.id.edNewPassword)).setText(fresh);
        ((EditText) home.findViewById(R.id.edConfirmPassword)).setText(confirm);
        home.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void changesThePasswordForEmailLoginsOnly() throws Exception {
        HomeScreen home = openSettings();
        home.findViewById(R.id.rlChangePass).performClick();
        TestSupport.waitWithFrames(() -> shown(home) instanceof ChangePassword);

        submit(home, "secret1", "fresh77", "fresh78");
        // The mismatch is caught before any request is sent, so its toast is read at once.
        assertEquals(home.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        submit(home, "wrong", "fresh77", "fresh77");
        TestSupport.waitWithFrames(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        submit(home, "secret1", "fresh77", "fresh77");
        TestSupport.waitWithFrames(() -> shown(home) instanceof SettingsFragment);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // A separate login screen, built directly rather than from an intent, to confirm the
        // server now accepts the new password.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edEmail)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.edPassword)).setText("fresh77");
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitWithFrames(() -> login.isFinishing());

        // commit rather than apply, so the value is written before reopen reads it.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("logintype", "facebook").commit();
        reopen(home);
        assertEquals(View.GONE, home.findViewById(R.id.rlChangePass).getVisibility());
    }
}
