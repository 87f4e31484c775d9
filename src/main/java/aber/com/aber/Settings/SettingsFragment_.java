/*
 * Builds a settings screen whose controls each change one account setting on the server and, for
 * some, keep the result in the default SharedPreferences. onCreateView reads the stored user id,
 * notification flag, search range and login type, sets the switch, seek bar and change-password
 * row from them, then attaches the listeners. Flipping the switch posts the new notification
 * state, and releasing the seek bar posts the new range; each task saves locally only when the
 * reply has status_code "1". Delete account and log out share one confirmation dialog and one
 * AsyncTask, which posts to whatever URL the clicked row left in the url field. All three tasks
 * share progress_dialog, showing it in onPreExecute and dismissing it in onPostExecute.
 */
package aber.com.aber.Settings;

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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three rows replace the contents of R.id.frame with another fragment, and the other controls talk
 * to the server through the inner tasks.
 */
public class SettingsFragment_ extends Fragment {

    private RelativeLayout rlBlockedUser, rlDeleteAccount, rlChangePass, rlLogOut, rlChangeLanguage;
    private TextView tvProgressUpdate;
    private Switch switchPushNotification;
    SharedPreferences sharedPreferences;
    /**
     * UI handlers write these and the inner tasks read them later. url and msg are set by the
     * delete and logout rows before the dialog opens, and mRange is set by the seek bar for
     * SetRange_Task.
     */
    String user_id,country_id, url, msg, mRange, mPushNotify;
    private SeekBar seekBarRange;
    ProgressDialog progress_dialog;
    /**
     * Holds "1" or "0", set by the switch listener before each SetPushNotifye_Task starts; the
     * task reads it both when it sends and when it saves.
     */
    private String mIsPushNotify;
    /**
     * Raw strings from preferences; each is null when its key has never been written.
     */
    private String search_range, mIs_notification_on;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.settings_, container, false);

        // setStatusBarColor exists only from API 21. The status bar color shows only when the
        // window draws system bar backgrounds and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }

        rlBlockedUser = (RelativeLayout) view.findViewById(R.id.rlBlockedUser);
        rlDeleteAccount = (RelativeLayout) view.findViewById(R.id.rlDeleteAccount);
        tvProgressUpdate = (TextView) view.findViewById(R.id.tvProgressUpdate);
        rlChangePass = (RelativeLayout) view.findViewById(R.id.rlChangePass);
        rlLogOut = (RelativeLayout) view.findViewById(R.id.rlLogOut);
        switchPushNotification = (Switch) view.findViewById(R.id.switchPushNotification);
        seekBarRange = (SeekBar) view.findViewById(R.id.seekBarRange);
        rlChangeLanguage = (RelativeLayout) view.findViewById(R.id.rlChangeLanguage);

        // The dialog is not cancelable, so the user waits until a task's onPostExecute dismisses
        // it.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);

        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

        // Must run before the reads below, since it fills mIs_notification_on, search_range and
        // user_id.
        LoadPreferences();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The login type decides further down whether the change-password row is shown.
        String type = sharedPreferences.getString("logintype", null);

        // Runs before the listener is attached, so setting the initial state sends no request.
        // Values other than "0" and "1" leave the switch as the layout set it.
        if (mIs_notification_on.equals("0")) {
            switchPushNotification.setChecked(false);
        } else if (mIs_notification_on.equals("1")) {
            switchPushNotification.setChecked(true);
        }


        // search_range holds the raw seek bar progress, so "10" sets progress 10 and shows 2.0. A
        // value that is not an integer makes Integer.valueOf throw, and the catch leaves the bar
        // as the layout set it. The listener is not attached yet, so this setProgress causes no
        // callback.
        try {
            if (search_range != null) {
                seekBarRange.setProgress(Integer.valueOf(search_range));
                tvProgressUpdate.setText(Integer.valueOf(search_range) / 5.0f + "Miles");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        switchPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                // The field is set before the task starts because the task reads it in
                // doInBackground rather than taking a parameter.
                if (bChecked) {
                    mIsPushNotify = "1";
                    new SetPushNotifye_Task().execute();
                } else {
                    mIsPushNotify = "0";
                    new SetPushNotifye_Task().execute();

                }
            }
        });


        seekBarRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Thumb position in pixels: the usable track width (total width minus a thumb
                // offset at each end) scaled by progress/max. With width 500, thumb offset 25, max
                // 100 and progress 10, (500 − 50) × 10 / 100 = 45. Multiplying before dividing
                // keeps integer precision until the last step.
                int val = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                // Each seek bar step is a fifth of a mile, so progress 10 shows as 2.0 miles.
                // mRange keeps this float text and is what SetRange_Task sends.
                float value = progress / 5.0f;

                mRange = value + "";
                System.out.println("PROgress......" + value);
                tvProgressUpdate.setText(value + " MILES");

                // Keep the label above the seek bar thumb
                tvProgressUpdate.setX(seekBar.getX()+val + seekBar.getThumbOffset() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label is shown only while the user drags.
                tvProgressUpdate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The range is posted once per release, not once per progress step.
                tvProgressUpdate.setVisibility(View.GONE);
                new SetRange_Task().execute();


            }
        });

        // The replace is not added to the back stack, so Back does not return to this screen.
        rlChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                ChangeLanguageFragement fragmentt_Parent = new ChangeLanguageFragement();
                fragmentTransaction.replace(R.id.frame, fragmentt_Parent);
                fragmentTransaction.commit();
            }
        });

        // The password row is shown only for logins of type "email", compared ignoring case.
        if (!type.equalsIgnoreCase("email")) {
            rlChangePass.setVisibility(View.GONE);
        } else {
            rlChangePass.setVisibility(View.VISIBLE);
        }


        rlBlockedUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                BlockUser fragmentt_Parent = new BlockUser();
                fragmentTransaction.replace(R.id.frame, fragmentt_Parent);
                fragmentTransaction.commit();
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

        // msg and url must be set before the dialog opens: the dialog reads msg now, and
        // Delete_Account reads url later.
        rlDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = "Are you sure you want to delete Account";
                url = Aber_Constant.DeleteAccount;
                createAndShowAlertDialog();


            }
        });

        rlChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                ChangePassword fragmentt_Parent = new ChangePassword();
                fragmentTransaction.replace(R.id.frame, fragmentt_Parent);
                fragmentTransaction.commit();
            }
        });

        rlLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout reuses the delete flow and differs only in message and URL, plus the
                // user_id clearing in onPostExecute.
                msg = "Are you sure you want to Logout";
                url = Aber_Constant.Logout;
                createAndShowAlertDialog();
            }
        });

        return view;
    }

    /**
     * Builds the confirmation from the current msg. YES checks connectivity and only then starts
     * Delete_Account against the current url. Otherwise it shows a toast and sends nothing. NO
     * only closes the dialog.
     */
    private void createAndShowAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                if (cd.isConnectingToInternet()) {
                    new Delete_Account().execute();
                } else {
                    Toast.makeText(getActivity(), "Unable to connect to the Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setNeutralButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        alertDialog.show();
    }

    /**
     * getString returns null for any missing key, so each field may be null afterwards.
     */
    private void LoadPreferences() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
        mIs_notification_on = sharedPreferences.getString("is_notification_on", null);
        search_range = sharedPreferences.getString("search_range", null);
        System.out.println("@@@@@@@...........search_range:" + search_range);

    }

    /**
     * Serves both delete and logout: it posts user_id to the url field and on success opens
     * Login_Activity. An AsyncTask instance runs only once, so each click creates a new one with a
     * fresh params list.
     */
    class Delete_Account extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            // Any exception from the request is caught here, leaving result null so onPostExecute
            // returns early.
            try {
                params.add(new BasicNameValuePair("user_id", user_id));

                Log.e("Params...", "" + params);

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
                // The reply must be JSON with "status_code" and "message". A missing key throws
                // JSONException, which is caught, so nothing happens past the toast.
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                // Only "1" counts as success. Only the logout URL clears the stored user_id; both
                // cases then open Login_Activity.
                if (status.equals("1")) {
                    if (url.equals(Aber_Constant.Logout)){
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_id", null);
                        editor.commit();
                    }

                    startActivity(new Intent(getActivity(), Login_Activity.class));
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
     * Posts user_id and the displayed range to the update_range URL and, on success, stores the
     * range locally.
     */
    class SetRange_Task extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<>(1);
        String url_Range = "";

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
                // The server gets the float text with " MILES" added, for example "2.0 MILES".
                // The raw progress is stored locally.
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
                if (status.equals("1")) {
                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    // Reads the seek bar when the reply arrives, not when the request was sent, so
                    // a later drag's position is what gets stored.
                    savePreferences_Range(seekBarRange.getProgress() + "");
                } else {
                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves with commit, so the write finishes before this returns. The value is the seek bar's
     * raw progress, as onCreateView reads it back.
     */
    private void savePreferences_Range(String key_value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("search_range", key_value);
        editor.commit();
    }

    /**
     * Posts user_id and mIsPushNotify to the notification_on_off URL, and on success stores the
     * same flag.
     */
    class SetPushNotifye_Task extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<>(1);
        String url_Notify = "";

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
                // Same reply format as the other tasks. The flag is saved only when status_code is
                // "1"; otherwise the stored value stays as it was.
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                if (status.equals("1")) {
                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    // The stored flag is the state just sent.
                    if (mIsPushNotify.equals("1")) {
                        savePreferences_Notify("1");
                    } else {
                        savePreferences_Notify("0");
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
     * Written with commit, so LoadPreferences sees the new flag the next time onCreateView runs.
     */
    private void savePreferences_Notify(String key_value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("is_notification_on", key_value);
        edit.commit();
    }

}
