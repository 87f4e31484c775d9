/*
 * Shows one user's posted questions as a paged, pull-up-to-load list, lets the owner delete them
 * and plays their photo, video and audio attachments. onCreateView works out whose list to show by
 * comparing the id from the arguments or preferences with the logged-in user. It then starts
 * DashBoardDataTask for page cpage, along with getFollowersFollwings, which fills the user list
 * used to resolve @mentions. Each server reply goes through parseDashBoardData, which appends rows
 * to arrDashBoardData, moves cpage and lpage forward and rebinds a fresh DashBoardAdapter that
 * reads that shared list. Deleting is a three-step chain: the row's icon records pos_Delete and
 * mQuestionId, showDeleteQuestionDialog asks for confirmation, and DeleteTask removes the row once
 * the server agrees. The fragment owns one MediaPlayer that the adapter uses for audio rows;
 * stopMedia halts it before any navigation and onDestroy releases it.
 */
package aber.com.aber.MyQuestions;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.DashBoardData;
import aber.com.aber.Home.FullScreenVideoClass;
import aber.com.aber.Home.Post_Photos;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.CustomImageView;
import aber.com.aber.info.JSONParser;
import aber.com.aber.utils.IOUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * The fields below are shared state between the fragment, its adapter and its three AsyncTasks,
 * which all run their result code on the UI thread and read or write these fields directly.
 */
public class MyQuestionsList_Fragment extends Fragment {
    private PullToRefreshListView mListView;
    /**
     * Holds every question row loaded so far, in page order. The adapter counts and binds from
     * this list, and DeleteTask removes from it by index.
     */
    private ArrayList<MyQuestionData> arrDashBoardData;
    private DashBoardAdapter adapter_Dash;
    private Handler handler;
    private Runnable runnable;
    /**
     * Holds the next page number to request, not the page last shown. parseDashBoardData sets it
     * to the server's current_page plus one; for example, a reply with current_page 1 leaves cpage
     * at 2, so the next pull asks for page=2.
     */
    private int cpage = 1;
    private int mCurrentPage, mTotalPage;
    /**
     * Holds the last page the server reports. Pull-up loads more only while cpage <= lpage; with
     * last_page 3, once page 3 is parsed cpage becomes 4, and further pulls only clear the refresh
     * indicator.
     */
    private int lpage = 1;
    /**
     * Exactly one player exists for the whole screen. Each audio row resets and reuses it, so
     * starting one clip replaces any other.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Holds the row index picked for deletion. It is set by the delete icon and read by DeleteTask
     * after the server replies, so it must stay valid until then.
     */
    private int pos_Delete;
    ProgressDialog progress_dialog;
    private String mQuestionId;
    public ArrayList<UserListPojo> userListArrayList;
    UserListPojo userListPojo;
    private ImageView ivBack;
    TextView tvName;
    /**
     * user_id is the logged-in user from preferences. followers_id is the user whose questions are
     * listed. is_other_user is "0" when these are the same person and "1" otherwise.
     */
    String country_id ,user_id, followers_id,is_other_user,questin_id;
    SharedPreferences sharedPreferences;
    SharedPreferences prfs;
    Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = null;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myquestions, container, false);
        imageLoader = ImageLoader.getInstance();
        // These options show the default image while an image loads, for an empty URI and on
        // failure, and wait one second before loading. The adapter builds its own options for the
        // images it binds.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.default_image)
                .showImageForEmptyUri(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image).resetViewBeforeLoading()
                .delayBeforeLoading(1000).cacheInMemory().cacheOnDisc()
                .build();
        ivBack = (ImageView) v.findViewById(R.id.ivBack);
        tvName = (TextView) v.findViewById(R.id.tvName);
        // The title comes from the static MyProfile.setTitle, so it reflects whatever that screen
        // last stored.
        tvName.setText(MyProfile.setTitle);
        // Must run before the comparison further down, because it is what fills user_id.
        LoadPreferences();
        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userListArrayList = new ArrayList<>();
        followers_id = prfs.getString("followers_id", null);
        Bundle bundle = getArguments();
        // An explicit argument wins over the stored followers_id. The mention handler in this
        // screen passes the same key when it opens a profile.
        if (bundle != null && bundle.containsKey("userIdForMyQuestionsList")) {
            followers_id = bundle.getString("userIdForMyQuestionsList");
            Log.e("ifBundleNotNull::", followers_id);
        } else {
            followers_id = prfs.getString("followers_id", null);
            Log.e("ifBundleNull::", followers_id);
        }
        // followers_id must be non-null here. The same case-insensitive test decides, in the
        // adapter, whether each row shows its delete icon.
        if (followers_id.equalsIgnoreCase(user_id)) {
            is_other_user = "0";
        } else {
            is_other_user = "1";
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow does the same as the hardware back key handled in
                // onResume: it asks UpdateFragments to step back inside the R.id.frame container.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                UpdateFragments.backSetFragment(transaction, R.id.frame);
            }
        });
        // colour the status bar; only on Lollipop or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // One non-cancelable dialog is shared by the page load and the delete, so the user cannot
        // interact while either request runs.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        arrDashBoardData = new ArrayList<>();
        mListView = (PullToRefreshListView) v.findViewById(R.id.lvQustions);
        // Only a pull from the bottom of the list triggers a refresh, which is why the pull-down
        // callback below has an empty body.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Paging starts from page 1 each time the view is created, and rows are appended to the
        // fresh list made just above.
        cpage = 1;
        // The first page loads in the background; its onPreExecute shows the progress dialog
        // because the list is not refreshing yet.
        new DashBoardDataTask(getActivity()).execute();

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the last page has already been loaded, no request is made. upDatePull still
                // has to clear the pull indicator; otherwise the spinner would stay visible. Any
                // exception takes the same path.
                try {
                    if (cpage <= lpage) {
                        new DashBoardDataTask(getActivity()).execute();
                    } else {
                        upDatePull();
                    }
                } catch (Exception e) {
                    upDatePull();
                }
            }
        });

        // Runs alongside the question load. Until it returns, userListArrayList is empty and
        // tapped mentions match no one.
        new getFollowersFollwings().execute();
        return v;
    }

    private void refreshContent() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen is gone for good: its player stops and lets go of the clip.
        mPlayer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeMyQuestions");
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {

            Intent intent_ = new Intent(getActivity(), Login_Activity.class);
            startActivity(intent_);
            getActivity().finish();
        }
        // The root view only receives key events when it is focusable in touch mode and actually
        // holds focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one press navigate once, even though both the
                // down and up events arrive. Returning true stops the activity's own back
                // handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    UpdateFragments.backSetFragment(transaction, R.id.frame);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * After one second this calls onRefreshComplete, and it re-posts itself every second for as
     * long as the list still reports refreshing. Each call replaces the shared handler and
     * runnable fields.
     */
    private void upDatePull() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                if (mListView.isRefreshing()) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void showToast(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of failing
        // inside makeText.
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects an object with status_code, message and a nested questions object that carries
     * paging fields and a data array. A missing key anywhere jumps to the catch: rows added before
     * that point stay, and the adapter is rebuilt either way.
     */
    private void parseDashBoardData(String response) {
        try {
            JSONObject jobj;
            String status_code, message, questions;

            jobj = new JSONObject(response);

            // Both keys must exist. The parse continues regardless of the status value.
            status_code = jobj.getString("status_code");
            message = jobj.getString("message");

            questions = jobj.getString("questions");

            // questions is read as a string and parsed again as its own object.
            JSONObject jobj_questions = new JSONObject(questions);
            String total, per_page, current_page, last_page, nextPageUrl, prev_page_url, from, to;
            total = jobj_questions.getString("total");
            per_page = jobj_questions.getString("per_page");
            current_page = jobj_questions.getString("current_page");
            // current_page arrives as a string and is converted, then incremented a few lines
            // below. For example, "2" leaves cpage at 3.
            cpage = Integer.valueOf(current_page);
            mTotalPage = jobj_questions.getInt("last_page");

            // lpage bounds the pull-up paging; mTotalPage receives the same last_page value.
            lpage = jobj_questions.getInt("last_page");
            lpage = jobj_questions.getInt("last_page");
            cpage++;
            last_page = jobj_questions.getString("last_page");
            // These paging keys must be present for parsing to go on, even though only the page
            // numbers drive the paging.
            nextPageUrl = jobj_questions.getString("next_page_url");
            prev_page_url = jobj_questions.getString("prev_page_url");
            from = jobj_questions.getString("from");
            to = jobj_questions.getString("to");

            String data = jobj_questions.getString("data");

            // Each element becomes one row appended after the rows from earlier pages, so the list
            // keeps growing with every pull.
            JSONArray jarr = new JSONArray(data);
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj1 = jarr.getJSONObject(i);
                MyQuestionData data_Question = new MyQuestionData();
                data_Question.setId(jobj1.getString("id"));
                data_Question.setQuestion(jobj1.getString("question"));
                data_Question.setType(jobj1.getString("type"));
                data_Question.setIs_anonymous(jobj1.getString("is_anonymous"));
                data_Question.setCountry_id(jobj1.getString("country_id"));
                data_Question.setLatitude(jobj1.getString("latitude"));
                data_Question.setLongitude(jobj1.getString("longitude"));
                data_Question.setStatus(jobj1.getString("status"));
                data_Question.setCreated_at(jobj1.getString("created_at"));
                data_Question.setUpdated_at(jobj1.getString("updated_at"));
                // user and media are also kept as raw JSON strings. media is parsed again per row
                // in getView, and both are passed on to the answer details screen.
                data_Question.setUser(jobj1.getString("user"));
                data_Question.setMedia(jobj1.getString("media"));
                data_Question.setTotal_answer(jobj1.getString("total_answer"));

                String media = jobj1.getString("media");
                String user_info = jobj1.getString("user");
                // The nested user object is copied into flat fields. A missing key inside it
                // throws, which ends parsing of this row and of all later rows.
                if (user_info != null) {
                    JSONObject jobj_user_info = new JSONObject(user_info);
                    data_Question.setUser_first_name(jobj_user_info.getString("first_name"));
                    data_Question.setUser_last_name(jobj_user_info.getString("last_name"));
                    data_Question.setUser_email(jobj_user_info.getString("email"));
                    data_Question.setUser_id(jobj_user_info.getString("id"));
                    data_Question.setUser_country_id(jobj_user_info.getString("country_id"));
                    data_Question.setUser_search_range(jobj_user_info.getString("search_range"));
                    data_Question.setUser_is_notification_on(jobj_user_info.getString("is_notification_on"));
                    data_Question.setUser_contact_number(jobj_user_info.getString("contact_number"));
                    data_Question.setUser_profile_image(jobj_user_info.getString("profile_image"));
                    data_Question.setUser_profile_image_thumb(jobj_user_info.getString("profile_image_thumb"));
                    data_Question.setUser_description(jobj_user_info.getString("description"));
                    data_Question.setUser_facebook_id(jobj_user_info.getString("facebook_id"));
                    data_Question.setUser_badge_count(jobj_user_info.getString("badge_count"));
                    // Follow and deleted flags are fixed at "0" for every row, and that is what
                    // the answers screen receives.
                    data_Question.setUser_is_follow("0");
                    data_Question.setIs_deleted("0");
                }

                arrDashBoardData.add(data_Question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is set after each page. Because the adapter reads arrDashBoardData, it
        // shows the rows from every page loaded so far.
        adapter_Dash = new DashBoardAdapter(getActivity(), userListArrayList);
        mListView.setAdapter(adapter_Dash);
        adapter_Dash.notifyDataSetChanged();

    }

    /**
     * Called before every navigation out of a row so audio does not keep playing behind the next
     * screen. It leaves isPlay and mPlayingPosition as they were.
     */
    private void stopMedia() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /*************
     * adapter
     *******/
    public class DashBoardAdapter extends BaseAdapter {

        /************* local fields ***********/
        private int isPlay = 0;
        private Activity activity;
        private LayoutInflater inflater = null;
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options, options_Profile;
        Context  c;
        public final String API_KEY = "YOUR_API_KEY";
        public String VIDEO_ID = null;
        /**
         * This is the same list object the fragment fills in getFollowersFollwings, so users added
         * after the adapter is built are still found by mention taps.
         */
        public ArrayList<UserListPojo> userListArrayList;

        //AudioPlayer Fields
        private static final int NOT_PLAYING = -1;
        /**
         * Holds the row index whose clip was last started, or NOT_PLAYING. After rows are
         * recycled, getView uses it to hand the progress updater the bar of the matching row.
         */
        private int mPlayingPosition = NOT_PLAYING;
        /**
         * Posts the progress updater on the UI thread, which is required because it changes a
         * ProgressBar.
         */
        private Handler mHandler = new Handler();
        /**
         * A single updater serves the whole list and draws into whichever bar is currently
         * assigned to it.
         */
        private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();

        @Override
        public int getCount() {
            return arrDashBoardData.size();
        }

        public DashBoardAdapter(Context context, ArrayList<UserListPojo> userListArrayList) {
            // The inflater needs this context, so the constructor must get a live Activity;
            // parseDashBoardData passes getActivity().
            this.c =  context;
            this.userListArrayList = userListArrayList;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = ImageLoader.getInstance();

            options = getImageLoaderStubImage();
            // Profile thumbnails use options without a scale type. Media thumbnails use
            // getImageLoaderStubImage, which scales EXACTLY. Both wait 500 ms and cache in memory
            // and on disk.
            options_Profile = new DisplayImageOptions.Builder().resetViewBeforeLoading()
                    .delayBeforeLoading(500).cacheInMemory().cacheOnDisc().build();
        }

        //AudioPlayer Methods
        private void stopPlayback() {
            // Clearing the position and the bar makes the updater's next run fail its check and
            // stop rescheduling. The player is stopped after that.
            mPlayingPosition = NOT_PLAYING;
            mProgressUpdater.mBarToUpdate = null;
            mPlayer.stop();
        }

        /**
         * Builds options that scale EXACTLY and reset the view before loading, with no placeholder
         * images set.
         */
        private DisplayImageOptions getImageLoaderStubImage() {
            /************. ImageLoader ******************/

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading()
                    .delayBeforeLoading(500).cacheInMemory().cacheOnDisc().build();

            return options;

        }

        public Object getItem(int position) {
            // Returns the position itself rather than a row object, so callers of getItem get an
            // Integer.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are recycled, so every branch must set the visibility of each section. Any
         * section a branch leaves alone keeps the state from the row that last used the view.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.myquestions_item_, null);
            }

            LinearLayout layout = (LinearLayout) vi.findViewById(R.id.llText);
            RelativeLayout rlyoutube = (RelativeLayout) vi.findViewById(R.id.rlVideo);
            RelativeLayout rlAudio = (RelativeLayout) vi.findViewById(R.id.rlAudio);
            RelativeLayout rlImg = (RelativeLayout) vi.findViewById(R.id.rlImg);
            SmartTextView txtStatusMsg = (SmartTextView) vi.findViewById(R.id.txtStatusMsg);
            TextView tvTimestamp = (TextView) vi.findViewById(R.id.timestamp);
            TextView tvName = (TextView) vi.findViewById(R.id.name);
            ImageView ivProfile = (ImageView) vi.findViewById(R.id.profilePic);
            ImageView ivPlay = (ImageView) vi.findViewById(R.id.ivPlay);
            TextView lblAnswer = (TextView) vi.findViewById(R.id.lblAnswer);
            ImageView ivDelete = (ImageView) vi.findViewById(R.id.ivDelete);

            // Mention detection colours @names; tapping one reaches mentionClick at the end of
            // this method.
            txtStatusMsg.setMentionColorCode("#2543ED");
            txtStatusMsg.setDetectMentions(true);

            ProgressBar pb = (ProgressBar) vi.findViewById(R.id.progressBar1);

            ImageView ivYoutubeThumb = (ImageView) vi.findViewById(R.id.ivYoutubeThumb);

            CustomImageView feedImage1 = (CustomImageView) vi.findViewById(R.id.feedImage1);
            CustomImageView feedImage2 = (CustomImageView) vi.findViewById(R.id.feedImage2);
            CustomImageView feedImage3 = (CustomImageView) vi.findViewById(R.id.feedImage3);


            txtStatusMsg.setText(arrDashBoardData.get(position).getQuestion());

            txtStatusMsg.setVisibility(View.VISIBLE);
            // The delete icon appears only when the listed user is the logged-in user, using the
            // same test that chose is_other_user.
            if (followers_id.equalsIgnoreCase(user_id)) {
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setClickable(false);
            } else {
                ivDelete.setVisibility(View.GONE);
                ivDelete.setClickable(true);
            }

            int number = (int) getResources().getDimension(R.dimen.edittextheight);
            if (arrDashBoardData.get(position).getQuestion().length() > number) {

            }

            // created_at must hold a date part and a time part separated by whitespace. The split
            // gives two elements, each formatted separately; without a space, reading the second
            // element throws.
            String time = arrDashBoardData.get(position).getCreated_at();
            String[] ad = time.split("\\s+");
            String date = aber.com.aber.info.IOUtils.getChangedDate(ad[0]);
            String timeConvert = aber.com.aber.info.IOUtils.timeFormatAM_PM(ad[1]);

            tvTimestamp.setText(date + " " + timeConvert);


            // One listener per image switches its scale type from fit-center while loading to
            // center-crop once the bitmap arrives.
            SubImageLoadListener subImageLoadListener1 = new SubImageLoadListener(feedImage1);
            SubImageLoadListener subImageLoadListener2 = new SubImageLoadListener(feedImage2);
            SubImageLoadListener subImageLoadListener3 = new SubImageLoadListener(feedImage3);

            // is_anonymous "0" shows the author's name with a placeholder that is later replaced
            // by their thumbnail. Any other value shows the generic label and the default avatar.
            if (arrDashBoardData.get(position).getIs_anonymous().equals("0")) {
                tvName.setText(arrDashBoardData.get(position).getUser_first_name() + " " + arrDashBoardData.get(position).getUser_last_name());
                ivProfile.setImageResource(R.mipmap.user_placeholder);

            } else {
                ivProfile.setImageResource(R.mipmap.aber_user_default);
                tvName.setText(getString(R.string.aber_user));
            }

            // The click captures this bind's position and copies it, with the question id, into
            // fragment fields, which the dialog and DeleteTask read later.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopMedia();
                    pos_Delete = position;
                    mQuestionId = arrDashBoardData.get(position).getId();
                    showDeleteQuestionDialog();
                }
            });

            // For example, a total_answer of "4" shows the answers label followed by (4).
            lblAnswer.setText(getResources().getString(R.string.answers) + "(" + arrDashBoardData.get(position).getTotal_answer() + ")");
            // Opens a profile only for non-anonymous posts by someone other than the logged-in
            // user. The target id is handed over through the static SearchFragement.ide and ide1.
            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopMedia();
                    if (!arrDashBoardData.get(position).getIs_anonymous().equals("0")) {
                    } else {
                        if (!arrDashBoardData.get(position).getUser_id().equals(user_id)) {
                            SearchFragement.ide = (arrDashBoardData.get(position).getUser_id());
                            SearchFragement.ide1 = (arrDashBoardData.get(position).getUser_id());
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new SearchPeopleProfile();
                            UpdateFragments.setFragment(transaction, fragment, R.id.frame);
                        }
                    }
                }
            });
            // The name follows the same rule as the avatar, so both taps lead to the same profile.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopMedia();
                    if (!arrDashBoardData.get(position).getIs_anonymous().equals("0")) {

                    } else {
                        if (!arrDashBoardData.get(position).getUser_id().equals(user_id)) {
                            SearchFragement.ide = (arrDashBoardData.get(position).getUser_id());
                            SearchFragement.ide1 = (arrDashBoardData.get(position).getUser_id());
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new SearchPeopleProfile();
                            UpdateFragments.setFragment(transaction, fragment, R.id.frame);
                        }
                    }
                }
            });

            // Copies every field of the row into the arguments of Answer_Details_Fragment and
            // stores the question id in the static GcmBroadcastReceiver.ques_id.
            lblAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopMedia();
                    Bundle bundle = new Bundle();
                    bundle.putString("Post_id", arrDashBoardData.get(position).getId());
                    bundle.putString("Post_user_id", arrDashBoardData.get(position).getUser_id());
                    bundle.putString("Post_question", arrDashBoardData.get(position).getQuestion());
                    bundle.putString("Post_type", arrDashBoardData.get(position).getType());
                    bundle.putString("Post_is_anonymous", arrDashBoardData.get(position).getIs_anonymous());
                    bundle.putString("Post_country_id", arrDashBoardData.get(position).getCountry_id());
                    bundle.putString("Post_latitude", arrDashBoardData.get(position).getLatitude());
                    bundle.putString("Post_longitude", arrDashBoardData.get(position).getLongitude());
                    bundle.putString("Post_status", arrDashBoardData.get(position).getStatus());
                    bundle.putString("Post_created_at", arrDashBoardData.get(position).getCreated_at());
                    bundle.putString("Post_updated_at", arrDashBoardData.get(position).getUpdated_at());
                    bundle.putString("Post_user", arrDashBoardData.get(position).getUser());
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
                    bundle.putString("Post_media", arrDashBoardData.get(position).getMedia());
                    bundle.putString("Post_total_answer", arrDashBoardData.get(position).getTotal_answer());
                    bundle.putString("IsDeleted", arrDashBoardData.get(position).getIs_deleted());
                    GcmBroadcastReceiver.ques_id = arrDashBoardData.get(position).getId();

                    Fragment answerDetailsFragment = new Answer_Details_Fragment();
                    answerDetailsFragment.setArguments(bundle);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), answerDetailsFragment, R.id.frame);
                }
            });

            if (arrDashBoardData.get(position).getIs_anonymous().equals("0")) {


                // The thumbnail URL is IMG_PATH followed by the stored file name. The listener's
                // callbacks do nothing, so failures leave whatever the image options show.
                if (arrDashBoardData.get(position).getUser_profile_image_thumb() != null) {
                    imageLoader.displayImage(Aber_Constant.IMG_PATH
                            + arrDashBoardData.get(position).getUser_profile_image_thumb(), ivProfile, options_Profile, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                } else {
                    ivProfile.setImageResource(R.mipmap.user_placeholder);
                }
            } else {
                ivProfile.setImageResource(R.mipmap.aber_user_default);
            }

            // The post type chooses one section: "text", "photo", "video" or "audio". Any other
            // value is shown like text.
            String posttype = arrDashBoardData.get(position).getType();
            switch (posttype) {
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

                    // Media is parsed only when its JSON text is longer than 10 characters.
                    // Otherwise the three image views keep whatever visibility they had.
                    if (arrDashBoardData.get(position).getMedia().length() > 10) {
                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getMedia());

                            for (int i = 0; i < jarr_postimages.length(); i++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);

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

                        // Up to three thumbnails are shown. With one or two, the unused views are
                        // INVISIBLE, so they still take space and the row width stays even. A
                        // count above three matches no case and changes nothing.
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
                        }
                    }

                    // Each thumbnail opens Post_Photos with the row's full media JSON and its own
                    // start index: "0", "1" or "2".
                    feedImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopMedia();
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getMedia());
                            i_Photo.putExtra("POS", "0");
                            startActivity(i_Photo);
                        }
                    });
                    feedImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopMedia();
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getMedia());
                            i_Photo.putExtra("POS", "1");
                            startActivity(i_Photo);
                        }
                    });
                    feedImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopMedia();
                            Intent i_Photo = new Intent(getActivity(), Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", arrDashBoardData.get(position).getMedia());
                            i_Photo.putExtra("POS", "2");
                            startActivity(i_Photo);
                        }
                    });

                    break;

                case "video":
                    rlAudio.setVisibility(View.GONE);
                    txtStatusMsg.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.VISIBLE);
                    rlImg.setVisibility(View.GONE);
                    ArrayList<DashBoardData> arr_DashBoard_Video = new ArrayList<DashBoardData>();

                    // Only the first media entry is used: its thumbnail is shown, and a tap plays
                    // its media_name full screen.
                    if (arrDashBoardData.get(position).getMedia().length() > 4) {
                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getMedia());

                            for (int i = 0; i < jarr_postimages.length(); i++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);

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
                                // The URL is built at tap time from the list captured when the row
                                // was bound.
                                String VIDEO = Aber_Constant.IMG_PATH + arr_DashBoard_Video.get(0).getMedia_media_name();

                                stopMedia();
                                startActivity(new Intent(getActivity(), FullScreenVideoClass.class).putExtra("url", VIDEO));

                            }
                        });
                    }
                    break;

                case "audio":
                    rlAudio.setVisibility(View.VISIBLE);
                    txtStatusMsg.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.GONE);

                    ArrayList<DashBoardData> arr_DashBoard_audio = new ArrayList<DashBoardData>();

                    // Only the first media entry is used; its media_name, prefixed with IMG_PATH,
                    // is the stream URL.
                    if (arrDashBoardData.get(position).getMedia().length() > 4) {

                        try {
                            JSONArray jarr_postimages = new JSONArray(arrDashBoardData.get(position).getMedia());

                            for (int i = 0; i < jarr_postimages.length(); i++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);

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

                        // After a rebind, the row that matches mPlayingPosition gets its bar
                        // attached to the updater, and updates begin 100 ms later. Other rows
                        // reset their icon and bar, and drop the updater's link if this recycled
                        // view's bar was the attached one.
                        if (position == mPlayingPosition) {
                        /* Calling mProgressUpdater with the correct ProgressBar view will start updating the currently playing song's progress bar. */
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
                                Log.e("AUDIO_", "onClick: " + AUDIO_);
                                // isPlay belongs to the adapter, not to a row. For example, after
                                // play is tapped on one row, tapping play on a different row takes
                                // the stop branch instead of starting the new clip.
                                if (isPlay == 0) {
                                    ivPlay.setImageResource(R.drawable.ic_media_pause);
                                    isPlay = 1;

                                    try {
                                        // reset returns the player to idle so setDataSource is
                                        // accepted whatever state the previous clip left it in.
                                        mPlayer.reset();
                                        mPlayer.setDataSource(AUDIO_);

                                        // The stream is prepared in the background, and starts
                                        // once it is ready, unless stop was tapped in the meantime.
                                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                if (isPlay == 1) {
                                                    mp.start();
                                                    mHandler.postDelayed(mProgressUpdater, 500);
                                                }
                                            }
                                        });
                                        // prepareAsync returns at once. mPlayingPosition is set
                                        // now, so the rebind below attaches this row's progress
                                        // bar before playback starts.
                                        mPlayer.prepareAsync();
                                        mPlayingPosition = position;


                                    }

                                    catch (IOException e) {
                                        // setDataSource failed: playback state is cleared and the
                                        // icon goes back to play.
                                        Log.e("", "unable to play: " + AUDIO_);
                                        e.printStackTrace();
                                        stopPlayback();
                                        ivPlay.setImageResource(R.drawable.ic_media_play);
                                    }
                                    // Rebinding all rows runs the playing-position check above
                                    // with the new mPlayingPosition.
                                    adapter_Dash.notifyDataSetChanged();

                                } else {
                                    // isPlay is cleared before stopping, so a prepare that
                                    // finishes later sees 0 and never starts. The updater stops on
                                    // its own once the player is no longer playing.
                                    isPlay = 0;
                                    ivPlay.setImageResource(R.drawable.ic_media_play);
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();

                                    }
                                    adapter_Dash.notifyDataSetChanged();
                                }

                            }
                        });
                    }
                    break;

                default:
                    txtStatusMsg.setVisibility(View.VISIBLE);
                    rlAudio.setVisibility(View.GONE);
                    rlyoutube.setVisibility(View.GONE);
                    rlImg.setVisibility(View.GONE);
            }

            // mentionClick drops the leading '@' and compares the rest, case-sensitively, with
            // each known username. For every match it opens SearchPeopleProfile on the back stack,
            // passing the logged-in user's id under the key this fragment reads.
            txtStatusMsg.setSmartTextCallback(new SmartTextCallback() {
                @Override
                public void hashTagClick(String hashTag) {
                }

                @Override
                public void mentionClick(String mention) {
                    String UsernameMention;
                    UsernameMention = mention.substring(1);
                    Log.e("mentionsHomeString", UsernameMention);
                    for (int i = 0; i < userListArrayList.size(); i++) {
                        if (userListArrayList.get(i).getUser_name().contentEquals(UsernameMention)) {
                            SearchFragement.ide = (userListArrayList.get(i).getUser_id());
                            SearchFragement.ide1 = (userListArrayList.get(i).getUser_id());
                            Bundle bundle = new Bundle();
                            bundle.putString("userIdForMyQuestionsList", user_id);
                            Fragment searchPeopleProfile = new SearchPeopleProfile();
                            FragmentManager manager = getFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.frame, searchPeopleProfile);
                            searchPeopleProfile.setArguments(bundle);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                }

                @Override
                public void phoneNumberClick(String phoneNumber) {
                }

                @Override
                public void emailClick(String email) {
                }

                @Override
                public void webUrlClick(String webUrl) {
                }
            });

            return vi;
        }

        /**
         * Fit-center while the image loads and center-crop once it completes. A failed or
         * cancelled load leaves fit-center in place.
         */
        public class SubImageLoadListener implements ImageLoadingListener {
            private ImageView imageView;

            SubImageLoadListener(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap2) {

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        }

        /**
         * Updates the attached progress bar every 500 ms with the playback percentage. It stops
         * rescheduling as soon as nothing is playing, no bar is attached or the screen is gone.
         */
        private class PlaybackUpdater implements Runnable {
            /**
             * Holds the bar of the row currently bound to the playing clip; it is swapped or
             * cleared as rows are recycled.
             */
            public ProgressBar mBarToUpdate = null;

            public void run() {
                // Each condition ends the loop when it fails: nothing is marked playing, no bar is
                // attached, the fragment is detached, or the player has stopped or finished.
                if (mPlayingPosition != NOT_PLAYING && mBarToUpdate != null && getActivity() != null && mPlayer.isPlaying()) {
                    // Multiplying before dividing keeps integer precision. For example, 30000 ms
                    // into a 120000 ms clip gives 100 * 30000 / 120000 = 25. The product stays
                    // within int range for positions below 21474837 ms.
                    mBarToUpdate.setProgress(100 * mPlayer.getCurrentPosition() / mPlayer.getDuration());
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    }

    /******
     * Async Task for DashBoard
     ************/
    public class DashBoardDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * res stays null when the request fails, and onPostExecute takes that as "nothing to
         * parse".
         */
        String res = null;
        Boolean error = false;
        Context context = null;
        String mUrl = "";

        public DashBoardDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // During a pull-up the list is already refreshing and shows its own spinner, so the
            // dialog is only shown for the first load.
            if (!mListView.isRefreshing()) {
                progress_dialog.show();
            }
        }

        /**
         * POSTs the listed user's id and the is_other_user flag, with the page number in the query
         * string. For example, cpage 2 requests "?page=2".
         */
        @Override
        protected Void doInBackground(Void... args) {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            Log.e("user_id..", followers_id);
            Log.e("is_other_user..", is_other_user);
            Log.e("cpage..", cpage + "");

            params.add(new BasicNameValuePair("user_id", followers_id));
            params.add(new BasicNameValuePair("is_other_user", is_other_user));

            mUrl = Aber_Constant.get_my_question + "?page=" + cpage;

            JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);
            try {
                // A null reply makes toString throw. The catch leaves res null, which
                // onPostExecute checks for.
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (json == null) {
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog and the pull indicator are cleared before the early return, so neither
            // stays on screen after a failed request.
            progress_dialog.dismiss();
            mListView.onRefreshComplete();
            // request failed, nothing to parse; or the screen was left while it loaded
            if (res == null || getActivity() == null) {
                return;
            }
            parseDashBoardData(res);
        }

    }

    /*******
     * Async Task to Delete
     ******/
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        Context context = null;
        String mUrl = "";

        public DeleteTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Deletion always shows the dialog, because it never starts from a pull.
            progress_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Sends the listed user's id. The delete icon is only visible when that id equals the
            // logged-in user, and the question id comes from the tapped row.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", followers_id));
            params.add(new BasicNameValuePair("question_id", mQuestionId));

            mUrl = Aber_Constant.delete_question;
            JSONObject json = new JSONParser().makeHttpRequest(mUrl, "POST", params);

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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress_dialog.dismiss();
            // Any failure reading the reply, including a missing reply, ends in the catch with no
            // toast and no row removed.
            try {
                JSONObject jobj = new JSONObject(res);
                String status, message;
                status = jobj.getString("status_code");
                message = jobj.getString("message");
                // Status "0" only shows the server's message. Any other value, such as "1", also
                // removes the row at pos_Delete and redraws the list.
                if (status.equalsIgnoreCase("0")) {
                    showToast(message);
                } else {
                    showToast(message);
                    arrDashBoardData.remove(pos_Delete);
                    adapter_Dash.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*******
     * Alert Box to confirm delete question
     *****/
    public void showDeleteQuestionDialog() {
        // OK starts DeleteTask, which uses the mQuestionId and pos_Delete set just before this
        // dialog opened; Cancel only dismisses the dialog.
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        deleteDialog.setMessage(getResources().getString(R.string.delete_question));
        deleteDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                new DeleteTask(getActivity()).execute();
            }
        });
        deleteDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg2) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = deleteDialog.create();
        alertDialog.show();
    }

    /************.Load Preferences *******/
    private void LoadPreferences() {
        // Either value is null when it has not been stored. user_id is needed before the ownership
        // check in onCreateView.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }

    /**
     * POSTs the logged-in user's id, expects a JSON array of users back, and appends each user to
     * userListArrayList for mention lookup.
     */
    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        /**
         * The parameter list is built inside doInBackground, so each instance of this task can run
         * only once without repeating the user_id entry.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(URL... urls) {
            String resurtFollowings = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("userIdAsynctask", user_id);

                Log.e("ParamsFollow...", "" + params);

                // This uses the IOUtils from the utils package, not the info-package IOUtils that
                // formats dates in the adapter.
                resurtFollowings = IOUtils.getPostURLResponse(params, Aber_Constant.getFollowersFollowings, getActivity(), getActivity());
                Log.e("resurtFollowingsBoth", resurtFollowings);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return resurtFollowings;
        }

        protected void onPostExecute(String resurtFollowings) {
            // request failed, nothing to parse
            if (resurtFollowings == null) {
                return;
            }
            try {
                // Each element needs id, username, first_name, last_name and profile_image. The
                // full name is joined without a space; for example, "A" and "B" become "AB".
                JSONArray jsonArray = new JSONArray(resurtFollowings);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    userListPojo.setUser_fullName(jsonObject.getString("first_name") + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    userListArrayList.add(userListPojo);
                }
            } catch (JSONException e) {
                // A malformed element stops the loop there; users added before it remain in the
                // list.
                e.printStackTrace();
            }

        }
    }
}
