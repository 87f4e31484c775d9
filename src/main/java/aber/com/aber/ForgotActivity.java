/*
 * Collects an email address, checks it on the device, then posts it to the password-reset endpoint
 * from a background task. The submit handler stores the typed text in the email field, and the
 * task reads that field in doInBackground. The activity's progress dialog is shown before the
 * request and dismissed when it ends. A status_code of "1" sends the returned id to the OTP screen
 * as USER_ID and closes this screen; any other status shows the server's message.
 */
package aber.com.aber;

import aber.com.aber.Login_SignUp.OTPActivity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanviza.LanviZa;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AbstractActivity {

    ImageView ivBack;
    EditText emaild;
    String email ;
    TextView submit;
    ProgressDialog progress_dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_password);
        LanviZa.begin(this, "YOUR_LANVIZA_APP_TOKEN");
        progress_dialog = new ProgressDialog(this,R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        emaild = (EditText) findViewById(R.id.lblEmail);
        submit = (TextView) findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here on the UI thread and kept in a field, so the background
                // task can send it without touching the view.
                email = emaild.getText().toString();
                // Emptiness is checked before format, so a blank field gets the "enter email"
                // prompt rather than the invalid-address message.
                if (emaild.getText().toString().length() == 0


                ){
                    show(getResources().getString(R.string.EnterEmail));
                }
                else if (!ValidationMethod.emailValidation(email)){
                    show(getString(R.string.valid_email_essential));
                } else if (new ConnectionDetector(ForgotActivity.this).isConnectingToInternet()) {
                    new Forgotpassword().execute();
                } else {
                    show(getString(R.string.no_internet));
                }

            }
        });
    }

    @Override
    public void show(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling runs, the login screen is started explicitly and this
        // one finished, so back always leads to login.
        super.onBackPressed();
        Intent intent = new Intent(ForgotActivity.this,Login_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Stores both values under fixed keys in the default preferences; commit writes them
     * synchronously before returning.
     */
    private void savePreferences(String user_id, String country_id) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ForgotActivity.this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", user_id);
        editor.putString("country_id", country_id);
        editor.commit();
    }

    class Forgotpassword extends AsyncTask<URL, Integer, String> {

        /**
         * Stays null when the post throws, which onPostExecute reports as a connection problem.
         */
        String strResponce = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        /**
         * The capacity of 5 is only an initial size; a single email pair is added per run.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);

        @Override
        protected String doInBackground(URL... urls) {
            try {
                params.add(new BasicNameValuePair("email", email));
                Log.e("Params...", "" + params);
                // Any exception from the request is caught and logged, leaving strResponce null.
                strResponce = IOUtils.getPostURLResponse(params, Aber_Constant.forgot, ForgotActivity.this, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return strResponce;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // no response (request failed), nothing to parse
            if (result == null) {
                show(getString(R.string.no_internet));
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                // getString throws JSONException when status_code or id is absent; the catch below
                // only prints it, so the user sees no message after the dialog closes.
                if (jsono.getString("status_code").equals("1")) {

                    jsono.getString("message");
                    String id = jsono.getString("id");
                    show(getString(R.string.reset_pass_otp));
                    Intent emailsent = new Intent(getApplicationContext(), OTPActivity.class);
                    emailsent.putExtra("USER_ID", id);
                    startActivity(emailsent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    // Finishing here keeps back on the OTP screen from returning to this form.
                    finish();

                } else {
                    show(jsono.getString("message"));

                }
 }

            catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    }
