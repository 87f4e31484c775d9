/*
 * Shows a paged feed of questions in one of two modes, most recent or most nearby, chosen by
 * isSelected_MostNearBy. Each fetch task sets loadingMore, requests page cpage by POST and hands
 * the JSON to parseDashBoardData or parseNewQuestionsData. Those append to the static
 * arrDashBoardData and move cpage past the page just read, so scrolling can compare it with lpage.
 * The first unfiltered recent page is cached under the preference key "Value" and replayed without
 * a request. All rows share one MediaPlayer for audio, and a 180-second CountDownTimer controls
 * the new-questions button; onCreateView must create that timer before any click handler can run.
 */
package aber.com.aber.Home;

import aber.com.aber.CategoryList.CategoryListFragment;
import aber.com.aber.CreatePost.PostAnswer_HomeFragment;
import aber.com.aber.GPSTrackerService;
import aber.com.aber.Gestures_Custom.OnSwipeTouchListener;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.Settings.SettingsFragment;
import aber.com.aber.SplashActivity;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.CustomImageView;
import aber.com.aber.info.IOUtils;
import aber.com.aber.info.JSONParser;
import aber.com.aber.utils.ConnectionDetector;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wordpress.priyankvex.smarttextview.SmartTextCallback;
import com.wordpress.priyankvex.smarttextview.SmartTextView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The inner tasks and the adapter are non-static inner classes, so they read and write this
 * fragment's fields directly. The tasks read user_id, categoryId, latitude, longitude and cpage
 * inside doInBackground. Every write to the paging fields and to arrDashBoardData happens on the
 * main thread, in listeners and in onPostExecute.
 */
public class HomeFragment_ extends Fragment {
    private ListView mListView;
    ProgressDialog progress_dialog;
    private Button mostrecent, mostnearby;
    private TextView btnNewQuestions;
    private TextView lblNoRecord;
    /**
     * 0 means the most-recent feed and 1 the nearby feed. Pull-to-refresh and the end-of-list
     * scroll check read it to choose between DashBoardDataTask and MostNearByDataTask.
     */
    private int isSelected_MostNearBy = 0;
    private DashBoardAdapter adapter_Dash;
    /**
     * The adapter reads this list straight from the field in getCount and getView, not through its
     * constructor. Assigning a new empty list is therefore what clears the feed: the old rows
     * disappear at the next notifyDataSetChanged or adapter rebuild. Being static, the list
     * outlives the fragment instance.
     */
    public static ArrayList<DashBoardData> arrDashBoardData;
    /**
     * Filled by getFollowersFollwings and handed to each new DashBoardAdapter. The adapter keeps
     * this same list object, so users added after the adapter is built are still found when a
     * mention is tapped.
     */
    public ArrayList<UserListPojo> userListArrayList;
    ImageView tvSetting;
    SharedPreferences sharedPreferences;
    int page = 1;
    /**
     * The next page to request. The parse methods set it to the page after the server's
     * current_page.
     */
    private int cpage = 1;
    /**
     * The server's last_page. Both cpage and lpage start at 1, so before anything has been parsed
     * the scroll check cpage <= lpage allows one request.
     */
    private int lpage = 1;
    /**
     * Its value at the time PassQuestDataTask builds its parameters is posted as is_delete.
     */
    private int isDelete = 0;
    /**
     * The endpoint Delete_Account posts to. createAndShowAlertDialog sets it to
     * Aber_Constant.Logout just before it starts that task, and Delete_Account clears the stored
     * user_id only when url equals that constant.
     */
    String url;
    String user_id = null, country_id, Question_id1, categoryId,userName;
    /**
     * Read once per instance. The tab handlers use it to pick setBackgroundDrawable below API 16
     * and setBackground from API 16 on, because setBackground does not exist on older releases.
     */
    final int sdk = Build.VERSION.SDK_INT;
    private String latitude, longitude;
    /**
     * 0 lets the timer show the new-questions button once the first five seconds have passed; 1
     * keeps it hidden on every tick until onFinish. Only the start of onCreateView sets it back to
     * 0.
     */
    int isReloaded = 0;
    String country_code = null;
    public String current = null;
    Context context;
    /**
     * The cached raw JSON of the first unfiltered recent page, or null when nothing is cached.
     */
    String value = null;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Handler handler;
    private Runnable runnable;
    private String mUserId;
    private String mPostQuestId;
    /**
     * The row index picked in the pass dialog. The dialog's OK button reads it and passes it to
     * startCountDown.
     */
    private int position_arr;
    private int mTotalPage;
    private int mCurrentPage;
    private RelativeLayout rlFrame;
    /**
     * passTimer drives the one-second delay before a passed row is removed; newQuestionsTimer
     * drives the new-questions button.
     */
    CountDownTimer passTimer,newQuestionsTimer;
    int deletePosition;
    private int cnt;
    View loadMoreView;
    /**
     * True from onPreExecute to onPostExecute of DashBoardDataTask, NewQuestionsDataTask and
     * MostNearByDataTask. The scroll listener and the most-recent tab read it so that they do not
     * start a second fetch while one is in flight.
     */
    boolean loadingMore = false;
    /**
     * The list position that parseDashBoardData passes to setSelection when it installs a new
     * adapter. Refresh and the most-recent tab set it to 1; the scroll listener overwrites it
     * while the list scrolls.
     */
    int mSelection = 1;
    /**
     * One player shared by every audio row. It is created with the fragment and released in
     * onDestroy.
     */
    private final MediaPlayer mPlayer = new MediaPlayer();
    ImageView categoryFilterImageView;
    UserListPojo userListPojo;
    /**
     * Read from the arguments. When it equals 200, onCreateView reloads the recent feed from page
     * 1 and restarts the timer with the button hidden.
     */
    public int is_posted;
    /**
     * Inflates the layout, reads the arguments and preferences, and wires every listener. It then
     * picks the first load: the nearby feed when HomeScreen.isNOtification is "yes"; otherwise the
     * cached page when one exists and no category is set; otherwise a fresh recent fetch. Last it
     * starts the timer, handles the is_posted and goToProfile reloads, and requests the followers
     * list used for mentions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        final View v = inflater.inflate(R.layout.home, container, false);
        // setStatusBarColor exists only from API 21. The window must draw system bar backgrounds
        // and drop the translucent-status flag, or the colour has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getActivity().getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        isReloaded = 0;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        value = sharedPreferences.getString("Value", null);
        Bundle bundle = this.getArguments();
        // A categoryId argument filters the feed: it is posted as "category", it stops the first
        // page from being cached, and it skips the cached replay below.
        if (bundle != null) {
            if (bundle.containsKey("categoryId")) {
                categoryId = bundle.getString("categoryId");
                Log.d("categoryIdFragment",categoryId);
            }
            if (bundle.containsKey("is_posted")) {
                is_posted = bundle.getInt("is_posted");
                Log.e("is_posted",String.valueOf(is_posted));
            }
        }
        // Must be created before LoadPreferences, which calls canGetLocation on it.
        gpsTrackerService = new GPSTrackerService(getActivity());
        // Fills user_id, country_id, latitude, longitude and country_code from preferences. It
        // must run before any task is started, because the tasks post these fields.
        LoadPreferences();
        // A logout notification sends the user to the login screen. onResume repeats this check
        // and also finishes the activity.
        if(GcmBroadcastReceiver.notification_type.equals("logout")){
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            startActivity(intent);
        }
        // One non-cancellable dialog shared by the tasks. Delete_Account, DeleteTask and
        // PassQuestDataTask show it; the feed tasks only dismiss it.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        arrDashBoardData = new ArrayList<>();
        userListArrayList = new ArrayList<>();
        current = SplashActivity.currentLang;
        // This overwrites the "languageide" value that LoadPreferences just stored, so
        // Change_Language posts SplashActivity.currentLang as lang_code.
        country_code = current;
        tvSetting = (ImageView) v.findViewById(R.id.tvSetting);
        mListView = (ListView) v.findViewById(R.id.contacts_list);
        mostrecent = (Button) v.findViewById(R.id.mostrecent);
        mostnearby = (Button) v.findViewById(R.id.mostnearby);
        lblNoRecord = (TextView) v.findViewById(R.id.lblNoRecord);
        btnNewQuestions = (TextView) v.findViewById(R.id.btnNewQuestions);
        categoryFilterImageView = (ImageView) v.findViewById(R.id.categoryFilterImageView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater1.inflate(R.layout.loadmore, null, false);
        // The footer is added before any adapter is set. It counts toward totalItemCount in
        // onScroll, so a page is requested when the footer itself comes into view.
        mListView.addFooterView(loadMoreView);
        mListView.setTextFilterEnabled(true);
        rlFrame = (RelativeLayout) v.findViewById(R.id.rlMain);

        // At start the most-recent tab looks selected: white text on it and red text on the nearby
        // tab.
        mostrecent.setTextColor(getResources().getColor(R.color.white));
        mostnearby.setTextColor(getResources().getColor(R.color.red_color));

        btnNewQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts again from page 1 with a fresh list. NewQuestionsDataTask appends into
                // arrDashBoardData through parseNewQuestionsData and reuses the existing adapter.
                cpage = 1;
                arrDashBoardData = new ArrayList<>();
                new NewQuestionsDataTask(getActivity()).execute();
                isReloaded = 1;
                // Setting isReloaded to 1 before restarting the timer keeps the button hidden for every
                // tick of the new 180-second run. It becomes visible again only in onFinish.
                newQuestionsTimer.start();
                btnNewQuestions.setVisibility(View.GONE);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Pull-to-refresh restarts the current mode from page 1 with an empty list.
                    // Any clip that is playing is stopped first, because the rows are about to be
                    // rebuilt.
                    mSelection = 1;
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }
                    cpage = 1;
                    lpage = 1;
                    arrDashBoardData = new ArrayList<>();
                    if (isSelected_MostNearBy == 0) {
                        new DashBoardDataTask(getActivity()).execute();
                        mListView.smoothScrollToPosition(0);
                    } else {
                        mListView.smoothScrollToPosition(0);
                        new MostNearByDataTask(getActivity()).execute();
                    }
                    // refreshContent hides the spinner after a fixed second, whether or not the
                    // fetch started above has finished.
                    refreshContent();
                } catch (Exception e) {
                }
            }
        });

        mListView.smoothScrollToPosition(0);
        mostrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // The cache is read again on each tap, because a DashBoardDataTask may have stored
                // a newer first page since onCreateView read it.
                value = sharedPreferences.getString("Value", null);
                mSelection = 1;
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }

                // Together these restart the 180-second run with the button hidden until onFinish,
                // the same as a tap on the new-questions button.
                isReloaded = 1;
                newQuestionsTimer.start();
                cpage = 1;
                lpage = 1;
                arrDashBoardData = new ArrayList<>();
                mostnearby.setBackgroundColor(Color.TRANSPARENT);
                mostnearby.setTextColor(getResources().getColor(R.color.red_color));
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    mostrecent.setBackgroundDrawable(getResources().getDrawable(R.drawable.tap_function_left));
                    mostrecent.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mostrecent.setBackground(getResources().getDrawable(R.drawable.tap_function_left));
                    }
                    mostrecent.setTextColor(getResources().getColor(R.color.white));
                }
                isSelected_MostNearBy = 0;
                arrDashBoardData = new ArrayList<>();
                // Until the first page has loaded there is no adapter yet.
                if (adapter_Dash != null) adapter_Dash.notifyDataSetChanged();
                // A cached response is shown immediately instead of fetching. Because it is a
                // stored copy, its paging fields reset cpage to the stored page plus one. Without
                // it the first page is fetched, unless it is still loading.
                if (value != null) {
                    parseDashBoardData(value);
                    adapter_Dash.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(0);
                } else if (!loadingMore) {
                    new DashBoardDataTask(getActivity()).execute();
                }
                mListView.smoothScrollToPosition(0);

            }
        });

        // Switching to nearby cancels the timer and hides the new-questions button.
        // NewQuestionsDataTask only calls the most-recent endpoint, so the button has no use in
        // this mode.
        mostnearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lblNoRecord.setVisibility(View.GONE);
                Log.e("ClickNearby","Clicked");
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
                btnNewQuestions.setVisibility(View.GONE);
                newQuestionsTimer.cancel();

                cpage = 1;
                lpage = 1;
                arrDashBoardData = new ArrayList<>();
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    mostnearby.setBackgroundDrawable(getResources().getDrawable(R.drawable.tap_function_right));
                    mostnearby.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mostnearby.setBackground(getResources().getDrawable(R.drawable.tap_function_right));
                    mostnearby.setTextColor(getResources().getColor(R.color.white));
                }
                mostrecent.setBackgroundColor(Color.TRANSPARENT);
                mostrecent.setTextColor(getResources().getColor(R.color.red_color));
                isSelected_MostNearBy = 1;
                // The first page is fetched on each tap, for the current location and range.
                Log.e("nearby","Called");
                new MostNearByDataTask(getActivity()).execute();
                lblNoRecord.setVisibility(View.GONE);
                mListView.smoothScrollToPosition(0);
            }
        });

        // Stops any clip and replaces the frame container with SettingsFragment through
        // UpdateFragments.setFragment.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SettingsFragment(), R.id.frame);
            }
        });

        cpage = 1;
        // Posts user_id and the current language code. Only a status other than "1" produces a
        // message.
        new Change_Language().execute();
        // When HomeScreen.isNOtification is "yes", the screen opens on the nearby feed from page 1
        // with the new-questions button hidden, instead of the cached or recent page.
        if (HomeScreen.isNOtification.equalsIgnoreCase("yes")) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            }
            btnNewQuestions.setVisibility(View.GONE);
            cpage = 1;
            lpage = 1;
            arrDashBoardData = new ArrayList<>();
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                mostrecent.setBackgroundDrawable(getResources().getDrawable(R.drawable.tap_function_left));
                mostrecent.setTextColor(getResources().getColor(R.color.white));
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mostrecent.setBackground(getResources().getDrawable(R.drawable.tap_function_left));
                }
                mostrecent.setTextColor(getResources().getColor(R.color.white));
            }
            mostnearby.setBackgroundColor(Color.TRANSPARENT);
            mostnearby.setTextColor(getResources().getColor(R.color.red_color));
            isSelected_MostNearBy = 1;
            new MostNearByDataTask(getActivity()).execute();
        } else if (value != null && categoryId == null) {
                // Replays the cached first page without a request, but only for the unfiltered
                // feed. The stored current_page and last_page reset cpage and lpage, so scrolling
                // continues from the page after the cached one.
                parseDashBoardData(value);
                adapter_Dash.notifyDataSetChanged();
        }
        else {
                // Reached with no cache or with a category set. It fetches page cpage, which is 1
                // here.
                new DashBoardDataTask(getActivity()).execute();
            }

        // Drives endless paging and allows pull-to-refresh only at the top of the list.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Example: 10 rows plus the footer give totalItemCount 11. With firstVisibleItem 5
                // and 6 visible, lastInScreen is 11, equal to the total, so the next page is
                // requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                mSelection = lastInScreen;

                // load the next page once the end of the list is reached
                if (lastInScreen == totalItemCount && !loadingMore) {
                    mSelection = firstVisibleItem;
                    try {
                        // Example: after page 3 of 3 is parsed, cpage is 4 and lpage 3, so
                        // reaching the end requests nothing more.
                        if (cpage <= lpage) {
                            if (isSelected_MostNearBy == 0) {
                                new DashBoardDataTask(getActivity()).execute();
                            } else {
                                new MostNearByDataTask(getActivity()).execute();
                            }
                        }
                        if (mPlayer != null) {
                            if (mPlayer.isPlaying()) {
                                mPlayer.stop();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // loadingMore stays set until the page's task has finished, so a page is requested once.

                if (firstVisibleItem == 0) {
                    // Enabled only while the first row is visible, so a downward pull in the
                    // middle of the list scrolls it rather than refreshing.
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }

        });

        rlFrame.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onSwipeTop() {

            }
        });

        // shows the new questions button after the first few seconds
        newQuestionsTimer = new CountDownTimer(180000, 1000)
        {
            // Ticks once a second over 180000 ms. Example with isReloaded 0: a tick with about
            // 178000 ms left keeps the button hidden, because it is above 175000, and a tick with
            // 174000 ms left shows it, so it appears after about five seconds.
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (isReloaded==0) {
                    if (millisUntilFinished>175000){
                        btnNewQuestions.setVisibility(View.GONE);
                    }else{
                        btnNewQuestions.setVisibility(View.VISIBLE);
                    }
                }
                else {
                   btnNewQuestions.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish()
            {
                // Shows the button whatever isReloaded holds, so a reload path hides it for one
                // full run only.
                btnNewQuestions.setVisibility(View.VISIBLE);
            }
        };
        // The timer is started here, and it is also restarted by the new-questions button, the
        // most-recent tab, and the is_posted and goToProfile paths. Those click handlers call
        // newQuestionsTimer directly, so they depend on this assignment having happened before any
        // click can arrive.
        newQuestionsTimer.start();
        // Stops any clip and replaces the frame with CategoryListFragment. This fragment's own
        // category filter comes only from the categoryId argument read at the top of onCreateView.
        categoryFilterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new CategoryListFragment(), R.id.frame);
            }
        });
        // Reloads the recent feed from page 1 with a fresh list and hides the button for a full
        // timer run.
        if (is_posted == 200){
            Log.e("Enter","Enter In Code");
            cpage = 1;
            arrDashBoardData = new ArrayList<>();
            new NewQuestionsDataTask(getActivity()).execute();
            isReloaded = 1;
            newQuestionsTimer.start();
        }
        // Done only in recent mode. goToProfile is reset to 0 so the reload happens once per
        // request.
        if(MyProfile.goToProfile == 500 && isSelected_MostNearBy == 0){
            cpage = 1;
            arrDashBoardData = new ArrayList<>();
            new NewQuestionsDataTask(getActivity()).execute();
            isReloaded = 1;
            newQuestionsTimer.start();
            MyProfile.goToProfile = 0;
        }
        // Fills userListArrayList for mention lookup. Rows built before it finishes see the added
        // users only when their mention is tapped, because the adapter holds the same list.
        new getFollowersFollwings().execute();
        return v;
    }
    // get Followers and Followings of user_id
    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        /**
         * Holds the followers and followings of user_id. Each entry of the JSON array becomes a
         * UserListPojo in userListArrayList. The parameter list is a field, so each instance can
         * be executed only once, which is also all AsyncTask allows.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("userIdAsynctask",user_id);
                Log.e("ParamsFollow...", ""+params);
                // Written with its full package name because the import IOUtils in this file
                // refers to aber.com.aber.info.IOUtils, a different class.
                result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.getFollowersFollowings, getActivity(), getActivity());
                Log.e("resurtFollowingsBoth", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                // A non-array result throws a JSONException here, which is caught, and the
                // list stays as it was. This list feeds mention lookup in the adapter.
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    userName = jsonObject.getString("username");
                    Log.d("ServiceUser",jsonObject.getString("username"));
                    // The full name joins first_name and last_name with no space between them: "A"
                    // and "B" give "AB".
                    userListPojo.setUser_fullName(jsonObject.getString("first_name") + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    userListArrayList.add(userListPojo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Cancels the timer so that no further tick touches the button, then releases the shared
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        newQuestionsTimer.cancel();
        // The screen is gone for good: its player stops and lets go of the clip.
        mPlayer.release();
        Log.e("Enter","in OnDestroy");
    }

    /**
     * The timer is cancelled here, but onResume does not restart it. After the user returns, it
     * runs again only through onCreateView or one of the restart paths.
     */
    @Override
    public void onStop() {
        super.onStop();
        newQuestionsTimer.cancel();
        Log.e("Enter","in OnStop");
    }

    /**
     * Schedules the spinner to be hidden 1000 ms later on a new Handler, whatever the fetch has
     * done by then.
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
        mListView.smoothScrollToPosition(0);
    }
    /**
     * Created in onCreateView before LoadPreferences runs.
     */
    GPSTrackerService gpsTrackerService;
    /**
     * Repeats the logout check and also finishes the activity. It then makes the fragment's root
     * view focusable in touch mode and requests focus, because the key listener attached to that
     * view receives key events only while it has focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter","in OnResume");
        if(GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")){
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            startActivity(intent);
            getActivity().finish();
        }
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on ACTION_UP only, so one press opens one exit dialog. Any clip
                // is stopped first.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    stopRecordingTask();
                    showCloseDialog();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    stopRecordingTask();
                    showCloseDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * OK removes all fragments through UpdateFragments, finishes the activity and then calls
     * System.exit(0), which ends the whole process. Cancel only closes the dialog.
     */
    public void showCloseDialog() {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(getActivity());
        exitDialog.setMessage(getString(R.string.exit_aber));
        exitDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                UpdateFragments.removeAllFragments();
                arg0.dismiss();
                getActivity().finish();
                System.exit(0);
            }
        });
        exitDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg2) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = exitDialog.create();
        alertDialog.show();
    }

    /**
     * Shown when a feed response has status_code "0" and data.action "logout". OK checks the
     * network, then runs Delete_Account against the Logout endpoint, or shows a no-internet toast.
     * The dialog cannot be cancelled, and its key listener returns true for every key, so Back
     * only sends the user to the home screen.
     */
    private void createAndShowAlertDialog(String msg) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Blocked!");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                boolean isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    url = Aber_Constant.Logout;
                    new Delete_Account().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent a = new Intent(Intent.ACTION_MAIN);
                    a.addCategory(Intent.CATEGORY_HOME);
                    a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(a);
                }
                return true;
            }
        });
        alertDialog.show();
    }

    /**
     * Concatenating with "" turns a null message into the text "null" instead of throwing.
     */
    private void showToast(String message) {
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps each question just as parseDashBoardData does, but it only appends to the current list
     * and notifies the existing adapter. It never installs a new adapter and never moves the
     * selection, so rows already on screen keep their place.
     */
    private void parseNewQuestionsData(String res) {
        try {
            JSONObject jobj = new JSONObject(res);

            // A missing key makes getString throw. The catch below then skips all remaining
            // parsing, so no rows are added, though the empty-label check and the notify still
            // run.
            String response_code = jobj.getString("status_code");
            String response_message = jobj.getString("message");
            String data = jobj.getString("questions");
            JSONObject jobj_questions = new JSONObject(data);
            // The values are thrown away. These calls only make a missing key abort the parse.
            jobj_questions.getString("total");
            jobj_questions.getString("per_page");
            String current = jobj_questions.getString("current_page");
            // current_page arrives as a string, for example "3", which becomes 3.
            cpage = Integer.valueOf(current);
            mTotalPage = jobj_questions.getInt("last_page");
            lpage = jobj_questions.getInt("last_page");
            // As in parseDashBoardData, cpage becomes the page after current_page. For example,
            // current_page 5 with last_page 5 gives cpage 6, so the scroll check cpage <= lpage
            // asks for no further page.
            if(cpage <= lpage ){
                cpage++;
            }

            jobj_questions.getString("last_page");
            jobj_questions.getString("next_page_url");
            jobj_questions.getString("prev_page_url");
            jobj_questions.getString("from");
            jobj_questions.getString("to");
            String questions = jobj_questions.getString("data");
            JSONArray jarr_data = new JSONArray(questions);

            // One row missing any required field throws and ends the loop. Rows added before it
            // stay in the list.
            for (int i = 0; i < jarr_data.length(); i++) {
                JSONObject jobj_data = jarr_data.getJSONObject(i);

                DashBoardData data_Dashboard = new DashBoardData();
                Log.e("getCreatedAt::",jobj_data.getString("created_at"));
                data_Dashboard.setPost_id(jobj_data.getString("id"));
                data_Dashboard.setPost_user_id(jobj_data.getString("user_id"));
                data_Dashboard.setPost_question(jobj_data.getString("question"));
                data_Dashboard.setPost_type(jobj_data.getString("type"));
                data_Dashboard.setPost_is_anonymous(jobj_data.getString("is_anonymous"));
                data_Dashboard.setPost_country_id(jobj_data.getString("country_id"));
                data_Dashboard.setPost_latitude(jobj_data.getString("latitude"));
                data_Dashboard.setPost_longitude(jobj_data.getString("longitude"));
                data_Dashboard.setPost_status(jobj_data.getString("status"));
                data_Dashboard.setPost_created_at(jobj_data.getString("created_at"));
                data_Dashboard.setPost_updated_at(jobj_data.getString("updated_at"));
                data_Dashboard.setPost_user(jobj_data.getString("user"));
                    /*USER INFORMATION*/
                String user_info = jobj_data.getString("user");
                JSONObject jobj_user_info = new JSONObject(user_info);
                // The user id is in its own try, so a missing id leaves that row's user id unset
                // and parsing of the row goes on.
                try {
                    data_Dashboard.setUser_id(jobj_user_info.getString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data_Dashboard.setUser_first_name(jobj_user_info.getString("first_name"));
                data_Dashboard.setUser_last_name(jobj_user_info.getString("last_name"));
                data_Dashboard.setUser_email(jobj_user_info.getString("email"));
                data_Dashboard.setUser_country_id(jobj_user_info.getString("country_id"));
                data_Dashboard.setUser_search_range(jobj_user_info.getString("search_range"));
                data_Dashboard.setUser_is_notification_on(jobj_user_info.getString("is_notification_on"));
                data_Dashboard.setUser_contact_number(jobj_user_info.getString("contact_number"));
                data_Dashboard.setUser_profile_image(jobj_user_info.getString("profile_image"));
                data_Dashboard.setUser_profile_image_thumb(jobj_user_info.getString("profile_image_thumb"));
                data_Dashboard.setUser_description(jobj_user_info.getString("description"));
                data_Dashboard.setUser_facebook_id(jobj_user_info.getString("facebook_id"));
                data_Dashboard.setUser_badge_count(jobj_user_info.getString("badge_count"));
                data_Dashboard.setUser_is_follow(jobj_user_info.getString("is_follow"));
                data_Dashboard.setPost_media(jobj_data.getString("media"));
                data_Dashboard.setPost_total_answer(jobj_data.getString("total_answer"));
                // Each parsed row starts with "0", so getView draws it with a gray flag.
                data_Dashboard.setIsDeleted("0");
                arrDashBoardData.add(data_Dashboard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The "no record" label follows the total list size, not the size of this page.
        if (arrDashBoardData.size() > 0) {
            lblNoRecord.setVisibility(View.GONE);
        } else {
            lblNoRecord.setVisibility(View.VISIBLE);
        }
        adapter_Dash.notifyDataSetChanged();
    }

    /**
     * Parses a feed page, appends its questions to arrDashBoardData and rebuilds the list. cpage
     * is always set to current_page plus one. Example: current_page 2 of 5 gives cpage 3, and page
     * 5 of 5 gives cpage 6. A new adapter is installed on every call, so every row is rebound.
     */
    private void parseDashBoardData(String res) {
        try {
            JSONObject jobj = new JSONObject(res);

            String response_code = jobj.getString("status_code");
            String response_message = jobj.getString("message");
            String data = jobj.getString("questions");
            JSONObject jobj_questions = new JSONObject(data);
            // Like the matching calls in parseNewQuestionsData, these serve only to abort the
            // parse when a key is missing.
            jobj_questions.getString("total");
            jobj_questions.getString("per_page");
            String current = jobj_questions.getString("current_page");
            cpage = Integer.valueOf(current);
            mTotalPage = jobj_questions.getInt("last_page");
            lpage = jobj_questions.getInt("last_page");
            cpage = cpage + 1;
            jobj_questions.getString("last_page");
            jobj_questions.getString("next_page_url");
            jobj_questions.getString("prev_page_url");
            jobj_questions.getString("from");
            jobj_questions.getString("to");
            String questions = jobj_questions.getString("data");
            JSONArray jarr_data = new JSONArray(questions);
            // A row missing a required field ends the loop, keeping the rows added before it. The
            // adapter is still rebuilt below.
            for (int i = 0; i < jarr_data.length(); i++) {
                JSONObject jobj_data = jarr_data.getJSONObject(i);
                DashBoardData data_Dashboard = new DashBoardData();
                data_Dashboard.setPost_id(jobj_data.getString("id"));
                data_Dashboard.setPost_user_id(jobj_data.getString("user_id"));
                data_Dashboard.setPost_question(jobj_data.getString("question"));
                data_Dashboard.setPost_type(jobj_data.getString("type"));
                data_Dashboard.setPost_is_anonymous(jobj_data.getString("is_anonymous"));
                data_Dashboard.setPost_country_id(jobj_data.getString("country_id"));
                data_Dashboard.setPost_latitude(jobj_data.getString("latitude"));
                data_Dashboard.setPost_longitude(jobj_data.getString("longitude"));
                data_Dashboard.setPost_status(jobj_data.getString("status"));
                data_Dashboard.setPost_created_at(jobj_data.getString("created_at"));
                data_Dashboard.setPost_updated_at(jobj_data.getString("updated_at"));
                data_Dashboard.setPost_user(jobj_data.getString("user"));
                    /*USER INFORMATION*/
                String user_info = jobj_data.getString("user");
                JSONObject jobj_user_info = new JSONObject(user_info);
                try {
                    data_Dashboard.setUser_id(jobj_user_info.getString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data_Dashboard.setUser_first_name(jobj_user_info.getString("first_name"));
                data_Dashboard.setUser_last_name(jobj_user_info.getString("last_name"));
                data_Dashboard.setUser_email(jobj_user_info.getString("email"));
                data_Dashboard.setUser_country_id(jobj_user_info.getString("country_id"));
                data_Dashboard.setUser_search_range(jobj_user_info.getString("search_range"));
                data_Dashboard.setUser_is_notification_on(jobj_user_info.getString("is_notification_on"));
                data_Dashboard.setUser_contact_number(jobj_user_info.getString("contact_number"));
                data_Dashboard.setUser_profile_image(jobj_user_info.getString("profile_image"));
                data_Dashboard.setUser_profile_image_thumb(jobj_user_info.getString("profile_image_thumb"));
                data_Dashboard.setUser_description(jobj_user_info.getString("description"));
                data_Dashboard.setUser_facebook_id(jobj_user_info.getString("facebook_id"));
                data_Dashboard.setUser_badge_count(jobj_user_info.getString("badge_count"));
                data_Dashboard.setUser_is_follow(jobj_user_info.getString("is_follow"));
                data_Dashboard.setPost_media(jobj_data.getString("media"));
                data_Dashboard.setPost_total_answer(jobj_data.getString("total_answer"));
                data_Dashboard.setIsDeleted("0");
                arrDashBoardData.add(data_Dashboard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arrDashBoardData.size() > 0) {
            lblNoRecord.setVisibility(View.GONE);
        } else {
            lblNoRecord.setVisibility(View.VISIBLE);
        }
        // A new adapter on each page resets the adapter's playing position to NOT_PLAYING. The
        // shared player itself is not stopped here.
        adapter_Dash = new DashBoardAdapter(getActivity(),userListArrayList);
        mListView.setAdapter(adapter_Dash);
        // The selection is set to mSelection first, and then the list scrolls smoothly to the top
        // from there.
        mListView.setSelection(mSelection);
        mListView.smoothScrollToPosition(0);
        adapter_Dash.notifyDataSetChanged();
    }

    // Stop Any Audio Playing before Disturbing...
    private void stopRecordingTask() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        }
    }

    /**
     * Shows a stub while loading and the default image for an empty URI or a failed load. Loading
     * starts after 500 ms, and images are cached in memory and on disk.
     */
    private DisplayImageOptions getImageLoaderStubImage() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.my_progress_indeterminate_stub)
                .showImageForEmptyUri(R.mipmap.default_image).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.mipmap.default_image).resetViewBeforeLoading().delayBeforeLoading(500)
                .cacheInMemory().cacheOnDisc().build();
        return options;
    }

    /**
     * Binds each row of arrDashBoardData, read straight from the outer static field, and keeps the
     * audio state: which row is playing and which progress bar the updater writes to. getItem and
     * getItemId both return the position.
     */
    public class DashBoardAdapter extends BaseAdapter  {
        /**
         * -1 is never a valid row position, so it stands for no clip playing.
         */
        private static final int NOT_PLAYING = -1;
        private ImageLoader imageLoader = null;
        Context context;
        private LayoutInflater inflater = null;
        /**
         * The row whose clip was last started. getView compares it with each position to re-attach
         * the progress bar after a view is recycled.
         */
        private int mPlayingPosition = NOT_PLAYING;
        private Handler mHandler = new Handler();
        /**
         * One runnable serves all rows. It writes to a single bar at a time, the one in
         * mBarToUpdate.
         */
        private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();
        String videoId;
        public ArrayList<UserListPojo> userListArrayList;
        private DisplayImageOptions options, options_Profile;
        UserListPojo userListPojo;
        /**
         * Stores the followers list for mention lookup. It builds two image option sets: the stub
         * set for feed images, and a plain cached set for profiles.
         */
        public DashBoardAdapter(Context context,ArrayList<UserListPojo> userListArrayList) {
            this.context = context;
            this.userListArrayList = userListArrayList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = ImageLoader.getInstance();
            options = getImageLoaderStubImage();
            options_Profile = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading().delayBeforeLoading(500).cacheInMemory().cacheOnDisc().build();
        }




        /**
         * Clearing the position and the bar first makes the updater loop stop at its next run;
         * then the shared player is stopped.
         */
        private void stopPlayback() {
            mPlayingPosition = NOT_PLAYING;
            mProgressUpdater.mBarToUpdate = null;
            mPlayer.stop();
        }
        /**
         * The footer view is not counted, since ListView wraps the adapter to add it.
         */
        public int getCount() {
            return arrDashBoardData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every piece of per-row state is reset before use. The three media
         * containers are hidden first, then the one matching the post type is shown. The name, the
         * flag, the profile image and the background are set again on every call. Every listener
         * captures the final position, and on a tap it reads the list at that index.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.feed_item_video, null);
            final LinearLayout llText = (LinearLayout) vi.findViewById(R.id.llText);
            final RelativeLayout rlyoutube = (RelativeLayout) vi.findViewById(R.id.rlVideo);
            RelativeLayout rlImg = (RelativeLayout) vi.findViewById(R.id.rlImg);
            RelativeLayout rlAudio = (RelativeLayout) vi.findViewById(R.id.rlAudio);
            SmartTextView txtStatusMsg = (SmartTextView) vi.findViewById(R.id.txtStatusMsg);
            TextView tvTimestamp = (TextView) vi.findViewById(R.id.timestamp);
            TextView tvName = (TextView) vi.findViewById(R.id.name);
            final ImageView ivProfile = (ImageView) vi.findViewById(R.id.profilePic);
            TextView tvAnswers = (TextView) vi.findViewById(R.id.ivDelete);
            final CustomImageView feedImage1 = (CustomImageView) vi.findViewById(R.id.feedImage1);
            final CustomImageView feedImage2 = (CustomImageView) vi.findViewById(R.id.feedImage2);
            final CustomImageView feedImage3 = (CustomImageView) vi.findViewById(R.id.feedImage3);
            txtStatusMsg.setMentionColorCode("#2543ED");
            txtStatusMsg.setDetectMentions(true);
            final ProgressBar pb = (ProgressBar) vi.findViewById(R.id.progressBar1);
            final ImageView btnPass = (ImageView) vi.findViewById(R.id.btnPass);
            Button btnAnswer = (Button) vi.findViewById(R.id.btnAnswer);
            final ImageView ivPlay = (ImageView) vi.findViewById(R.id.ivPlay);
            final ImageView ivYoutubeThumb = (ImageView) vi.findViewById(R.id.ivYoutubeThumb);
            // The answer count comes from the row's total_answer.
            tvAnswers.setText("ANSWERS(" + arrDashBoardData.get(position).getPost_total_answer() + ")");

            rlAudio.setVisibility(View.GONE);
            rlyoutube.setVisibility(View.GONE);
            rlImg.setVisibility(View.GONE);
            // A post owned by user_id shows no pass flag.
            if (arrDashBoardData.get(position).getPost_user_id().equals(user_id)) {
                btnPass.setVisibility(View.GONE);
            } else {
                btnPass.setVisibility(View.VISIBLE);
            }

            // is_anonymous "0" shows the poster's first and last name; any other value shows the
            // generic aber_user string.
            if (arrDashBoardData.get(position).getPost_is_anonymous().equals("0")) {
                tvName.setText(arrDashBoardData.get(position).getUser_first_name() + " " + arrDashBoardData.get(position).getUser_last_name());
            } else {
                tvName.setText(getString(R.string.aber_user));
            }
            // created_at is split on whitespace into date and time. A value without a space makes
            // dateAndTime[1] throw ArrayIndexOutOfBoundsException.
            String createdAt = arrDashBoardData.get(position).getPost_created_at();
            String[] dateAndTime = createdAt.split("\\s+");
            String date = IOUtils.getChangedDate(dateAndTime[0]);
            String time = IOUtils.timeFormatAM_PM(dateAndTime[1]);
            Log.e("timeIn",time);
            tvTimestamp.setText(date + " " + time);
            txtStatusMsg.setText(arrDashBoardData.get(position).getPost_question());

            // Parsed rows always carry "0", so a rebound row shows the gray flag even after its OK
            // turned it red.
            if (arrDashBoardData.get(position).getIsDeleted().equals("0")) {
                btnPass.setImageResource(R.drawable.flag_gray);
            } else {
                btnPass.setImageResource(R.drawable.flag_red);
            }
            SubImageLoadListener subImageLoadListener1 = new SubImageLoadListener(feedImage1);
            SubImageLoadListener subImageLoadListener2 = new SubImageLoadListener(feedImage2);
            SubImageLoadListener subImageLoadListener3 = new SubImageLoadListener(feedImage3);
            // Opens the poster's profile only for a non-anonymous post that belongs to someone
            // else. The user id is placed in SearchFragement.ide and ide1 before
            // SearchPeopleProfile replaces the frame.
            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }
                    if (arrDashBoardData.get(position).getPost_is_anonymous().equals("0")) {
                        if(!arrDashBoardData.get(position).getPost_user_id().equals(user_id)){
                            SearchFragement.ide=arrDashBoardData.get(position).getUser_id();
                            SearchFragement.ide1 = arrDashBoardData.get(position).getUser_id();
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }
            });
           tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }
                    if (arrDashBoardData.get(position).getPost_is_anonymous().equals("0")) {
                        if(!arrDashBoardData.get(position).getPost_user_id().equals(user_id)){
                            SearchFragement.ide=arrDashBoardData.get(position).getUser_id();
                            SearchFragement.ide1 = arrDashBoardData.get(position).getUser_id();
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }
            });
            // Stops any clip, copies every field of the row into a Bundle and opens
            // PostAnswer_HomeFragment with it.
            btnAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    stopRecordingTask();
                    bundle.putString("Post_id", arrDashBoardData.get(position).getPost_id());
                    bundle.putString("Post_user_id", arrDashBoardData.get(position).getPost_user_id());
                    bundle.putString("Post_question", arrDashBoardData.get(position).getPost_question());
                    bundle.putString("Post_type", arrDashBoardData.get(position).getPost_type());
                    bundle.putString("Post_is_anonymous", arrDashBoardData.get(position).getPost_is_anonymous());
                    bundle.putString("Post_country_id", arrDashBoardData.get(position).getPost_country_id());
                    bundle.putString("Post_latitude", arrDashBoardData.get(position).getPost_latitude());
                    bundle.putString("Post_longitude", arrDashBoardData.get(position).getPost_longitude());
                    bundle.putString("Post_status", arrDashBoardData.get(position).getPost_status());
                    bundle.putString("Post_created_at", arrDashBoardData.get(position).getPost_created_at());
                    bundle.putString("Post_updated_at", arrDashBoardData.get(position).getPost_updated_at());
                    bundle.putString("Post_user", arrDashBoardData.get(position).getPost_user());
                    bundle.putString("User_id", arrDashBoardData.get(position).getUser_id());
                    bundle.putString("User_first_name", arrDashBoardData.get(position).getUser_first_name());
                    bundle.putString("User_last_name", arrDashBoardData.get(position).getUser_last_name());
                    bundle.putString("User_email", arrDashBoardData.get(position).getUser_email());
                    bundle.putString("User_country_id", arrDashBoardData.get(position).getUser_country_id());
                    bundle.putString("User_search_range", arrDashBoardData.get(position).getUser_search_range());
                    bundle.putString("User_is_notification_on", arrDashBoardData.get(position).getUser_is_notification_on());
                    bundle.putString("User_contact_number", arrDashBoardData.get(position).getUser_contact_number());
                    bundle.putString("User_profile_image", arrDashBoardData.get(position).getUser_profile_image());
                    bundle.putString("User_profile_image_thumb", arrDashBoardData.get(position).getUser_profile_image_thumb());
                    bundle.putString("User_description", arrDashBoardData.get(position).getUser_description());
                    bundle.putString("User_facebook_id", arrDashBoardData.get(position).getUser_facebook_id());
                    bundle.putString("User_badge_count", arrDashBoardData.get(position).getUser_badge_count());
                    bundle.putString("User_is_follow", arrDashBoardData.get(position).getUser_is_follow());
                    bundle.putString("Post_media", arrDashBoardData.get(position).getPost_media());
                    bundle.putString("Post_total_answer", arrDashBoardData.get(position).getPost_total_answer());
                    bundle.putString("IsDeleted", arrDashBoardData.get(position).getIsDeleted());
                    Fragment fragment2 = new PostAnswer_HomeFragment();
                    fragment2.setArguments(bundle);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), fragment2, R.id.frame);
                }
            });

            tvAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final value is "a", so the logout checks in onCreateView and onResume no
                    // longer match after this tap.
                    GcmBroadcastReceiver.notification_type =null;
                    GcmBroadcastReceiver.notification_type ="a";
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }
                    // Sends the same full set of row fields as the answer button, but opens
                    // Answer_Details_Fragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("Post_id", arrDashBoardData.get(position).getPost_id());
                    bundle.putString("Post_user_id", arrDashBoardData.get(position).getPost_user_id());
                    bundle.putString("Post_question", arrDashBoardData.get(position).getPost_question());
                    bundle.putString("Post_type", arrDashBoardData.get(position).getPost_type());
                    bundle.putString("Post_is_anonymous", arrDashBoardData.get(position).getPost_is_anonymous());
                    bundle.putString("Post_country_id", arrDashBoardData.get(position).getPost_country_id());
                    bundle.putString("Post_latitude", arrDashBoardData.get(position).getPost_latitude());
                    bundle.putString("Post_longitude", arrDashBoardData.get(position).getPost_longitude());
                    bundle.putString("Post_status", arrDashBoardData.get(position).getPost_status());
                    bundle.putString("Post_created_at", arrDashBoardData.get(position).getPost_created_at());
                    bundle.putString("Post_updated_at", arrDashBoardData.get(position).getPost_updated_at());
                    bundle.putString("Post_user", arrDashBoardData.get(position).getPost_user());
                    bundle.putString("User_id", arrDashBoardData.get(position).getUser_id());
                    bundle.putString("User_first_name", arrDashBoardData.get(position).getUser_first_name());
                    bundle.putString("User_last_name", arrDashBoardData.get(position).getUser_last_name());
                    bundle.putString("User_email", arrDashBoardData.get(position).getUser_email());
                    bundle.putString("User_country_id", arrDashBoardData.get(position).getUser_country_id());
                    bundle.putString("User_search_range", arrDashBoardData.get(position).getUser_search_range());
                    bundle.putString("User_is_notification_on", arrDashBoardData.get(position).getUser_is_notification_on());
                    bundle.putString("User_contact_number", arrDashBoardData.get(position).getUser_contact_number());
                    bundle.putString("User_profile_image", arrDashBoardData.get(position).getUser_profile_image());
                    bundle.putString("User_profile_image_thumb", arrDashBoardData.get(position).getUser_profile_image_thumb());
                    bundle.putString("User_description", arrDashBoardData.get(position).getUser_description());
                    bundle.putString("User_facebook_id", arrDashBoardData.get(position).getUser_facebook_id());
                    bundle.putString("User_badge_count", arrDashBoardData.get(position).getUser_badge_count());
                    bundle.putString("User_is_follow", arrDashBoardData.get(position).getUser_is_follow());
                    bundle.putString("Post_media", arrDashBoardData.get(position).getPost_media());
                    bundle.putString("Post_total_answer", arrDashBoardData.get(position).getPost_total_answer());
                    bundle.putString("IsDeleted", arrDashBoardData.get(position).getIsDeleted());
                    Fragment fragment2 = new Answer_Details_Fragment();
                    fragment2.setArguments(bundle);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), fragment2, R.id.frame);
                }
            });

            btnPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isDelete is one field shared by every row. It is 1 from the tap until the
                    // pass is sent; a tap in that time only resets it to 0 and turns the icon gray.
                    if (isDelete == 0) {
                        isDelete = 1;
                        // The position and question id are saved in fields, because the dialog's
                        // OK button, startCountDown and PassQuestDataTask read them later. The
                        // timer is cancelled so that the new-questions button cannot come up while
                        // a pass is pending.
                        position_arr = position;
                        mPostQuestId = arrDashBoardData.get(position).getPost_id();
                        newQuestionsTimer.cancel();
                        AlertDialog.Builder passDialog = new AlertDialog.Builder(getActivity());
                        passDialog.setMessage(getString(R.string.pass_message));
                        passDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Turns this row's flag red and starts the one-second removal
                                // countdown for position_arr.
                                btnPass.setImageResource(R.drawable.flag_red);
                                startCountDown(position_arr);
                            }
                        });
                        passDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg2) {
                                // Cancelling clears the pending flag, so the next tap on any row
                                // opens the dialog again.
                                isDelete = 0;
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = passDialog.create();
                        alertDialog.show();
                    } else {
                        btnPass.setImageResource(R.drawable.flag_gray);
                        isDelete = 0;
                    }
                }
            });

            // For a non-anonymous post, Glide loads the thumbnail, crops it to centre and wraps
            // the bitmap in a circular RoundedBitmapDrawable in setResource. An anonymous post
            // gets the default image.
            if (arrDashBoardData.get(position).getPost_is_anonymous().equals("0"))
            {
                Glide
                    .with(getContext())
                        .load(Aber_Constant.IMG_PATH + arrDashBoardData.get(position).getUser_profile_image_thumb())
                        .asBitmap()
                        .diskCacheStrategy( DiskCacheStrategy.ALL )
                        .centerCrop()
                        .placeholder(R.mipmap.user_placeholder)
                        .into(new BitmapImageViewTarget(ivProfile)
                                      {
                                          @Override
                                          protected void setResource(Bitmap resource) {
                                              RoundedBitmapDrawable circularBitmapDrawable =
                                                      RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                                              circularBitmapDrawable.setCircular(true);
                                              ivProfile.setImageDrawable(circularBitmapDrawable);
                                          }
                                      });
            } else
                {
                ivProfile.setImageResource(R.mipmap.aber_user_default);
            }

            // Plain white for is_follow "0", and for a followed poster who posted anonymously.
            // Example: is_follow "1" with is_anonymous "0" gets the corner_follow_feeds
            // background.
            if(arrDashBoardData.get(position).getUser_is_follow().equals("0")) {
                llText.setBackgroundResource(R.color.white);
            } else if(arrDashBoardData.get(position).getUser_is_follow().equals("1") && arrDashBoardData.get(position).getPost_is_anonymous().equals("1")){
                llText.setBackgroundResource(R.color.white);
            } else {
                llText.setBackgroundResource(R.drawable.corner_follow_feeds);
            }


            // Picks which container shows for each post type. An unknown type shows the text only.
            switch (arrDashBoardData.get(position).getPost_type()) {
                case "text":
                    txtStatusMsg.setVisibility(View.VISIBLE);
                    rlAudio.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.GONE);
                    break;
                case "photo":

                    txtStatusMsg.setVisibility(View.VISIBLE);
                    rlAudio.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.VISIBLE);
                    ArrayList<DashBoardData> arr_DashBoard_image = new ArrayList<DashBoardData>();
                    // A media string of 5 characters or fewer is treated as no media, and the
                    // image area is hidden.
                    if (arrDashBoardData.get(position).getPost_media().length() > 5) {
                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getPost_media());
                            for (int imageIndex = 0; imageIndex < jarr_postimages.length(); imageIndex++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(imageIndex);
                                DashBoardData data_Dashboard_Images = new DashBoardData();
                                data_Dashboard_Images.setMedia_id(jobj_postimages.getString("id"));
                                data_Dashboard_Images.setMedia_question_id(jobj_postimages.getString("question_id"));
                                data_Dashboard_Images.setMedia_media_name(jobj_postimages.getString("media_name"));
                                data_Dashboard_Images.setMedia_media_thumb_name(jobj_postimages.getString("media_thumb_name"));
                                data_Dashboard_Images.setMedia_media_type(jobj_postimages.getString("media_type"));
                                data_Dashboard_Images.setMedia_status(jobj_postimages.getString("status"));
                                data_Dashboard_Images.setMedia_created_at(jobj_postimages.getString("created_at"));
                                data_Dashboard_Images.setMedia_updated_at(jobj_postimages.getString("updated_at"));
                                arr_DashBoard_image.add(data_Dashboard_Images);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // One to three images show in order. Unused slots are INVISIBLE, so they
                        // keep their layout space. Four or more entries hit default, which leaves
                        // all three views unchanged.
                        switch (arr_DashBoard_image.size()) {
                            case 0:
                                feedImage1.setVisibility(View.GONE);
                                feedImage2.setVisibility(View.GONE);
                                feedImage3.setVisibility(View.GONE);
                                break;
                            case 1:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.INVISIBLE);
                                feedImage3.setVisibility(View.INVISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, subImageLoadListener1);
                                break;
                            case 2:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.INVISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, subImageLoadListener1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), feedImage2, options, subImageLoadListener2);
                                break;
                            case 3:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, subImageLoadListener1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), feedImage2, options, subImageLoadListener2);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(2).getMedia_media_thumb_name(), feedImage3, options, subImageLoadListener3);
                                break;
                            default:
                                break;
                        }
                    } else {
                        rlImg.setVisibility(View.GONE);
                        feedImage1.setVisibility(View.GONE);
                        feedImage2.setVisibility(View.GONE);
                        feedImage3.setVisibility(View.GONE);
                    }

                    // Opens Post_Photos with the row's whole media JSON and the tapped slot as the
                    // string "0", "1" or "2".
                    feedImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                }
                            }
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getPost_media());
                            i_Photo.putExtra("POS", "0");
                            startActivity(i_Photo);
                        }
                    });

                    feedImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                }
                            }
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getPost_media());
                            i_Photo.putExtra("POS", "1");
                            startActivity(i_Photo);
                        }
                    });

                    feedImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                }
                            }
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getPost_media());
                            i_Photo.putExtra("POS", "2");
                            startActivity(i_Photo);
                        }
                    });
                    break;
                case "audio":
                    txtStatusMsg.setVisibility(View.GONE);
                    rlAudio.setVisibility(View.VISIBLE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.GONE);
                    ArrayList<DashBoardData> arr_DashBoard_audio = new ArrayList<DashBoardData>();
                    // Audio uses a threshold of more than 4 characters. Its first media entry's
                    // media_name is the file that plays.
                    if (arrDashBoardData.get(position).getPost_media().length() > 4) {
                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getPost_media());
                            for (int imageIndex = 0; imageIndex < jarr_postimages.length(); imageIndex++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(imageIndex);
                                DashBoardData data_Dashboard_Images = new DashBoardData();
                                data_Dashboard_Images.setMedia_id(jobj_postimages.getString("id"));
                                data_Dashboard_Images.setMedia_question_id(jobj_postimages.getString("question_id"));
                                data_Dashboard_Images.setMedia_media_name(jobj_postimages.getString("media_name"));
                                data_Dashboard_Images.setMedia_media_thumb_name(jobj_postimages.getString("media_thumb_name"));
                                data_Dashboard_Images.setMedia_media_type(jobj_postimages.getString("media_type"));
                                data_Dashboard_Images.setMedia_status(jobj_postimages.getString("status"));
                                data_Dashboard_Images.setMedia_created_at(jobj_postimages.getString("created_at"));
                                data_Dashboard_Images.setMedia_updated_at(jobj_postimages.getString("updated_at"));
                                arr_DashBoard_audio.add(data_Dashboard_Images);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String AUDIO_ = Aber_Constant.IMG_PATH + arr_DashBoard_audio.get(0).getMedia_media_name();

                        // When this row is the playing one, its bar is attached to the updater,
                        // which is posted after 100 ms. Any other row gets the play icon and an
                        // empty bar. If the recycled view's bar was still attached for another
                        // row, it is detached, so that row's progress does not draw into this bar.
                        if (position == mPlayingPosition) {
                            mProgressUpdater.mBarToUpdate = pb;
                            mHandler.postDelayed(mProgressUpdater, 100);
                        } else {
                            ivPlay.setImageResource(R.drawable.ic_media_play);
                            pb.setProgress(0);
                            if (mProgressUpdater.mBarToUpdate == pb) {
                                mProgressUpdater.mBarToUpdate = null;
                            }
                        }
                        ivPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Play, unless this row's clip is the one playing: then stop.
                                if(position != mPlayingPosition || !mPlayer.isPlaying()) {
                                    ivPlay.setImageResource(R.drawable.ic_media_pause);
                                    try {
                                        // The player is reset first, because a MediaPlayer accepts
                                        // a new data source only in its idle state.
                                        mPlayer.reset();
                                        mPlayer.setDataSource(AUDIO_);
                                        // The stream is prepared in the background, so the main
                                        // thread goes on; playback starts once it is ready.
                                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                mp.start();
                                                mHandler.postDelayed(mProgressUpdater, 500);
                                            }
                                        });
                                        mPlayer.prepareAsync();
                                        // The position is set before preparation finishes. Until
                                        // onPrepared runs, isPlaying is false, so an updater run
                                        // in that gap ends its loop; onPrepared posts it again
                                        // after 500 ms.
                                        mPlayingPosition = position;
                                    } catch (IOException e) {
                                        Log.e("", "unable to play: " + AUDIO_);
                                        e.printStackTrace();
                                        stopPlayback();
                                        ivPlay.setImageResource(R.drawable.ic_media_play);
                                    }
                                    // Rebinds all rows, so the row that played before gets the
                                    // play icon back and the new row attaches its bar.
                                    adapter_Dash.notifyDataSetChanged();
                                }else{
                                    ivPlay.setImageResource(R.drawable.ic_media_play);
                                    if(mPlayer != null){
                                        if(mPlayer.isPlaying()){
                                            mPlayer.stop();
                                        }
                                    }
                                    adapter_Dash.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
                case "video":
                    txtStatusMsg.setVisibility(View.GONE);
                    rlAudio.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.VISIBLE);
                    rlImg.setVisibility(View.GONE);
                    final ArrayList<DashBoardData> arr_DashBoard_Video = new ArrayList<DashBoardData>();
                    // Video uses the same threshold of more than 4 characters. The first entry's
                    // thumbnail goes into ivYoutubeThumb, and a tap opens FullScreenVideoClass
                    // with its media_name URL.
                    if (arrDashBoardData.get(position).getPost_media().length() > 4) {
                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getPost_media());
                            for (int imageIndex = 0; imageIndex < jarr_postimages.length(); imageIndex++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(imageIndex);
                                DashBoardData data_Dashboard_Images = new DashBoardData();
                                data_Dashboard_Images.setMedia_id(jobj_postimages.getString("id"));
                                data_Dashboard_Images.setMedia_question_id(jobj_postimages.getString("question_id"));
                                data_Dashboard_Images.setMedia_media_name(jobj_postimages.getString("media_name"));
                                data_Dashboard_Images.setMedia_media_thumb_name(jobj_postimages.getString("media_thumb_name"));
                                data_Dashboard_Images.setMedia_media_type(jobj_postimages.getString("media_type"));
                                data_Dashboard_Images.setMedia_status(jobj_postimages.getString("status"));
                                data_Dashboard_Images.setMedia_created_at(jobj_postimages.getString("created_at"));
                                data_Dashboard_Images.setMedia_updated_at(jobj_postimages.getString("updated_at"));
                                arr_DashBoard_Video.add(data_Dashboard_Images);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_Video.get(0).getMedia_media_thumb_name(), ivYoutubeThumb, options, new SubImageLoadListener(ivYoutubeThumb));
                        rlyoutube.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mPlayer != null) {
                                    if (mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                }
                                String VIDEO = Aber_Constant.IMG_PATH + arr_DashBoard_Video.get(0).getMedia_media_name();
                                startActivity(new Intent(getActivity(), FullScreenVideoClass.class).putExtra("url", VIDEO));
                            }
                        });
                        // This replaces the shared player's prepared listener while a video row is
                        // bound. The next audio tap sets its own listener before it prepares.
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                                    @Override
                                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                                        mp.start();
                                    }
                                });
                            }
                        });
                    } else {
                        rlyoutube.setVisibility(View.GONE);
                    }
                    break;
                default:
                    txtStatusMsg.setVisibility(View.VISIBLE);
                    rlAudio.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.GONE);
                    break;
            }
            for(int i=0;i<userListArrayList.size();i++){
                Log.d("userListClickUper::",userListArrayList.get(i).getUser_name());
            }
                  // A mention is matched by exact, case-sensitive username against the followers
                  // list. A name not in the list does nothing; several matches each open the
                  // profile.
                  txtStatusMsg.setSmartTextCallback(new SmartTextCallback() {
                @Override
                public void hashTagClick(String s) {

                }
                @Override
                public void mentionClick(String mentions) {
                    // drop the leading '@' and open the matching user's profile
                    String userNameMention = mentions.substring(1);
                    Log.e("mentionsHomeString",userNameMention);
                    for(int i=0; i<userListArrayList.size();i++){
                        if(userListArrayList.get(i).getUser_name().contentEquals(userNameMention)){
                            Log.e("mentionsInCLick",userNameMention);
                            SearchFragement.ide=userListArrayList.get(i).getUser_id();
                            SearchFragement.ide1 = userListArrayList.get(i).getUser_id();
                            Log.e("userIdForUserName",userListArrayList.get(i).getUser_id() + "    position:   "+i);
                            Log.e("gettingClickUserName",userListArrayList.get(i).getUser_name());
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }

                @Override
                public void emailClick(String s) {

                }

                @Override
                public void phoneNumberClick(String s) {

                }

                @Override
                public void webUrlClick(String s) {
                }
            });

            return vi;
        }

        /**
         * Switches the image to FIT_CENTER while the stub shows and to CENTER_CROP once the real
         * image has loaded. On a cancelled or failed load the scale type is left as it is.
         */
        public class SubImageLoadListener implements ImageLoadingListener {
            private ImageView imageView;

            SubImageLoadListener(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }
        }

        private class PlaybackUpdater implements Runnable {
            public ProgressBar mBarToUpdate = null;
            @Override
            public void run() {
                // The updater keeps rescheduling itself every 500 ms, but only while a row is
                // playing, the screen is there, the player plays and a bar is attached. Setting
                // mBarToUpdate to null or mPlayingPosition to NOT_PLAYING is enough to stop the
                // loop on its next run.
                if (mPlayingPosition != NOT_PLAYING && mBarToUpdate != null && getActivity() != null && mPlayer.isPlaying()) {
                    // Integer percent of the clip played. Example: 45000 ms of 180000 gives
                    // 4500000 / 180000 = 25.
                    mBarToUpdate.setProgress(mPlayer.getCurrentPosition() * 100 / mPlayer.getDuration());
                    mHandler.postDelayed(this, 500);
                }
            }
        }

        // removes the passed question after a short delay and reports it to the server
        private void startCountDown(final int position) {
            // A 1000 ms run with a 1000 ms interval, so onFinish comes after about one second.
            passTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    cnt++;
                    String readableTime = new Integer(cnt).toString();
                    int min = cnt / 60;
                    int secs = (min / 60);
                    int mills = min % 60;
                }
                @Override
                public void onFinish() {
                    cnt = 0;
                    // The row is removed from the list by index before the request is sent.
                    // PassQuestDataTask reads the question id saved at tap time in mPostQuestId,
                    // not from the list.
                    arrDashBoardData.remove(position);
                    new PassQuestDataTask(getActivity()).execute();
                    adapter_Dash.notifyDataSetChanged();
                }
            };
            passTimer.start();
        }

    }

    /**
     * Posts user_id, country_id and category to the most-recent endpoint for page cpage. cpage is
     * read when doInBackground runs, not when the task is created.
     */
    public class DashBoardDataTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public DashBoardDataTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadingMore = true;
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("country_id", country_id));
            params.add(new BasicNameValuePair("category", categoryId));
            mUrl = Aber_Constant.get_most_recent_questions + "?page=" + cpage;
            Log.e("RecentUrl::",mUrl);
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                // When the request returns null, toString throws inside this try, res stays null
                // and error is set. The JSON parse in onPostExecute then fails inside its own try,
                // and no rows are added.
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress_dialog.dismiss();
            loadingMore = false;
            mListView.setSelectionAfterHeaderView(); //setting selected for scroll Recently Added...
            try {
                // The raw first page of the unfiltered feed is cached under "Value" before it is
                // parsed. The most-recent tab and onCreateView later render this cached page without
                // a network call. If res is null, the cached value becomes null, and the next visit
                // fetches again.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                if (cpage == 1 && categoryId == null) edit.putString("Value",res);
                edit.apply();
                mListView.smoothScrollToPosition(0);
                final JSONObject jobj = new JSONObject(res);
                final String status = jobj.getString("status_code");
                final String message = jobj.getString("message");
                // Status "0" is an error: its message is toasted, and when data.action is "logout"
                // the blocking dialog follows. Any other status is parsed as a page.
                if (status.equalsIgnoreCase("0")) {
                    showToast(message);
                    if(jobj.getJSONObject("data").getString("action").equalsIgnoreCase("logout")){
                        createAndShowAlertDialog(message);
                    }
                } else {
                    parseDashBoardData(res);
                    mListView.smoothScrollToPosition(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the same request as DashBoardDataTask, but nothing is cached and the page is appended
     * to the existing adapter through parseNewQuestionsData.
     */
    public class NewQuestionsDataTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public NewQuestionsDataTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadingMore = true;
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("country_id", country_id));
            params.add(new BasicNameValuePair("category", categoryId));
            mUrl = Aber_Constant.get_most_recent_questions + "?page=" + cpage;
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Unlike DashBoardDataTask, this task neither touches the progress dialog nor writes
            // the "Value" cache.
            loadingMore = false;
            try {
                final JSONObject jobj = new JSONObject(res);
                final String status = jobj.getString("status_code");
                final String message = jobj.getString("message");
                if (status.equalsIgnoreCase("0")) {
                    showToast(message);
                    if(jobj.getJSONObject("data").getString("action").equalsIgnoreCase("logout")){
                        createAndShowAlertDialog(message);
                    }
                } else {
                    // parseNewQuestionsData only calls notifyDataSetChanged on adapter_Dash and
                    // never creates it. This path relies on an earlier parseDashBoardData call
                    // having set the adapter.
                    parseNewQuestionsData(res);
                    mListView.setSelectionAfterHeaderView();   // the first row, not the footer that was shown
                    mListView.smoothScrollToPosition(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts user_id to url. On status "1" it clears the stored user_id when url is the Logout
     * endpoint, logs out through LoginManager, opens the login screen and finishes the activity
     * with a slide animation.
     */
    class Delete_Account extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        protected String doInBackground(URL...urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...", ""+params);
                // This uses aber.com.aber.info.IOUtils, whereas getFollowersFollwings uses the
                // class of the same name in the utils package.
                result = IOUtils.getPostURLResponse(params, url, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }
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
                        if (url.equals(Aber_Constant.Logout)) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // Clearing user_id in preferences signs the user out here. The commit
                            // writes it at once, before the activity finishes.
                            edit.putString("user_id",null);
                            edit.commit();
                        }
                        LoginManager.getInstance().logOut();
                        Intent i = new Intent(getActivity(), Login_Activity.class);
                        startActivity(i);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    }else {
                        Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the session and location values stored in preferences. When the tracker reports that
     * location is available, the stored lat and lon are posted through UpdateLocation. Otherwise a
     * toast asks the user to enable location, and nothing is posted.
     */
    private void LoadPreferences() {
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
        latitude = sharedPreferences.getString("lat", null);
        longitude = sharedPreferences.getString("lon", null);
        country_code = sharedPreferences.getString("languageide", null);

        if (!gpsTrackerService.canGetLocation()) {
            Toast.makeText(getActivity(),"Please Enable Location to See Recent Posts",Toast.LENGTH_SHORT).show();
            Log.e("IsLoc","false");
        } else {
            Log.e("IsLoc","true");
            new UpdateLocation(getActivity()).execute();
        }
    }

    /**
     * Posts user_id and the stored latitude and longitude to updateLatLong. The response is only
     * logged.
     */
    public class UpdateLocation extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public UpdateLocation(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("latitude", latitude));
            params.add(new BasicNameValuePair("longitude", longitude));
            System.out.println(">>>>>>>>" + params);
            mUrl = Aber_Constant.updateLatLong;
            System.out.println(">>>>>>>>" + mUrl);
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("Update Location", "onPostExecute: " + res);
        }
    }

    /**
     * Posts user_id and country_code to Change_language. A status other than "1" shows the server
     * message; success and a null result are silent.
     */
    class Change_Language extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("lang_code", country_code));
                Log.e("params...",""+ params);
                result = IOUtils.getPostURLResponse(params, Aber_Constant.Change_language, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }
        protected void onPostExecute(String result) {

            if (result != null) {
                try {
                    JSONObject jsono = new JSONObject(result);
                    String status = jsono.getString("status_code");
                    String msg = jsono.getString("message");

                    if (!status.equals("1")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * OK starts DeleteTask for the question id in mPostQuestId; Cancel just closes the dialog.
     */
    public void showDeleteQuestionDialog() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        deleteDialog.setMessage("Are you sure, you want to Delete this Question?");
        deleteDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                new DeleteTask(getActivity()).execute();
            }
        });
        deleteDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg2) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = deleteDialog.create();
        alertDialog.show();
    }

    /**
     * Posts user_id and mPostQuestId to delete_question. Either status shows the server message,
     * and only a non-zero status removes a row from the list.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public DeleteTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("question_id", mPostQuestId));
            mUrl = Aber_Constant.delete_question;
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress_dialog.dismiss();
            try {
                final JSONObject jobj = new JSONObject(res);
                final String status = jobj.getString("status_code");
                final String message = jobj.getString("message");
                if (status.equalsIgnoreCase("0")) {
                    showToast(message);
                } else {
                    showToast(message);
                    // This removes the row at deletePosition. That field is never assigned in this
                    // class, so it stays 0 here.
                    arrDashBoardData.remove(deletePosition);
                    adapter_Dash.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts user_id and the stored latitude and longitude to the nearby endpoint for page cpage. A
     * status "0" is only toasted, with no logout check. Any other status goes through
     * parseDashBoardData, as in recent mode.
     */
    public class MostNearByDataTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public MostNearByDataTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadingMore = true;

        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("latitude", latitude));
            params.add(new BasicNameValuePair("longitude", longitude));
            mUrl = Aber_Constant.get_most_nearby_question + "?page=" + cpage;
            System.out.println(".........>>>DASHBOARD..." + mUrl);
            System.out.println(".........>>>params..." + params);
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingMore = false;
            progress_dialog.dismiss();
            try {
                mListView.smoothScrollToPosition(0);
                final JSONObject jobj = new JSONObject(res);
                final String status = jobj.getString("status_code");
                final String message = jobj.getString("message");
                if (status.equalsIgnoreCase("0")) {
                    showToast(message);
                } else {
                    parseDashBoardData(res);

                    mListView.smoothScrollToPosition(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Posts user_id, the saved question id and isDelete to pass_question while the shared dialog
     * shows. The row is already gone from the list, and the response is parsed only for
     * status_code and message, which nothing here uses.
     */
    public class PassQuestDataTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;
        public PassQuestDataTask(Context context) {
            this.context = context;
        }
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("question_id", mPostQuestId));
            // isDelete is normally still 1 here, since the flag tap that started the pass set it
            // and only this task's onPostExecute or another flag tap resets it.
            params.add(new BasicNameValuePair("is_delete",""+isDelete));
            Log.e("PARAMS....",""+params);
            mUrl = Aber_Constant.pass_question;
            System.out.println(".........>>>DASHBOARD..." + mUrl);
            final JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress_dialog.dismiss();
            // The pass is done: the next flag tap on any row asks again.
            isDelete = 0;
            try {
                final JSONObject jobj = new JSONObject(res);
                final String status = jobj.getString("status_code");
                final String message = jobj.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
