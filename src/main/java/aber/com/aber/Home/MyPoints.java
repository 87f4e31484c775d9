/*
 * Fetches the logged-in user's profile and shows its badge_count as points. onCreateView reads
 * user_id from default shared preferences, builds a non-cancelable progress dialog and starts
 * PointsTask. The task shows the dialog, posts user_id to the profile endpoint off the UI thread,
 * then dismisses the dialog and fills tvPoints. The back icon pops this fragment through
 * UpdateFragments.
 */
package aber.com.aber.Home;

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
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's points: the badge_count of their profile.
 */
public class MyPoints extends Fragment {

    TextView tvPoints;
    ImageView ivBack;
    String user_id;
    ProgressDialog progress_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_points, container, false);
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        // Null if no login has stored an id; the request is still sent with it.
        user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", null);
        tvPoints = (TextView) v.findViewById(R.id.tvPoints);
        ivBack = (ImageView) v.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the newest back-stack entry, which relies on UpdateFragments having been
                // constructed with the host activity.
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
            }
        });
        // Runs on every view creation, so coming back to this fragment fetches the points again.
        new PointsTask().execute();
        return v;
    }

    class PointsTask extends AsyncTask<URL, Integer, String> {

        /**
         * A new task is built for each run, so this list only ever holds the single user_id pair.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {
            // Stays null when the request throws, and onPostExecute treats null as nothing to
            // show.
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                result = IOUtils.getPostURLResponse(params, Aber_Constant.get_profile_info, getActivity(), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // A failed request leaves tvPoints as it was and shows no message.
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                // Any status_code other than "1" is ignored silently; a missing key throws
                // JSONException, which is caught below.
                if (jsono.getString("status_code").equals("1")) {
                    tvPoints.setText(jsono.getJSONObject("profile").getString("badge_count"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
