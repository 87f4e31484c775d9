package aber.com.aber;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    private Login_Activity logIn(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginStoresTheAccountAndOpensHome() {
        final Login_Activity login = logIn("anna@example.com", "secret1");
        TestSupport.waitFor(() -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("a", GcmBroadcastReceiver.notification_type);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("1", prefs.getString("user_id", null));
        assertEquals("1", prefs.getString("country_id", null));
        assertEquals("1", prefs.getString("is_notification_on", null));
        assertEquals("50", prefs.getString("search_range", null));
        assertEquals("email", prefs.getString("logintype", null));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        final Login_Activity login = logIn("anna@example.com", "wrong");
        TestSupport.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString("user_id", null));
    }
}
