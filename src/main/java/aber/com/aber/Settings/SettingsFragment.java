/*
 * Builds the settings screen: it restores the push-notification switch and search-range slider
 * from default shared preferences, then sends changes to the server through three AsyncTask inner
 * classes that share one blocking progress dialog. The switch runs SetPushNotifye_Task, and
 * releasing the slider saves the raw progress locally and then runs SetRange_Task. The
 * delete-account and log-out rows both go through one confirmation dialog into Delete_Account,
 * which posts to whichever endpoint the row stored in the url field. Other rows swap in
 * sub-screens through UpdateFragments, and onResume routes the back key and leaves for
 * Login_Activity when a logout notification type is set.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.Login_SignUp.ChangePassword;
import aber.com.aber.R;
import aber.com.aber.UserActions.BlockUser;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.utils.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields written by the click handlers (url, msg) and by the listeners (mIsPushNotify, mRange,
 * seek_progress) are read later by the dialog and the background tasks, so each task uses whatever
 * values were set just before it was started.
 */
public class SettingsFragment extends Fragment {
    /**
     * One dialog shared by all three tasks: each shows it in onPreExecute and dismisses it in
     * onPostExecute, even when the response is null.
     */
    ProgressDialog progress_dialog;
    SharedPreferences sharedPreferences;
    private TextView tvProgressUpdate;
    private RelativeLayout rlBlockedUser, rlDeleteAccount, rlChangePass, rlLogOut, rlChangeLanguage;
    private Switch switchPushNotification;
    private SeekBar seekBarRange;
    /**
     * Both hold "0" or "1" after a switch toggle; mIs_notification_on starts from the stored
     * preference and may be null, and mIsPushNotify is the value actually posted to the server.
     */
    private String mIsPushNotify, mIs_notification_on;
    /**
     * url is chosen by the delete or log-out row before the confirmation dialog opens; mRange is
     * the miles value as text, such as "10.0", not the raw slider progress.
     */
    String country_id, url, msg, user_id, mRange;
    private String search_range;
    int seek_progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Facebook SDK is initialised here so the later LoginManager logOut call in
        // Delete_Account has an initialised SDK.
        FacebookSdk.sdkInitialize(getActivity());
        View v = inflater.inflate(R.layout.settings_, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getActivity().getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        rlBlockedUser = (RelativeLayout) v.findViewById(R.id.rlBlockedUser);
        rlDeleteAccount = (RelativeLayout) v.findViewById(R.id.rlDeleteAccount);
        tvProgressUpdate = (TextView) v.findViewById(R.id.tvProgressUpdate);
        rlChangePass = (RelativeLayout) v.findViewById(R.id.rlChangePass);
        rlLogOut = (RelativeLayout) v.findViewById(R.id.rlLogOut);

        switchPushNotification = (Switch) v.findViewById(R.id.switchPushNotification);
        seekBarRange = (SeekBar) v.findViewById(R.id.seekBarRange);
        rlChangeLanguage = (RelativeLayout) v.findViewById(R.id.rlChangeLanguage);

        // Not cancelable, so the user cannot dismiss the spinner while a request runs; only
        // onPostExecute closes it.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.my_progress_indeterminate));


        // Must run after tvProgressUpdate is found, because LoadPreferences writes into that view.
        LoadPreferences();
        String type = sharedPreferences.getString("logintype", null);
        // A stored value other than "0" or "1", or none at all, leaves the switch in its layout
        // default. The check state is set before the listener below is attached, so restoring it
        // sends no request.
        if(mIs_notification_on != null)
        {
            if (mIs_notification_on.equals("0")) {
                switchPushNotification.setChecked(false);
            } else if (mIs_notification_on.equals("1")) {
                switchPushNotification.setChecked(true);
            }
        }

        // search_range holds the raw slider progress, not miles, so a stored "50" puts the thumb
        // at 50 and shows 50 / 5 = 10.0 miles; a non-numeric value is caught and leaves the text
        // from LoadPreferences.
        try {
            if (search_range != null) {

                seekBarRange.setProgress(Math.round(Float.valueOf(search_range)));

                float value = (Float.valueOf(search_range) / 5);

                tvProgressUpdate.setText(value + " " + getString(R.string.milesrang));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }





        // Each toggle, on or off, updates both flags and posts the new value at once; the
        // preference is saved only when the server answers with status_code "1".
        switchPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked)
            {
                if (bChecked)
                {
                    mIs_notification_on="1";

                    mIsPushNotify="1";

                    new SetPushNotifye_Task().execute();
                }
                else
                {
                    mIsPushNotify="0";

                    mIs_notification_on="0";

                    new SetPushNotifye_Task().execute();
                }
            }
        });

        // Progress maps to miles at five steps per mile, and values under 5 miles are ignored both
        // for the label and for saving, so progress below 25 never reaches the server.
        seekBarRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seek_progress = progress;
                // Pixel offset of the thumb along the usable track: with width 600, thumb offset
                // 20, max 100 and progress 50 it gives 50 * 560 / 100 = 280.
                int val = (progress * (seekBar.getWidth() - 2 * seekBar.getThumbOffset())) / seekBar.getMax();
                float value = (progress / 5.0F);
                Log.e("onProgressChanged", "onProgressChanged: " + progress);

                if (value >= 5) {

                    mRange = value + "";

                    tvProgressUpdate.setText(value + " " + getString(R.string.milesrang));

                    // Moves the label to follow the thumb; in the example above it lands at the
                    // bar's x plus 280 plus 10.
                    tvProgressUpdate.setX(seekBar.getX() + val + seekBar.getThumbOffset() / 2);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvProgressUpdate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvProgressUpdate.setVisibility(View.VISIBLE);

                // Uses the last progress seen in onProgressChanged, which for any value of 5 miles
                // or more has also set mRange for the task.
                float value = (seek_progress / 5.0F);

                if (value >= 5) {
                    // The raw progress (for example "50") is stored, matching how onCreateView
                    // reads it back, while SetRange_Task sends the miles text from mRange.
                    savePreferences_Range(seek_progress + "");
                    new SetRange_Task().execute();
                }

            }
        });

        rlChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new ChangeLanguageFragement(), R.id.frame);
            }
        });


        // The change-password row is shown only for the "email" login type; every other stored
        // type hides it.
        if (type.equalsIgnoreCase("email")) {
            rlChangePass.setVisibility(View.VISIBLE);
        } else {
            rlChangePass.setVisibility(View.GONE);
        }

        rlBlockedUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new BlockUser(), R.id.frame);

            }
        });

        // Delete and log-out differ only in the message and endpoint stored here; the dialog and
        // Delete_Account task are shared.
        rlDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                msg = getString(R.string.delete_account_message);
                url = Aber_Constant.DeleteAccount;
                createAndShowAlertDialog();

            }
        });
        rlChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new ChangePassword(), R.id.frame);

            }
        });
        rlLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                msg = getString(R.string.log_out_msg);
                url = Aber_Constant.Logout;
                createAndShowAlertDialog();

            }
        });


        return v;
    }

    /**
     * Confirms the action prepared in msg and url; "yes" checks connectivity first and starts
     * Delete_Account only when online, otherwise it shows a toast and sends nothing.
     */
    private void createAndShowAlertDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("");

        // Setting Dialog Message

        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        dialog.cancel();
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        if (cd.isConnectingToInternet()) {

                         new Delete_Account().execute();
                        } else
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.no_internet),
                                    Toast.LENGTH_SHORT).show();
                    }
                });
        // on pressing No button
        alertDialog.setNeutralButton(getResources().getString(R.string.No),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });


        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Posts user_id to the endpoint in url, so it serves both account deletion and log-out.
     */
    class Delete_Account extends AsyncTask<URL, Integer, String> {
        /**
         * Each AsyncTask instance runs once, so this list only ever holds the single user_id pair.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...", "" + params);
                // On any exception the result stays null, and onPostExecute then only dismisses
                // the dialog.
                result = IOUtils.getPostURLResponse(params, url, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();


                // On status_code "1" the session is ended locally by clearing the stored user_id,
                // logging out of Facebook and replacing the screen with Login_Activity; any other
                // code only shows the server's message.
                if (status.equals("1")) {

                    // Both outcomes clear the stored user_id, end the Facebook session and finish
                    // this activity.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Writing null removes the user_id key, so later reads fall back to their
                    // defaults.
                    edit.putString("user_id", null);

                    edit.commit();

                    LoginManager.getInstance().logOut();
                    startActivity(new Intent(getActivity(), Login_Activity.class));
                    getActivity().finish();
                    // The transition override is applied right after finish so the exit uses these
                    // animations.
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                } else {

                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Posts the switch state as is_notification_on and stores it locally only after the server
     * accepts it.
     */
    class SetPushNotifye_Task extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
        String url_Notify = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("is_notification_on", mIsPushNotify));
                Log.e("Params...", "" + params);
                url_Notify = Aber_Constant.notification_on_off;
                result = IOUtils.getPostURLResponse(params, url_Notify, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();


                if (status.equals("1")) {

                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    // Any value other than "0" is stored as "1".
                    if (mIsPushNotify.equalsIgnoreCase("0")) {
                        savePreferences_Notify("0");
                    } else {
                        savePreferences_Notify("1");
                    }

                } else {

                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }


    /**
     * Posts the range as mRange plus " MILES", for example "10.0 MILES"; the local copy was
     * already saved before the task started, whatever the server replies.
     */
    class SetRange_Task extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
        String url_Range = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("range", mRange + " MILES"));
                Log.e("Params...", "" + params);
                url_Range = Aber_Constant.update_range;
                result = IOUtils.getPostURLResponse(params, url_Range, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();


                // Every branch only shows the server message; no state changes after this request.
                if (status.equals("1")) {

                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();


                } else {

                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Reads the user and settings values into fields; missing keys come back as null, which
     * onCreateView checks for the switch and range.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
        mIs_notification_on = sharedPreferences.getString("is_notification_on", null);
        search_range = sharedPreferences.getString("search_range", null);
         // Shows the raw stored progress, not miles; onCreateView replaces it with the miles text
         // whenever search_range is present.
         tvProgressUpdate.setText(search_range);

        System.out.println("@@@@@@@...........search_range:" + mIs_notification_on);
    }

    /**
     * Uses commit, which writes synchronously, so the value is on disk before SetRange_Task
     * starts.
     */
    private void savePreferences_Range(String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("search_range", value);
        editor.commit();
    }

    private void savePreferences_Notify(String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("is_notification_on", value);
        // apply writes asynchronously, unlike the commit used for the range.
        editor.apply();
        Log.e("is_notification_on", "savePreferences_Notify: " + value);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeSettings");
        // A "logout" notification type, compared ignoring case, sends the user to Login_Activity
        // and finishes this activity on resume.
        if(GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout"))
        {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }

        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on key release only, so one press triggers a single backSetFragment call;
                // returning true stops the activity's own back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                    return true;

                } else {
                    return false;
                }
            }
        });
    }
}
