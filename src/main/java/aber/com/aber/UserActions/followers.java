/*
 * Shows the people who follow the profile whose id is in SearchFragement.ide1, loading them from
 * the server each time the fragment's view is built and again on each swipe-to-refresh.
 * onCreateView wires the views, reads the signed-in user_id from the default shared preferences
 * and starts a Followers_list task. That task posts both ids, parses the JSON reply into
 * Followersdata rows in folloerdata and installs a fresh FolloersAdapter. Tapping a row stores
 * that follower's id in SearchFragement.ide and opens SearchPeopleProfile, while the back arrow
 * and the hardware back key both put ide back to ide1 before stepping back.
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

public class followers extends Fragment {

    View view;
    SharedPreferences sharedPreferences;
    ImageView ivBack;
    PullToRefreshListView followerslist;
    /**
     * Id of the profile whose followers are listed, read once in onCreateView, so later changes to
     * SearchFragement.ide1 do not affect this screen.
     */
    String followers_id;

    ProgressDialog progress_dialog;
    /**
     * Rows built by the latest load; replaced by a new empty list on each refresh before the task
     * refills it.
     */
    ArrayList<Followersdata> folloerdata;
    /**
     * Rebuilt by every successful load; the click handler reads rows through it, not through
     * folloerdata.
     */
    FolloersAdapter adapter;
    SharedPreferences prfs;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Handler handler;
    private Runnable runnable;
    /**
     * Signed-in user's id, or null when the preference is absent; sent as view_by_id and compared
     * against tapped rows.
     */
    private String user_id;
    private TextView lblNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.followers, container, false);
        // setStatusBarColor exists only from API 21, and it takes effect only when the window
        // draws system bar backgrounds and is not translucent, hence the two flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        init();
        lblNoRecord=(TextView) view.findViewById(R.id.lblNoRecord);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);

        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        // The dialog cannot be dismissed by the user; only onPostExecute closes it, so it stays up
        // for the whole request.
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        LoadPreferences();

        followers_id = SearchFragement.ide1;

        folloerdata = new ArrayList<>();

        new Followers_list().execute();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        try {
                            // A new list is assigned rather than cleared, so the adapter on screen
                            // keeps its old rows until the new task installs a new adapter.
                            folloerdata=new ArrayList<Followersdata>();
                            new Followers_list().execute();
                            // The spinner is hidden after a fixed one second, whether or not the
                            // request has finished.
                            refreshContent();
                        } catch (Exception e) {

                        }

                    }
                }
        );



        //set on item list for followers item profile visit
        followerslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView counts its refresh header as row 0, so data rows start at
                // position 1 and the list index is position-1; a click on the header itself would
                // ask for index -1. The row is read from the adapter's list, the rows shown, as a
                // reload that is pending or failed has emptied folloerdata.
                SearchFragement.ide=adapter.followuser.get(position-1).getId();
                // The user's own row is not opened as a profile; if user_id is null the comparison
                // is false and every row opens.
                if (!adapter.followuser.get(position-1).getId().equals(user_id))
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                            new SearchPeopleProfile(),R.id.frame);
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap overwrote ide with a follower's id, so it is put back to the id this
                // list was opened for before going back.
                SearchFragement.ide=SearchFragement.ide1;
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.frame);
            }
        });



        return view;
    }
    private void refreshContent() {
        handler = new Handler();
        runnable=new Runnable() {
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        // Runs on the thread that created the Handler, here the main thread, so the
        // SwipeRefreshLayout may be touched.
        handler.postDelayed(runnable,1000);
    }
    public void init() {
        followerslist=(PullToRefreshListView)view.findViewById(R.id.followers);
        ivBack=(ImageView) view.findViewById(R.id.ivBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter","in OnResumeFollowers");
        // Matches any case, so "Logout" or "LOGOUT" also sends the user to the login screen.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")){
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }

        // The root view must hold focus to receive key events, otherwise the OnKeyListener below
        // never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release runs the back step once per press; returning true
                // consumes the event, and other keys return false so they pass on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    //BackPressed
                    SearchFragement.ide=SearchFragement.ide1;
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                            R.id.frame);
                    return true;
                }
                return false;
            }
        } );
    }

    private void LoadPreferences() {
        user_id = prfs.getString("user_id", null);
    }

    class Followers_list extends AsyncTask<URL, Integer, String> {
        /**
         * Each task object is used once, so this list only ever holds the user_id and view_by_id pairs.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", followers_id));
                params.add(new BasicNameValuePair("view_by_id", user_id));
                Log.e("Params...", "" + params);
                // Posts user_id as the viewed profile and view_by_id as the signed-in user; any
                // exception leaves result null.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.Followers, getActivity(), getActivity());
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
            JSONObject jsono, jsodata;
            JSONArray data;

            try {
                jsono = new JSONObject(result);
                // status_code is compared as a string; any other value leaves the list and adapter
                // unchanged.
                if (jsono.getString("status_code").equals("1")) {

                    // Expects a reply shaped like
                    // {"status_code":"1","followers":{"data":[{"id","first_name","last_name","profile_image","is_follow"}]}}.
                    data = jsono.getJSONObject("followers").getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        jsodata = data.getJSONObject(i);
                        Followersdata fdata=new Followersdata();
                        fdata.setId(jsodata.getString("id"));

                        // For example, first_name "Ann" and last_name "Lee" give "Ann Lee".
                        fdata.setName(jsodata.getString("first_name")+" "+jsodata.getString("last_name"));
                        fdata.setProfile_pic(jsodata.getString("profile_image"));
                        fdata.setIs_follow(jsodata.getString("is_follow"));
                        folloerdata.add(fdata);

                    }

                    // If any entry lacks a key, getString throws and this line is skipped; rows
                    // parsed before it stay in folloerdata but are not shown.
                    adapter = new FolloersAdapter(getActivity(), folloerdata);
                    followerslist.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
