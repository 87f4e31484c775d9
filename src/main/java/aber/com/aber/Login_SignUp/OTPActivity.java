/*
 * Resets the password. USER_ID comes from the starting intent, and the user enters the one-time
 * code and a new password. ResetPasswordTask posts user_id, one_time_code and password under a
 * progress dialog. The server's message is always shown, and on status_code "1" the login screen
 * replaces this one with a slide transition.
 */
package aber.com.aber.Login_SignUp;

import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.activity.AbstractActivity;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of "forgot password": the one-time code that the server mailed to the user and a new
 * password, which are posted for USER_ID; the server checks the code.
 */
public class OTPActivity extends AbstractActivity {

    EditText edOtp, edNewPassword;
    TextView btnSubmit;
    String otp_code, user_id, password;
    ProgressDialog progress_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otp);
        progress_dialog = new ProgressDialog(this, R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        // Null when the caller leaves out the extra; the request is still sent with it.
        user_id = getIntent().getStringExtra("USER_ID");
        edOtp = (EditText) findViewById(R.id.edOtp);
        edNewPassword = (EditText) findViewById(R.id.edNewPassword);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = edNewPassword.getText().toString();
                otp_code = edOtp.getText().toString();
                // The code is checked before the password, and each is only tested for being
                // non-empty; the server judges whether the code is right.
                if (otp_code.length() == 0) {
                    show(getString(R.string.otp_wrong));
                } else if (password.length() == 0) {
                    show(getString(R.string.enter_new_password));
                } else {
                    new ResetPasswordTask().execute();
                }
            }
        });
    }

    class ResetPasswordTask extends AsyncTask<URL, Integer, String> {

        /**
         * Sized for the three pairs added in doInBackground; a new task per submit keeps it at
         * three.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("one_time_code", otp_code));
                params.add(new BasicNameValuePair("password", password));
                // Any exception leaves result null, and onPostExecute then returns without a
                // message.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.reset_password, OTPActivity.this, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                // Shown before the status check, so both outcomes give feedback.
                show(jsono.getString("message"));
                if (jsono.getString("status_code").equals("1")) {
                    // On success the user goes back to Login_Activity to sign in with the new
                    // password, and finish() drops this screen from the back stack.
                    startActivity(new Intent(OTPActivity.this, Login_Activity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
