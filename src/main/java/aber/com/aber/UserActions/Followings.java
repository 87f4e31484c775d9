/*
 * Shows the list of users followed by the profile whose id is SearchFragement.ide1, as seen by the
 * logged-in user. Followers_list posts that id and the stored user_id to the followings endpoint,
 * turns each entry into a Followersdata and binds a new FolloeingAdapter over the resulting list.
 * Swipe-to-refresh replaces the list and reloads it. Tapping a row sets SearchFragement.ide and
 * opens SearchPeopleProfile, while the back button or back key restores ide from ide1 and steps
 * back. On resume, a pending "logout" notification type sends the user to the login screen.
 */
package aber.com.aber.UserActions;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.model.Followersdata;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Followings extends Fragment {
    View view;
    PullToRefreshListView followeing;
    FolloeingAdapter adapter;
    ProgressDialog progress_dialog;

    String followers_id;
    SharedPreferences prfs;
    /**
     * The list the task appends into; it is replaced on refresh, and the adapter built in
     * onPostExecute holds whichever list was current then.
     */
    ArrayList<Followersdata> folloerdata;
    private Handler handler;
    private Runnable runnable;
    SwipeRefreshLayout mSwipeRefreshLayout;

    ImageView ivBack;
    private TextView lblNoRecord;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.followings, container, false);
        // On API 21 and above, setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared, hence the
        // order of these calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // Has to run before the listeners below, since it finds followeing and ivBack, which they
        // use.
        init();
        lblNoRecord=(TextView)view.findViewById(R.id.lblNoRecord);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.activity_main_swipe_refresh_layout);

        progress_dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The profile whose followings are listed comes from SearchFragement.ide1, set elsewhere
        // before this fragment is shown.
        followers_id = SearchFragement.ide1;
        folloerdata = new ArrayList<>();

        Log.e("USER____ID___",followers_id);

        // The first load starts here; the progress dialog and prfs have to be ready beforehand, as
        // onPreExecute and doInBackground use them.
        new Followers_list().execute();


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                try {
                    // A new empty list before reloading keeps rows from doubling: without it, the
                    // N entries parsed again would be appended after the N already shown.
                    folloerdata =new ArrayList<Followersdata>();

                    new Followers_list().execute();
                    // Hides the refresh spinner after a fixed second, whether or not the reload
                    // has finished; the progress dialog covers the actual request.
                    refreshContent();
                }catch (Exception e){}
            }
        });
        followeing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one because the pull-to-refresh list counts its header
                // row. Position 1 maps to index 0. The row is read from the adapter's list, the rows
                // shown, as a reload that is pending or failed has emptied folloerdata.
                SearchFragement.ide = adapter.followuser.get(position-1).getId();
                SearchFragement.ide = adapter.followuser.get(position-1).getId();
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager()
                        .beginTransaction(), new SearchPeopleProfile(), R.id.frame);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores ide to the profile this list belongs to before stepping back, so the
                // previous screen shows that profile again.
                SearchFragement.ide =  SearchFragement.ide1;


                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager()
                        .beginTransaction(), R.id.frame);
            }
        });
        return view;
    }
    /**
     * A new Handler and Runnable are created per refresh and posted with a 1000 ms delay to end
     * the swipe animation.
     */
    private void refreshContent() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        };
        handler.postDelayed(runnable, 1000);
    }
    public void init() {
        followeing = (PullToRefreshListView) view.findViewById(R.id.followeing);

        ivBack = (ImageView) view.findViewById(R.id.ivBack);


    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeFollowing");
        // A "logout" notification type, matched without regard to case, opens the login activity
        // and finishes the current one, replacing this screen.
        if (GcmBroadcastReceiver.notification_type
                .equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(),
                    Login_Activity.class));
            getActivity().finish();
        }
        // The root view has to be focusable and focused to receive key events, so that the back
        // key reaches the listener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one back press acts once rather than for both the
                // down and the up event; returning true consumes it so the activity does not also
                // handle it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        SearchFragement.ide =  SearchFragement.ide1;
                        UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager()
                                .beginTransaction(), R.id.frame);

                        return true;
                    }
                }
                return false;
            }
        });
    }

    // Followings list API
    class Followers_list extends AsyncTask<URL, Integer, String> {
        /**
         * A new list per task instance, so each load sends only user_id and view_by_id.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL[] param) {
            {
                try {

                    params.add(new BasicNameValuePair("user_id", followers_id));
                    // view_by_id is the logged-in user from preferences, while user_id is the
                    // profile being viewed.
                    params.add(new BasicNameValuePair("view_by_id", prfs.getString("user_id", null)));

                    Log.e("Params...", ""+params);

                    result = IOUtils.getPostURLResponse(params, Aber_Constant.Followings, getActivity(),getActivity());

                    Log.e("resurtlt", result);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("err", "err");
                }

                // Null when the request throws; onPostExecute then parses nothing.
                return result;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (response == null) {
                return;
            }
            try {

                JSONObject jsono = new JSONObject(response);

                // When status_code is not "1", nothing is parsed and no adapter is set, so any
                // list already shown stays.
                if (jsono.getString("status_code").equals("1")) {
                    JSONObject json = jsono.getJSONObject("followings");
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsodata = data.getJSONObject(i);
                        Followersdata fdata = new Followersdata();
                        fdata.setId(jsodata.getString("id"));
                        // The display name joins first and last name with one space, for example
                        // "Ann" and "Lee" become "Ann Lee".
                        fdata.setName(jsodata.getString("first_name") + " " + jsodata.getString("last_name"));
                        fdata.setProfile_pic(jsodata.getString("profile_image"));
                        fdata.setIs_follow(jsodata.getString("is_follow"));

                        folloerdata.add(fdata);

                    }
                    // A new adapter is built on every successful load and bound over the list just
                    // filled.
                    adapter = new FolloeingAdapter(getActivity(), folloerdata);
                    followeing.setAdapter(adapter);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
