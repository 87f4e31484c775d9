/*
 * Exercises the email login screen and the password reset flow against StubServer, moving between
 * activities by reading the intent each one starts. Setup starts and resets the server, pauses the
 * choreographer and launches the app with no saved account, which gives Login_Activity. Failures
 * are checked through the latest toast text, and successes through the activity finishing and the
 * next activity it started. The tests also check that a later launch goes straight to HomeScreen,
 * and that a reset password replaces the old one.
 */
package aber.com.aber;

import aber.com.aber.Home.HomeFragment_;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_SignUp.OTPActivity;
import aber.com.aber.info.Aber_Constant;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login_Activity login;

    @Before
    public void startWithoutAccount() throws Exception {
        StubServer.ensureStarted();
        // Runs before each test, so server changes made by an earlier test, such as a reset
        // password, don't carry into the next one.
        StubServer.reset();
        ShadowChoreographer.setPaused(true); // frames only as time passes: the progress spinner can't spin in an idle
        // The cast holds because no account is saved yet, so the launch lands on the login screen.
        login = (Login_Activity) StartApp.launch();
    }

    /**
     * Asserts that the activity started from the given one has the expected type, then builds it
     * from that same intent so its extras pass through. getNextStartedActivity takes the intent
     * off Robolectric's list, so each started activity can be fetched only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void logIn(Login_Activity login, String email, String password) {
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Polls with frames running, since these toasts appear only after the server reply comes back.
     */
    private static void waitForToast(String text) {
        TestSupport.waitWithFrames(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRefusesBadInputReachesHomeAndIsSkippedNextStart() throws Exception {
        logIn(login, "", "secret1");
        // An empty email is refused locally and at once, so the toast is read without waiting.
        assertEquals(login.getString(R.string.EnterEmail), ShadowToast.getTextOfLatestToast());
        logIn(login, "anna.example.com", "secret1");
        assertEquals(login.getString(R.string.valid_email_essential), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request: its progress dialog never showed

        logIn(login, "anna@example.com", "wrong");
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());

        logIn(login, "anna@example.com", "secret1");
        TestSupport.waitWithFrames(() -> login.isFinishing());
        HomeScreen home = next(login, HomeScreen.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment_);
        // Anna's 50 miles, kept as the settings seek bar's progress (five steps per mile)
        assertEquals("250", PreferenceManager.getDefaultSharedPreferences(home).getString("search_range", null));

        // The second launch skips login because the successful login above stored the session.
        assertTrue(StartApp.launch() instanceof HomeScreen);
    }

    @Test
    public void forgotPasswordResetsWithTheCode() {
        login.findViewById(R.id.tvForgot).performClick();
        ForgotActivity forgot = next(login, ForgotActivity.class);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // Exactly one toast: the empty email check shows a single message and sends no request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(forgot.getString(R.string.EnterEmail), ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.lblEmail, "nobody@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Email not registered");

        // The code goes to the mailbox only: the reply to whoever asked doesn't hold it.
        String reply = TestSupport.post(Aber_Constant.forgot, "email", "ben@example.com");
        // The reply is used as the assert message, so a failure shows what the server sent back.
        assertFalse(reply, reply.contains(StubServer.mailedCode("ben@example.com")));

        type(forgot, R.id.lblEmail, "ben@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitWithFrames(() -> forgot.isFinishing());
        assertEquals(forgot.getString(R.string.reset_pass_otp), ShadowToast.getTextOfLatestToast());
        OTPActivity otp = next(forgot, OTPActivity.class);

        // A malformed code, even with a valid new password typed in, must be refused and must
        // leave the code screen open.
        type(otp, R.id.edOtp, "000000x");
        type(otp, R.id.edNewPassword, "newpass9");
        otp.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Invalid one time code");
        assertFalse(otp.isFinishing());

        type(otp, R.id.edOtp, StubServer.mailedCode("ben@example.com"));
        otp.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitWithFrames(() -> otp.isFinishing());
        assertEquals("Password reset successfully", ShadowToast.getTextOfLatestToast());

        Login_Activity again = next(otp, Login_Activity.class);
        // The old password now fails and the new one logs in.
        logIn(again, "ben@example.com", "secret2");
        waitForToast("Invalid email or password");
        logIn(again, "ben@example.com", "newpass9");
        TestSupport.waitWithFrames(() -> again.isFinishing());
        next(again, HomeScreen.class);
    }
}
