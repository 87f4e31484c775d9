package aber.com.aber.Login_SignUp;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.Settings.SettingsFragment;
import aber.com.aber.TestSupport;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private HomeScreen home;

    @Before
    public void openFromSettings() {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        GcmBroadcastReceiver.notification_type = "a";
        TestSupport.signApp();
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.setting) != null);
        home.findViewById(R.id.setting).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.rlChangePass) != null);
        home.findViewById(R.id.rlChangePass).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.edOldPassword) != null);
    }

    private void submit(String old, String fresh, String confirm) {
        ((EditText) home.findViewById(R.id.edOldPassword)).setText(old);
        ((EditText) home.findViewById(R.id.edNewPassword)).setText(fresh);
        ((EditText) home.findViewById(R.id.edConfirmPassword)).setText(confirm);
        home.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void changesThePasswordAndGoesBackToSettings() {
        submit("secret1", "fresh77", "fresh77");
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof SettingsFragment);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        submit("secret1", "fresh77", "fresh78");
        assertEquals(home.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ChangePassword);
    }
}
