/*
 * Handles email login. The button checks that the email is non-empty and well formed and that a
 * connection exists, then LoginTask posts email and password off the UI thread. On status_code
 * "1", savePreferences stores the user's id, country, notification flag, search range and login
 * type, a static notification type is set on GcmBroadcastReceiver, and HomeScreen replaces this
 * screen. Otherwise the server's message is shown. The forgot link swaps to ForgotActivity.
 */
package aber.com.aber;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.activity.AbstractActivity;
import aber.com.aber.checkinternetconnection.ValidationMethod;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.utils.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
 * Email login. On success it stores the prefs the other screens read and opens the home feed.
 */
public class Login_Activity extends AbstractActivity {

    EditText edEmail, edPassword;
    TextView btnLogin, tvForgot;
    String email, password;
    ProgressDialog progress_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        progress_dialog = new ProgressDialog(this, R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        edEmail = (EditText) findViewById(R.id.edEmail);
        edPassword = (EditText) findViewById(R.id.edPassword);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        tvForgot = (TextView) findViewById(R.id.tvForgot);

        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login_Activity.this, ForgotActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                // finish() removes the login screen, so back from ForgotActivity does not come
                // here.
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = edEmail.getText().toString();
                password = edPassword.getText().toString();
                // The password is not checked locally; an empty one is sent for the server to
                // reject.
                if (email.length() == 0) {
                    show(getString(R.string.EnterEmail));
                } else if (!ValidationMethod.emailValidation(email)) {
                    show(getString(R.string.valid_email_essential));
                } else if (new ConnectionDetector(Login_Activity.this).isConnectingToInternet()) {
                    new LoginTask().execute();
                } else {
                    show(getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Reads id, country_id, is_notification_on and search_range from the response's data object.
     * getString throws JSONException if any is missing, and because commit() runs last, a failure
     * partway leaves the stored preferences unchanged.
     */
    private void savePreferences(JSONObject user) throws JSONException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Login_Activity.this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", user.getString("id"));
        editor.putString("country_id", user.getString("country_id"));
        editor.putString("is_notification_on", user.getString("is_notification_on"));
        // Settings keeps the range as seek bar progress, five steps per mile; the server sends miles.
        editor.putString("search_range", Math.round(Float.valueOf(user.getString("search_range")) * 5) + "");
        editor.putString("logintype", "email");
        // commit() writes synchronously on the UI thread before HomeScreen is started.
        editor.commit();
    }

    class LoginTask extends AsyncTask<URL, Integer, String> {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("password", password));
                // Any exception leaves result null.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.login, Login_Activity.this, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // Null means the request failed: the dialog closes and the user stays on the form with
            // no message.
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                if (jsono.getString("status_code").equals("1")) {
                    savePreferences(jsono.getJSONObject("data"));
                    GcmBroadcastReceiver.notification_type = "a";
                    startActivity(new Intent(Login_Activity.this, HomeScreen.class));
                    // finish() after starting HomeScreen takes the login screen off the back
                    // stack.
                    finish();
                } else {
                    // Every non-success response shows the server's own message text.
                    show(jsono.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
