/*
 * Changes the password from Settings. On submit it checks that the new password matches its
 * confirmation, then ChangePasswordTask posts user_id, old and new password under a progress
 * dialog. The server's message is always toasted. On status_code "1" the fragment pops itself off
 * the back stack through UpdateFragments. user_id is read from default shared preferences, where
 * login stores it.
 */
package aber.com.aber.Login_SignUp;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.R;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' change-password screen (email accounts only): old, new and confirmed password.
 */
public class ChangePassword extends Fragment {

    EditText edOldPassword, edNewPassword, edConfirmPassword;
    TextView btnSubmit;
    String user_id, old_password, new_password;
    ProgressDialog progress_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        // Read once when the view is created; null if no user id was stored.
        user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", null);
        edOldPassword = (EditText) v.findViewById(R.id.edOldPassword);
        edNewPassword = (EditText) v.findViewById(R.id.edNewPassword);
        edConfirmPassword = (EditText) v.findViewById(R.id.edConfirmPassword);
        btnSubmit = (TextView) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old_password = edOldPassword.getText().toString();
                new_password = edNewPassword.getText().toString();
                // Only the match is checked here, so two empty new-password fields pass; the old
                // password is checked by the server.
                if (!new_password.equals(edConfirmPassword.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh task per submit keeps its params list to exactly three pairs.
                    new ChangePasswordTask().execute();
                }
            }
        });
        return v;
    }

    class ChangePasswordTask extends AsyncTask<URL, Integer, String> {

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
                params.add(new BasicNameValuePair("old_password", old_password));
                params.add(new BasicNameValuePair("new_password", new_password));
                result = IOUtils.getPostURLResponse(params, Aber_Constant.change_password, getActivity(), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // A failed request closes the dialog and shows no toast.
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                // Toasted before the status check, so success and failure both show the server's
                // text.
                Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsono.getString("status_code").equals("1")) {
                    // Pops this fragment only on success; on failure the fields stay filled for
                    // another try.
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
