package aber.com.aber.Login_SignUp;

import aber.com.aber.ForgotActivity;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.TestSupport;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;

import android.content.Intent;
import android.widget.EditText;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {

    private Intent otpIntent;

    @Before
    public void forgotPassword() {
        StubServer.ensureStarted();
        StubServer.reset();
        final ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.lblEmail)).setText("ben@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(() -> forgot.isFinishing());
        otpIntent = shadowOf(forgot).getNextStartedActivity();
    }

    private OTPActivity enter(String code, String password) {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        ((EditText) otp.findViewById(R.id.edOtp)).setText(code);
        ((EditText) otp.findViewById(R.id.edNewPassword)).setText(password);
        otp.findViewById(R.id.btnSubmit).performClick();
        return otp;
    }

    @Test
    public void rightCodeSetsTheNewPasswordAndOpensLogin() throws Exception {
        final OTPActivity otp = enter(otpIntent.getStringExtra("OTP_MSG"), "newpass9");
        TestSupport.waitFor(() -> otp.isFinishing());

        assertEquals(Login_Activity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", "ben@example.com"));
        params.add(new BasicNameValuePair("password", "newpass9"));
        assertEquals("1", new JSONObject(IOUtils.getPostURLResponse(params, Aber_Constant.login, null, null)).getString("status_code"));
    }

    @Test
    public void wrongCodeIsRefused() {
        OTPActivity otp = enter("000000x", "newpass9");

        assertEquals(otp.getString(R.string.otp_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(otp.isFinishing());
    }
}
