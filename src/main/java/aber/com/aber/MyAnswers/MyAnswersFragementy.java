/*
 * Shows the questions a user has answered as an expandable list: each group is one question with
 * its text, audio clip, video thumbnail or photos, and each child is one answer under it.
 * onCreateView works out whose answers to load from the fragment arguments or shared preferences.
 * It then starts getAnswers, which posts to the answers service and rebuilds mGroupCollection and
 * the adapter, and getFollowersFollwings, which fills the user list that @mentions are matched
 * against. The adapter's click handlers write fragment fields such as the delete positions and the
 * answer ids, and DeleteTask and LikePostTask read them later. onResume reloads the answers and
 * takes over the back key.
 */
package aber.com.aber.MyAnswers;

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

import android.annotation.TargetApi;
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
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are state shared by the lifecycle methods, the AsyncTask inner classes and the
 * adapter's click listeners. These inner classes are not static, so they read and write the fields
 * directly and need no copies passed in.
 */
public class MyAnswersFragementy extends Fragment {
    /**
     * Public static, so the values stay available after this fragment is replaced. The
     * total-answers click stores the question owner's id and the question id here just before
     * MyAnswers_answersFragement takes over the frame.
     */
    public static String user_idn = null, question_idn = null;
    private String country_id, like_count;
    /**
     * user_id and user_id2 are both read from the "user_id" preference. user_id2 is the id that
     * questions and answers are compared with to decide ownership. It starts as an empty string
     * until LoadPreferences replaces it.
     */
    private String user_id, user_id2 = "";
    /**
     * Id of the user whose answers are shown. The bundle argument userIdFromIntent takes
     * precedence over the followers_id preference.
     */
    private String followers_id;
    private ExpandableListView mExpandableListView;
    /**
     * Groups rebuilt by each getAnswers response with status 1. The adapter receives this same
     * list object, so when DeleteTask removes an item from it, the adapter shows the change after
     * notifyDataSetChanged.
     */
    private List<GroupEntity> mGroupCollection;
    private ExpandableListAdapter adapter;
    private ImageView ivBack;
    private SharedPreferences sharedPreferences;
    private String is_other_user;
    private ProgressDialog progress_dialog;
    private TextView tvName;
    /**
     * Set by a delete-icon tap and sent by DeleteTask as question_id and answer_id.
     */
    private String mQuestionId, myAnswerId;
    /**
     * Group index and child index of the answer picked for deletion. DeleteTask removes that child
     * from mGroupCollection once the server reports success.
     */
    private int posDeletefirst, posDeleteSecond;
    /**
     * Set by a like tap. LikePostTask sends Answers_ide as answer_id when it runs in the
     * background.
     */
    private String Question_ide, Answers_ide;
    private SharedPreferences prfs;
    /**
     * Filled by getFollowersFollwings and handed to each adapter by reference. Users added after
     * the adapter exists are therefore still found by mention lookups.
     */
    public ArrayList<UserListPojo> userListArrayList;
    UserListPojo userListPojo;

    /**
     * setNestedScrollingEnabled on a View is an API 21 call, and the Lollipop target annotation
     * covers it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_main_data, container, false);

        // A single non-cancelable dialog is shared by getAnswers and DeleteTask. Each task shows
        // it before its request and dismisses it in onPostExecute, so the user cannot close it
        // while a request is running.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        mExpandableListView.setNestedScrollingEnabled(true);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);

        // The same preference keys are read again in LoadPreferences, so the values read there
        // replace these.
        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        followers_id = prfs.getString("followers_id", null);
        user_id = prfs.getString("user_id", null);
        tvName = (TextView) view.findViewById(R.id.tvName);
        // The title comes from MyProfile's static setTitle field, not from the loaded answers.
        tvName.setText(MyProfile.setTitle);
        // LoadPreferences runs before the bundle check below. An argument id therefore replaces
        // the followers_id preference it has just set, not the other way round.
        LoadPreferences();

        Log.e("followers_id...", followers_id);
        Log.e("User_id...", user_id2);

        userListArrayList = new ArrayList<>();

        // When another screen opens this one with userIdFromIntent, that user's answers are shown.
        // Without the argument, the followers_id preference decides.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("userIdFromIntent")) {
            followers_id = bundle.getString("userIdFromIntent");
            Log.e("ifBundleNotNull::", followers_id);
        } else {
            followers_id = prfs.getString("followers_id", null);
            Log.e("ifBundleNull::", followers_id);
        }
        // "0" when the viewed user is the logged-in user, "1" for another user

        if (followers_id.equalsIgnoreCase(user_id2)) {
            is_other_user = "0";
        } else {
            is_other_user = "1";
        }
        // The back arrow here and the hardware back key set in onResume both go through
        // UpdateFragments.backSetFragment on the same frame container.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
            }
        });
        // Both tasks use plain execute(), which runs them one after the other on AsyncTask's
        // default serial executor. The followers request therefore starts after the answers
        // request has returned.
        new getAnswers().execute();
        new getFollowersFollwings().execute();
        return view;
    }

    /**
     * Copies the logged-in user's ids and country from the default preferences into fields.
     * user_id2 and user_id both end up holding the "user_id" value, and followers_id is reset to
     * its preference value.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id2 = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
        followers_id = sharedPreferences.getString("followers_id", null);
        user_id = sharedPreferences.getString("user_id", null);
    }

    /**
     * adapter stays null until a getAnswers response with status 1 has arrived, which is why the
     * player release is guarded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen is gone for good: the list's player stops and lets go of the clip.
        if (adapter != null) {
            adapter.mPlayer.release();
        }
    }

    /**
     * Runs each time the fragment comes back to the foreground, and also right after onCreateView
     * on first display. Every show therefore starts one more getAnswers request, and each response
     * with status 1 rebuilds the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeAnswerFragmenty");

        // A logout recorded in GcmBroadcastReceiver's static notification_type sends the user to
        // the login screen and finishes the current activity.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }
        // Recomputed with the current field values. This is the same rule as in onCreateView: "0"
        // when the viewed user is the logged-in one, "1" otherwise.
        if (followers_id.equalsIgnoreCase(user_id2)) {
            is_other_user = "0";
            Log.e("ResumeCalled", is_other_user + " user::" + user_id2);
        } else {
            is_other_user = "1";
            Log.e("ResumeCalled", is_other_user + " user::" + user_id2);
        }
        new getAnswers().execute();
        // The root view must be focusable in touch mode and hold focus. Otherwise key events, back
        // included, never reach the listener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release (ACTION_UP) of the back key is consumed. Returning true keeps
                // the activity's own back handling from also running, and every other key returns
                // false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the viewed user's answered questions and, on status_code 1, replaces mGroupCollection
     * and the adapter. An AsyncTask executes once, so every load needs a new instance, and its
     * params list is a field of that instance.
     */
    class getAnswers extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<>(2);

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
                // is_other_user is "0" for the logged-in user's own answers and "1" otherwise, as
                // set in onCreateView and onResume.
                params.add(new BasicNameValuePair("is_other_user", is_other_user));
                // the logged-in user who views the answers
                params.add(new BasicNameValuePair("view_by_id", user_id));
                Log.e("PARAMS....", "" + params);
                // The plain name IOUtils refers to the utils package class imported above. It
                // posts the three pairs to the get_my_answers endpoint and returns the body as a
                // string.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.get_my_answers, getActivity(), getActivity());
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
                // Expected shape: a status_code, and under answers an array named questions. Each
                // entry carries the question fields, a user object and a my_answers array.
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                // The collection is replaced only for a list that comes with it, so the adapter
                // and mGroupCollection keep showing the same list otherwise.
                if (status.equals("1")) {
                    mGroupCollection = new ArrayList<>();
                    GroupEntity ge;
                    JSONObject jsdata = jsono.getJSONObject("answers");
                    JSONArray questionans = jsdata.getJSONArray("questions");
                    // Each element of questions becomes one group, and its my_answers array
                    // becomes that group's children in the same order.
                    for (int i = 0; i < questionans.length(); i++) {
                        ge = new GroupEntity();
                        JSONObject js = questionans.getJSONObject(i);
                        String nanswers = js.getString("total_answer");

                        // created_at is split on whitespace into a date part and a time part.
                        // arr[0] and arr[1] go to the two formatters, so the string must contain
                        // both parts.
                        String[] arr = js.getString("created_at").split("\\s+");
                        // The full package name selects the info package's IOUtils, because the
                        // short name means the utils class. The group date puts the time on a
                        // second line, while the answer date below joins the two parts with a
                        // space.
                        String date = aber.com.aber.info.IOUtils.getChangedDate(arr[0]) + "\n"
                                + aber.com.aber.info.IOUtils.timeFormatAM_PM(arr[1]);
                        String question = js.getString("question");
                        String type = js.getString("type");
                        String is_anonymous = js.getString("is_anonymous");
                        String question_id = js.getString("id");
                        Log.e("question_idservicer", question_id);
                        ge.total_answers = nanswers;
                        ge.date = date;
                        ge.Description = question;
                        ge.type = type;
                        ge.type = type;
                        ge.Question_id = question_id;
                        ge.is_anonymous = is_anonymous;
                        // A missing or malformed user object is caught here, so the question is
                        // still listed. Name, ImageUrl, mediatype and user_id then keep whatever a
                        // new GroupEntity starts with. Because media is read inside this block, it
                        // is skipped as well.
                        try {
                            JSONObject json = js.getJSONObject("user");
                            String fname = json.getString("first_name") + " " + json.getString("last_name");
                            String pic = json.getString("profile_image");
                            String user_id1 = json.getString("id");

                            String media = js.getString("media");

                            ge.Name = fname;
                            ge.ImageUrl = pic;
                            ge.mediatype = media;
                            ge.user_id = user_id1;


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONArray answers = js.getJSONArray("my_answers");
                        for (int j = 0; j < answers.length(); j++) {
                            // GroupItemEntity is an inner class of GroupEntity, so each answer
                            // item is created through its group with ge.new.
                            GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
                            JSONObject ans = answers.getJSONObject(j);

                            String[] arr1 = ans.getString("created_at").split("\\s+");
                            String cdate = aber.com.aber.info.IOUtils.getChangedDate(arr1[0]) + " "
                                    + aber.com.aber.info.IOUtils.timeFormatAM_PM(arr1[1]);
                            String answer = ans.getString("answer");
                            String is_best = ans.getString("is_best_answer");
                            String anstype = ans.getString("answer_type");
                            String answer_id = ans.getString("id");
                            String media1 = ans.getString("media");
                            // is_liked and like_count are kept as strings. The like button later
                            // compares is_liked with "0" and parses like_count as an int.
                            String is_like = (ans.getString("is_liked"));
                            String is_like_count = (ans.getString("like_count"));
                            String is_anonymous1 = (ans.getString("is_anonymous"));
                            Log.e("answer_id_idservicer", answer_id);

                            JSONObject userjson = ans.getJSONObject("user");
                            String f_name = userjson.getString("first_name") + " " + userjson.getString("last_name");
                            String pics = userjson.getString("profile_image");
                            String user_id = userjson.getString("id");

                            int is_best_answer = Integer.parseInt(is_best);
                            gi.Name = f_name;
                            gi.date = cdate;
                            gi.Description = answer;
                            gi.ImageUrl = pics;
                            gi.is_best = is_best_answer;
                            gi.mediatype = media1;
                            gi.type = anstype;
                            gi.is_like = is_like;
                            gi.user_id = user_id;
                            gi.answer_id = answer_id;
                            gi.is_like_count = is_like_count;
                            gi.is_anonymous = is_anonymous1;
                            ge.GroupItemCollection.add(gi);

                        }
                        // A group is added only after all of its answers. A question with an empty
                        // my_answers array still appears, with no children.
                        mGroupCollection.add(ge);


                    }
                    // A new adapter is built for every load with status 1. It takes
                    // mGroupCollection and userListArrayList by reference, and its constructor
                    // sizes groupStatus from the group count at this moment.
                    adapter = new ExpandableListAdapter(getActivity(), mExpandableListView, mGroupCollection, userListArrayList);
                    mExpandableListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the answer picked through showDeleteQuestionDialog. It reads mQuestionId,
     * myAnswerId, posDeletefirst and posDeleteSecond, which the delete-icon click set before the
     * dialog opened. On success it removes that answer from the list on screen.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        String res;
        Boolean error = false;
        String mUrl = "";
        Context context;

        public DeleteTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {

            // followers_id is sent as user_id. The delete icon only appears on answers whose
            // author equals the logged-in user_id2.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", followers_id));
            params.add(new BasicNameValuePair("question_id", mQuestionId));
            params.add(new BasicNameValuePair("answer_id", myAnswerId));

            mUrl = Aber_Constant.delete_answers;
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(mUrl, "POST", params);

            // When json is null, toString throws, the exception is printed and res stays null.
            try {
                res = json.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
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

            try {
                JSONObject jobj = new JSONObject(res);
                String status = jobj.getString("status_code");
                String message = jobj.getString("message");
                // status_code "0" shows the server's message and removes nothing. Any other status
                // also shows the message, then removes child posDeleteSecond of group
                // posDeletefirst, and notifyDataSetChanged redraws the rows.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    mGroupCollection.get(posDeletefirst).GroupItemCollection.remove(posDeleteSecond);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds questions as group rows and answers as child rows. One MediaPlayer per adapter plays
     * question audio, and PlaybackUpdater, posted through mHandler, moves the progress bar of the
     * group in mPlayingPosition. Click handlers open photos, video, profiles and the answers
     * screen, and they toggle likes and start deletions through the tasks.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Value of mPlayingPosition when no group's audio is tracked. Group positions start at 0,
         * so -1 never matches a row.
         */
        private final static int NOT_PLAYING = -1;
        SmartTextView questions = null;
        int count;
        String like_counter;
        /**
         * Adapter-wide like state, rewritten on each child bind and each like tap. The value that
         * belongs to one answer lives in that item's is_like.
         */
        String liked_ = "";
        int likeCountLoaded = 0;
        private Context mContext;
        private List<GroupEntity> mGroupCollection1;
        private ExpandableListView mExpandableListView1;
        /**
         * One flag per group, 1 when expanded and 0 when collapsed, kept by the listeners in
         * setListEvent. Its length is fixed in the constructor.
         */
        private int[] groupStatus;
        public ArrayList<UserListPojo> userListArrayList;
        /**
         * 0 when idle and 1 after a play tap. There is one flag for the whole adapter, so while a
         * clip is on, a tap on any row's play button takes the stop branch.
         */
        private int isPlay = 0;
        private DisplayImageOptions options, options_Profile;
        private ImageLoader imageLoader = null;
        /**
         * A single player shared by every audio row. Photo and video taps stop it before opening
         * another screen, and the fragment releases it in onDestroy.
         */
        private final MediaPlayer mPlayer = new MediaPlayer();
        private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();
        /**
         * Index of the group whose progress bar the updater drives, or NOT_PLAYING.
         */
        private int mPlayingPosition = NOT_PLAYING;
        /**
         * Created on the thread that builds the adapter, which is the main thread in
         * getAnswers.onPostExecute. Runnables posted to it therefore run where views may be
         * touched.
         */
        private Handler mHandler = new Handler();

        /**
         * pGroupCollection is kept as the same object, so later removals from the fragment's list
         * show here after notifyDataSetChanged.
         */
        public ExpandableListAdapter(Context pContext, ExpandableListView pExpandableListView, List<GroupEntity> pGroupCollection, ArrayList<UserListPojo> userListArrayList) {
            mContext = pContext;
            this.userListArrayList = userListArrayList;
            mGroupCollection1 = pGroupCollection;
            mExpandableListView1 = pExpandableListView;
            groupStatus = new int[mGroupCollection1.size()];
            imageLoader = ImageLoader.getInstance();
            options = getImageLoaderStubImage();
            // Profile pictures show the user placeholder while loading, for an empty URL and on
            // failure. Loading waits 500 ms, and the results are cached in memory and on disk.
            options_Profile = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.user_placeholder)
                    .showImageForEmptyUri(R.mipmap.user_placeholder)
                    .showImageOnFail(R.mipmap.user_placeholder)
                    .resetViewBeforeLoading()
                    .delayBeforeLoading(500)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            // The listeners are set on the list view itself, so the next adapter's setListEvent
            // replaces them.
            setListEvent();

        }

        private void setListEvent() {
            mExpandableListView1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    groupStatus[groupPosition] = 1;
                }
            });
            mExpandableListView1.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    groupStatus[groupPosition] = 0;
                }
            });
        }

        /**
         * Returns only the answer author's name. Child rows are bound straight from
         * GroupItemCollection in getChildView.
         */
        @Override
        public String getChild(int groupPosition, int childPosition) {
            return mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).Name;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // convertView is cleared here, so every call inflates a new row from list_group_item
            // and the tag-reuse branch below is not taken.
            convertView = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_group_item, null);

                holder = new ChildHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.date = (TextView) convertView.findViewById(R.id.timestamp);
                holder.answers = (SmartTextView) convertView.findViewById(R.id.tvAnswer);
                holder.Profilepic = (ImageView) convertView.findViewById(R.id.profilePic);
                holder.isbest = (TextView) convertView.findViewById(R.id.isbest);
                holder.rlImg = (RelativeLayout) convertView.findViewById(R.id.rlImg);
                holder.feedImage1 = (CustomImageView) convertView.findViewById(R.id.feedImage1);
                holder.feedImage2 = (CustomImageView) convertView.findViewById(R.id.feedImage2);
                holder.feedImage3 = (CustomImageView) convertView.findViewById(R.id.feedImage3);
                holder.deleteans = (ImageView) convertView.findViewById(R.id.ivDelete);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Mentions are drawn in a set color and made clickable. mentionClick further down
            // resolves them against userListArrayList.
            holder.answers.setMentionColorCode("#2543ED");
            holder.answers.setDetectMentions(true);
            // One listener per thumbnail, and each one changes the scale type of its own image
            // only as that image loads.
            final SubImageLoadListener subImageLoadListener_1 = new SubImageLoadListener(holder.feedImage1);
            final SubImageLoadListener subImageLoadListener_2 = new SubImageLoadListener(holder.feedImage2);
            final SubImageLoadListener subImageLoadListener_3 = new SubImageLoadListener(holder.feedImage3);

            holder.date.setText(mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).date);
            holder.answers.setText(mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).Description);

            int number = (int) getResources().getDimension(R.dimen.edittextheight);
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).Description.length() > number) {
            }

            // The delete icon is visible only on answers written by the logged-in user. INVISIBLE
            // keeps its space so the rows line up.
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).user_id.equals(user_id2)) {
                holder.deleteans.setVisibility(View.VISIBLE);
            } else {
                holder.deleteans.setVisibility(View.INVISIBLE);
            }

            // is_anonymous "0" shows the author's name, and any other value shows the generic
            // aber_user string. The same test further down swaps the author's photo for
            // default_image.
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).is_anonymous.equals("0")) {
                holder.name.setText(mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).Name);
            } else {
                holder.name.setText(getString(R.string.aber_user));
            }

            String like_countt = mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).is_like_count;
            liked_ = "0";
            // is_like "0" shows the like icon with the like label, and any other value shows the
            // liked icon with the unlike label. Both put the count in brackets after the label.
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).is_like.equals("0")) {
                liked_ = "0";
                holder.isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like, 0, 0, 0);
                holder.isbest.setText(getString(R.string.like_) + "(" + like_countt + ")");
            } else {
                liked_ = "1";
                holder.isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.liked, 0, 0, 0);
                holder.isbest.setText(getString(R.string.unlikee) + "(" + like_countt + ")");
            }

            // Positions and ids are copied from this row's final parameters into fragment fields
            // at tap time. The dialog's OK button then starts DeleteTask, which reads them.
            holder.deleteans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posDeletefirst = groupPosition;
                    posDeleteSecond = childPosition;
                    mQuestionId = mGroupCollection1.get(groupPosition).Question_id;
                    myAnswerId = mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).answer_id;
                    showDeleteQuestionDialog();
                }
            });

            // Toggles the like on screen at once, then posts the new state. Example: with is_like
            // "0" and is_like_count "4", count becomes 5, the unlike label shows (5), the item
            // stores "1" and "5", and the request carries is_liked "1". Tapping again reads "1"
            // and "5", shows the like label with (4), stores "0" and "4" and sends "0".
            holder.isbest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Question_ide = mGroupCollection1.get(groupPosition).Question_id;
                    Answers_ide = mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).answer_id;
                    // The like state and count are this answer's own, kept in its item.
                    final GroupEntity.GroupItemEntity item = mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition);
                    liked_ = item.is_like;
                    like_counter = item.is_like_count;
                    // like_count must be an integer string, since parseInt throws for anything
                    // else.
                    count = Integer.parseInt(like_counter);

                    if (liked_.equals("0")) {
                        liked_ = "1";
                        count++;
                        Log.e("LIST", "onClick:0 " + count);
                        holder.isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.liked, 0, 0, 0);
                        holder.isbest.setText(getString(R.string.unlikee) + "(" + count + ")");
                        item.is_like = liked_;
                        item.is_like_count = String.valueOf(count);

                        // The count field is moved back after the item was updated. The next tap
                        // reads the item again, so what is shown does not depend on this field.
                        count = count - 1;
                        // LikePostTask reads only the fourth argument, the new is_liked value. The
                        // answer id reaches it through the Answers_ide field set above.
                        new LikePostTask(mContext).execute("", "", String.valueOf(childPosition), liked_);
                    } else {
                        // A count already at 0 stays at 0 when unliking, so the label never shows
                        // a negative number.
                        if (count == 0) {
                            count = 0;
                        } else {
                            count--;
                        }
                        liked_ = "0";
                        holder.isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like, 0, 0, 0);
                        holder.isbest.setText(getString(R.string.like_) + "(" + count + ")");
                        item.is_like = liked_;
                        item.is_like_count = String.valueOf(count);

                        count = count + 1;
                        new LikePostTask(mContext).execute("", "", String.valueOf(childPosition), liked_);
                    }
                }
            });

            // For a named author, the stored photo path is appended to IMG_PATH and loaded with
            // the profile options.
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).is_anonymous.equals("0")) {
                String url = Aber_Constant.IMG_PATH + mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).ImageUrl;
                imageLoader.displayImage(url, holder.Profilepic, options_Profile, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                holder.Profilepic.setImageResource(R.mipmap.default_image);
            }
            // Photo answers parse mediatype as a JSON array of media objects and show thumbnails
            // for up to the first three. Other answer types hide the image area.
            if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).type.equalsIgnoreCase("photo")) {


                holder.rlImg.setVisibility(View.VISIBLE);
                // Only each entry's thumbnail name is used for display. The whole mediatype string
                // is what goes to Post_Photos on a tap.
                ArrayList<DashBoardData> arr_DashBoard_image = new ArrayList<DashBoardData>();
                DashBoardData data_Dashboard_Images;
                if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype != null) {
                    // A mediatype string of five characters or fewer is not parsed, and the image
                    // area is hidden.
                    if (mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype.length() > 5) {

                        try {
                            // A parse error part-way through keeps the entries read so far, and
                            // their count picks the layout below.
                            JSONArray jarr_postimages = new JSONArray(mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype);
                            for (int i = 0; i < jarr_postimages.length(); i++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);
                                data_Dashboard_Images = new DashBoardData();
                                data_Dashboard_Images.setMedia_id(jobj_postimages.getString("id"));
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
                        // With 0 entries all three views are hidden. With 1 or 2 entries, those
                        // thumbnails are shown and the rest are INVISIBLE, so they keep their
                        // space. With 3, all are shown. With 4 or more, default leaves the views
                        // as they were inflated.
                        switch (arr_DashBoard_image.size()) {
                            case 0:
                                holder.feedImage1.setVisibility(View.GONE);
                                holder.feedImage2.setVisibility(View.GONE);
                                holder.feedImage3.setVisibility(View.GONE);
                                break;

                            case 1:
                                holder.feedImage1.setVisibility(View.VISIBLE);
                                holder.feedImage2.setVisibility(View.INVISIBLE);
                                holder.feedImage3.setVisibility(View.INVISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), holder.feedImage1, options, subImageLoadListener_1);
                                break;
                            case 2:
                                holder.feedImage1.setVisibility(View.VISIBLE);
                                holder.feedImage2.setVisibility(View.VISIBLE);
                                holder.feedImage3.setVisibility(View.INVISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), holder.feedImage1, options, subImageLoadListener_1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), holder.feedImage2, options, subImageLoadListener_2);
                                break;
                            case 3:
                                holder.feedImage1.setVisibility(View.VISIBLE);
                                holder.feedImage2.setVisibility(View.VISIBLE);
                                holder.feedImage3.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), holder.feedImage1, options, subImageLoadListener_1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), holder.feedImage2, options, subImageLoadListener_2);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(2).getMedia_media_thumb_name(), holder.feedImage3, options, subImageLoadListener_3);
                                break;

                            default:
                                break;

                        }
                    } else {
                        holder.rlImg.setVisibility(View.GONE);
                        holder.feedImage1.setVisibility(View.GONE);
                        holder.feedImage2.setVisibility(View.GONE);
                        holder.feedImage3.setVisibility(View.GONE);
                    }
                } else {
                    holder.rlImg.setVisibility(View.GONE);
                    holder.feedImage1.setVisibility(View.GONE);
                    holder.feedImage2.setVisibility(View.GONE);
                    holder.feedImage3.setVisibility(View.GONE);
                }

                // Each thumbnail stops any playing audio, then opens Post_Photos with the whole
                // mediatype string and the tapped index as POS: "0" here, then "1" and "2".
                holder.feedImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype);
                        i_Photo.putExtra("POS", "0");
                        mContext.startActivity(i_Photo);
                    }
                });
                holder.feedImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype);
                        i_Photo.putExtra("POS", "1");
                        mContext.startActivity(i_Photo);
                    }
                });
                holder.feedImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", mGroupCollection1.get(groupPosition).GroupItemCollection.get(childPosition).mediatype);
                        i_Photo.putExtra("POS", "2");
                        mContext.startActivity(i_Photo);
                    }
                });

            } else {
                holder.rlImg.setVisibility(View.GONE);
                holder.feedImage1.setVisibility(View.GONE);
                holder.feedImage2.setVisibility(View.GONE);
                holder.feedImage3.setVisibility(View.GONE);

            }


            // mentionClick drops the first character of the tapped text and compares the rest
            // exactly with each user's user_name. Every match replaces the frame with
            // SearchPeopleProfile, sets SearchFragement.ide and ide1 to that user's id, and passes
            // the logged-in user_id2 as userIdFromIntent.
            holder.answers.setSmartTextCallback(new SmartTextCallback() {
                @Override
                public void hashTagClick(String s) {

                }

                @Override
                public void mentionClick(String s) {
                    String s1 = s.substring(1);
                    for (int i = 0; i < userListArrayList.size(); i++) {
                        if (userListArrayList.get(i).getUser_name().contentEquals(s1)) {
                            SearchFragement.ide = userListArrayList.get(i).getUser_id();
                            SearchFragement.ide1 = userListArrayList.get(i).getUser_id();
                            Bundle bundle = new Bundle();
                            bundle.putString("userIdFromIntent", user_id2);
                            SearchPeopleProfile searchPeopleProfile = new SearchPeopleProfile();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame, searchPeopleProfile);
                            searchPeopleProfile.setArguments(bundle);
                            transaction.addToBackStack(null);
                            transaction.commit();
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

            return convertView;

        }

        /**
         * Asks for confirmation before deleting. OK starts DeleteTask with the positions stored by
         * the delete click, and Cancel only closes the dialog.
         */
        public void showDeleteQuestionDialog() {
            android.app.AlertDialog.Builder deleteDialog = new android.app.AlertDialog.Builder(getActivity());
            deleteDialog.setMessage(R.string.delete_answers);
            deleteDialog.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            new DeleteTask(getActivity()).execute();
                        }
                    });
            deleteDialog.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = deleteDialog.create();
            alertDialog.show();
        }


        /**
         * Child counts come from mGroupCollection1, while getGroupCount reads the fragment's
         * mGroupCollection. Both refer to the list passed in when getAnswers built this adapter.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return mGroupCollection1.get(groupPosition).GroupItemCollection.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupCollection1.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mGroupCollection.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Binds one question row. Every bind expands its group, so all answers stay visible, and
         * the question's type decides which of the text, audio, video and photo areas is shown.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder groupHolder;

            if (convertView == null) {
                // A recycled row keeps its holder in the tag, so the lookups below run only when a
                // row is first inflated.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_group, null);
                groupHolder = new GroupHolder();
                groupHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
                groupHolder.total_answers = (TextView) convertView.findViewById(R.id.totalanswers);

                groupHolder.date = (TextView) convertView.findViewById(R.id.tvdate);
                // questions is an adapter field; it is pointed at the question view of the row
                // being bound, for a recycled row as well.
                questions = (SmartTextView) convertView.findViewById(R.id.tvQusetion);
                groupHolder.Profilepic = (ImageView) convertView.findViewById(R.id.profilePic);
                questions.setMentionColorCode("#2543ED");
                questions.setDetectMentions(true);

                groupHolder.llText = (LinearLayout) convertView.findViewById(R.id.llText);
                // rlyoutube holds the video thumbnail and is the tap target that opens the player.
                // rlAudio holds the play button and the progress bar.
                groupHolder.rlyoutube = (RelativeLayout) convertView.findViewById(R.id.rlVideo);
                groupHolder.rlAudio = (RelativeLayout) convertView.findViewById(R.id.rlAudio);
                groupHolder.rlImg = (RelativeLayout) convertView.findViewById(R.id.rlImg);

                groupHolder.view = convertView.findViewById(R.id.devider);


                groupHolder.feedImage1 = (CustomImageView) convertView.findViewById(R.id.feedImage1);
                groupHolder.feedImage2 = (CustomImageView) convertView.findViewById(R.id.feedImage2);
                groupHolder.feedImage3 = (CustomImageView) convertView.findViewById(R.id.feedImage3);
                groupHolder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                // pb uses ProgressBar's default maximum of 100, which matches the 0 to 100 value
                // PlaybackUpdater computes.
                groupHolder.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
                groupHolder.ivYoutubeThumb = (ImageView) convertView.findViewById(R.id.ivYoutubeThumb);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
                questions = (SmartTextView) convertView.findViewById(R.id.tvQusetion);
            }

            // New listeners are made on every bind, each tied to one of this row's three
            // thumbnails.
            SubImageLoadListener subImageLoadListener1 = new SubImageLoadListener(groupHolder.feedImage1);
            SubImageLoadListener subImageLoadListener2 = new SubImageLoadListener(groupHolder.feedImage2);
            SubImageLoadListener subImageLoadListener3 = new SubImageLoadListener(groupHolder.feedImage3);

            // The divider is hidden above the first group only.
            if (groupPosition == 0) {
                groupHolder.view.setVisibility(View.GONE);
            } else {
                groupHolder.view.setVisibility(View.VISIBLE);
            }
            // parent is the ExpandableListView. Expanding on each bind keeps every group open,
            // whatever the user collapsed.
            ExpandableListView mExpandableListView1 = (ExpandableListView) parent;
            mExpandableListView1.expandGroup(groupPosition);


            groupHolder.tv_name.setText(mGroupCollection.get(groupPosition).Name);

            // Shows the server's total_answer figure in brackets after the label, not the number
            // of child rows.
            groupHolder.total_answers.setText(getString(R.string.totalanswers) + " (" + mGroupCollection.get(groupPosition).total_answers + ")");
            groupHolder.date.setText(mGroupCollection.get(groupPosition).date);
            questions.setText(mGroupCollection.get(groupPosition).Description);
            int number = (int) getResources().getDimension(R.dimen.edittextheight);
            if (mGroupCollection.get(groupPosition).Description.length() > number) {
            }
            Log.e("user_id2", user_id2);
            Log.e("user_id", "" + mGroupCollection.get(groupPosition).user_id);
            if (mGroupCollection.get(groupPosition).is_anonymous.equals("0")) {
                groupHolder.tv_name.setText(mGroupCollection.get(groupPosition).Name);
            } else {
                groupHolder.tv_name.setText(getString(R.string.aber_user));
            }

            // Tapping the photo on someone else's non-anonymous question sets SearchFragement.ide
            // and ide1 and opens SearchPeopleProfile. On the user's own question, or an anonymous
            // one, the ids are still set but nothing opens.
            groupHolder.Profilepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchFragement.ide = mGroupCollection.get(groupPosition).user_id;
                    SearchFragement.ide1 = mGroupCollection.get(groupPosition).user_id;
                    String user_ide = mGroupCollection.get(groupPosition).user_id;
                    Log.e("user_id2", user_id2);
                    Log.e("user_id", "" + user_ide);

                    if (user_id2.equals(user_ide)) {

                    } else {
                        if (mGroupCollection.get(groupPosition).is_anonymous.equals("1")) {

                        } else {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }
            });
            if (mGroupCollection.get(groupPosition).is_anonymous.equals("0")) {
                String url = Aber_Constant.IMG_PATH + mGroupCollection.get(groupPosition).ImageUrl;

                imageLoader.displayImage(url, groupHolder.Profilepic, options_Profile, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                groupHolder.Profilepic.setImageResource(R.mipmap.default_image);
            }

            // Stores the question owner and id in the static user_idn and question_idn, hides the
            // list and opens MyAnswers_answersFragement in the frame.
            groupHolder.total_answers.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    user_idn = mGroupCollection.get(groupPosition).user_id;
                    question_idn = mGroupCollection.get(groupPosition).Question_id;
                    mExpandableListView.setVisibility(View.GONE);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyAnswers_answersFragement(), R.id.frame);
                }
            });
            // Types are matched exactly against "text", "audio", "video" and "photo". Any other
            // value falls to default, which shows the question text only.
            switch (mGroupCollection.get(groupPosition).type) {
                case "text":
                    questions.setVisibility(View.VISIBLE);
                    groupHolder.rlAudio.setVisibility(View.GONE);
                    groupHolder.rlyoutube.setVisibility(View.GONE);
                    groupHolder.rlImg.setVisibility(View.GONE);

                    break;
                case "audio": {
                    questions.setVisibility(View.GONE);
                    groupHolder.rlAudio.setVisibility(View.VISIBLE);
                    groupHolder.rlyoutube.setVisibility(View.GONE);
                    groupHolder.rlImg.setVisibility(View.GONE);
                    ArrayList<DashBoardData> arr_DashBoard_audio = new ArrayList<DashBoardData>();
                    DashBoardData data_Dashboard_Images;
                    if (mGroupCollection.get(groupPosition).mediatype != null) {
                        // An audio media string of four characters or fewer is not parsed. The
                        // list stays empty, and the clip area is hidden below.
                        if (mGroupCollection.get(groupPosition).mediatype.length() > 4) {
                            try {
                                JSONArray jarr_postimages = new JSONArray(mGroupCollection.get(groupPosition).mediatype);
                                for (int i = 0; i < jarr_postimages.length(); i++) {
                                    JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);
                                    data_Dashboard_Images = new DashBoardData();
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
                        }
                        // Rows are recycled, so when the playing group is rebound, its new bar is
                        // handed to the updater and the updater is posted again. Any other row
                        // gets the play icon and an empty bar. If the updater still held this
                        // recycled bar, it is detached so another group's progress is not drawn on
                        // it.
                        if (groupPosition == mPlayingPosition) {
                            mProgressUpdater.mBarToUpdate = groupHolder.pb;
                            mHandler.postDelayed(mProgressUpdater, 100);
                        } else {
                            groupHolder.ivPlay.setImageResource(R.mipmap.play_black);
                            groupHolder.pb.setProgress(0);
                            if (mProgressUpdater.mBarToUpdate == groupHolder.pb) {
                                mProgressUpdater.mBarToUpdate = null;
                            }
                        }

                        // The first media entry is taken as the audio source. An unparsable or
                        // short media string leaves the list empty: then there is no clip to play.
                        if (arr_DashBoard_audio.isEmpty()) {
                            groupHolder.rlAudio.setVisibility(View.GONE);
                            break;
                        }
                        // The first entry's media_name under IMG_PATH is the clip. AUDIO_ and
                        // holder are final so the click listener can use them.
                        final String AUDIO_ = Aber_Constant.IMG_PATH + arr_DashBoard_audio.get(0).getMedia_media_name();

                        final GroupHolder holder = groupHolder;

                        groupHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A first tap shows the pause icon and loads the clip. Because
                                // isPlay is adapter-wide, the following tap on any row goes to the
                                // else branch.
                                if (isPlay == 0) {
                                    holder.ivPlay.setImageResource(R.mipmap.pause_black);
                                    isPlay = 1;
                                    try {
                                        // reset() is called first so setDataSource is accepted
                                        // even after a previous play or stop. The stream is
                                        // prepared in the background, and starts once it is
                                        // ready, unless stop was tapped in the meantime.
                                        mPlayer.reset();
                                        mPlayer.setDataSource(AUDIO_);
                                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                if (isPlay == 1) {
                                                    mp.start();
                                                    mHandler.postDelayed(mProgressUpdater, 500);
                                                }
                                            }
                                        });
                                        mPlayer.prepareAsync();
                                        // Set right after prepareAsync, before the clip starts, so
                                        // a rebind during preparation already attaches this row's
                                        // bar.
                                        mPlayingPosition = groupPosition;
                                    } catch (IOException e) {
                                        // If setDataSource throws, stopPlayback clears the
                                        // tracking and the icon goes back to play.
                                        Log.e("", "unable to play: " + AUDIO_);
                                        e.printStackTrace();
                                        stopPlayback();
                                        holder.ivPlay.setImageResource(R.mipmap.play_black);
                                    }
                                } else {
                                    isPlay = 0;
                                    holder.ivPlay.setImageResource(R.mipmap.play_black);
                                    // Stopping here leaves mPlayingPosition set. Rebinding this
                                    // row still attaches the updater, which ends at its next run
                                    // because the player no longer plays.
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                }
                            }
                        });
                    } else {
                        groupHolder.rlAudio.setVisibility(View.GONE);
                    }

                    break;
                }
                // Video questions show the thumbnail of the first media entry. Strings of four
                // characters or fewer hide the area.
                case "video":
                    questions.setVisibility(View.GONE);
                    groupHolder.rlAudio.setVisibility(View.GONE);
                    groupHolder.rlyoutube.setVisibility(View.VISIBLE);
                    groupHolder.rlImg.setVisibility(View.GONE);

                    ArrayList<DashBoardData> arr_DashBoard_Video = new ArrayList<DashBoardData>();
                    DashBoardData data_Dashboard_Video;
                    if (mGroupCollection.get(groupPosition).mediatype != null) {
                        if (mGroupCollection.get(groupPosition).mediatype.length() > 4) {
                            try {
                                JSONArray jarr_postimages = new JSONArray(mGroupCollection.get(groupPosition).mediatype);
                                for (int i = 0; i < jarr_postimages.length(); i++) {
                                    JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);
                                    data_Dashboard_Video = new DashBoardData();
                                    data_Dashboard_Video.setMedia_id(jobj_postimages.getString("id"));
                                    data_Dashboard_Video.setMedia_question_id(jobj_postimages.getString("question_id"));
                                    data_Dashboard_Video.setMedia_media_name(jobj_postimages.getString("media_name"));
                                    data_Dashboard_Video.setMedia_media_thumb_name(jobj_postimages.getString("media_thumb_name"));
                                    data_Dashboard_Video.setMedia_media_type(jobj_postimages.getString("media_type"));
                                    data_Dashboard_Video.setMedia_status(jobj_postimages.getString("status"));
                                    data_Dashboard_Video.setMedia_created_at(jobj_postimages.getString("created_at"));
                                    data_Dashboard_Video.setMedia_updated_at(jobj_postimages.getString("updated_at"));
                                    arr_DashBoard_Video.add(data_Dashboard_Video);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final GroupHolder holder = groupHolder;
                            // While loading, the stub is fit into the view. Once the thumbnail
                            // arrives, it is center-cropped to fill the view.
                            imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_Video.get(0).getMedia_media_thumb_name(), groupHolder.ivYoutubeThumb, options, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.ivYoutubeThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.ivYoutubeThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                }
                            });
                            // A tap stops any playing audio, then opens FullScreenVideoClass with
                            // the first entry's media_name under IMG_PATH as the url extra.
                            groupHolder.rlyoutube.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                    String VIDEO = Aber_Constant.IMG_PATH + arr_DashBoard_Video.get(0).getMedia_media_name();
                                    Intent i_Video = new Intent(mContext, FullScreenVideoClass.class).putExtra("url", VIDEO);
                                    mContext.startActivity(i_Video);
                                }
                            });
                        } else {
                            groupHolder.rlyoutube.setVisibility(View.GONE);
                        }
                    } else {
                        groupHolder.rlyoutube.setVisibility(View.GONE);
                    }
                    break;
                // Same thumbnail rules as for photo answers: up to three thumbnails, mediatype
                // strings of five characters or fewer hide the area, and each tap opens
                // Post_Photos at its index.
                case "photo":
                    questions.setVisibility(View.VISIBLE);
                    groupHolder.rlAudio.setVisibility(View.GONE);
                    groupHolder.rlyoutube.setVisibility(View.GONE);
                    groupHolder.rlImg.setVisibility(View.VISIBLE);
                    ArrayList<DashBoardData> arr_DashBoard_image = new ArrayList<DashBoardData>();
                    DashBoardData data_Dashboard_Images;
                    if (mGroupCollection.get(groupPosition).mediatype != null) {
                        if (mGroupCollection.get(groupPosition).mediatype.length() > 5) {

                            try {
                                JSONArray jarr_postimages = new JSONArray(mGroupCollection.get(groupPosition).mediatype);
                                for (int i = 0; i < jarr_postimages.length(); i++) {
                                    JSONObject jobj_postimages = jarr_postimages.getJSONObject(i);
                                    data_Dashboard_Images = new DashBoardData();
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
                            switch (arr_DashBoard_image.size()) {
                                case 0:

                                    groupHolder.feedImage1.setVisibility(View.GONE);
                                    groupHolder.feedImage2.setVisibility(View.GONE);
                                    groupHolder.feedImage3.setVisibility(View.GONE);
                                    break;

                                case 1:

                                    groupHolder.feedImage1.setVisibility(View.VISIBLE);
                                    groupHolder.feedImage2.setVisibility(View.INVISIBLE);
                                    groupHolder.feedImage3.setVisibility(View.INVISIBLE);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), groupHolder.feedImage1, options, subImageLoadListener1);
                                    break;
                                case 2:
                                    groupHolder.feedImage1.setVisibility(View.VISIBLE);
                                    groupHolder.feedImage2.setVisibility(View.VISIBLE);
                                    groupHolder.feedImage3.setVisibility(View.INVISIBLE);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), groupHolder.feedImage1, options, subImageLoadListener1);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), groupHolder.feedImage2, options, subImageLoadListener2);
                                    break;

                                case 3:
                                    groupHolder.feedImage1.setVisibility(View.VISIBLE);
                                    groupHolder.feedImage2.setVisibility(View.VISIBLE);
                                    groupHolder.feedImage3.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), groupHolder.feedImage1, options, subImageLoadListener1);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), groupHolder.feedImage2, options, subImageLoadListener2);
                                    imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(2).getMedia_media_thumb_name(), groupHolder.feedImage3, options, subImageLoadListener3);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            groupHolder.rlImg.setVisibility(View.GONE);
                            groupHolder.feedImage1.setVisibility(View.GONE);
                            groupHolder.feedImage2.setVisibility(View.GONE);
                            groupHolder.feedImage3.setVisibility(View.GONE);
                        }
                    } else {
                        groupHolder.rlImg.setVisibility(View.GONE);
                        groupHolder.feedImage1.setVisibility(View.GONE);
                        groupHolder.feedImage2.setVisibility(View.GONE);
                        groupHolder.feedImage3.setVisibility(View.GONE);
                    }

                    groupHolder.feedImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.stop();
                            }
                            Intent i_Photo = new Intent(mContext, Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", mGroupCollection.get(groupPosition).mediatype);
                            i_Photo.putExtra("POS", "0");
                            mContext.startActivity(i_Photo);
                        }
                    });
                    groupHolder.feedImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.stop();
                            }
                            Intent i_Photo = new Intent(mContext, Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", mGroupCollection.get(groupPosition).mediatype);
                            i_Photo.putExtra("POS", "1");
                            mContext.startActivity(i_Photo);
                        }
                    });
                    groupHolder.feedImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.stop();
                            }
                            Intent i_Photo = new Intent(mContext, Post_Photos.class);
                            i_Photo.putExtra("PHOTOS", mGroupCollection.get(groupPosition).mediatype);
                            i_Photo.putExtra("POS", "2");
                            mContext.startActivity(i_Photo);
                        }
                    });

                    break;

                default:
                    questions.setVisibility(View.VISIBLE);
                    groupHolder.rlAudio.setVisibility(View.GONE);
                    groupHolder.rlyoutube.setVisibility(View.GONE);
                    groupHolder.rlImg.setVisibility(View.GONE);
                    break;
            }

            // Same mention handling as on the answer rows, here applied to the question text.
            questions.setSmartTextCallback(new SmartTextCallback() {
                @Override
                public void hashTagClick(String s) {

                }

                @Override
                public void mentionClick(String s) {
                    String s1 = s.substring(1);
                    for (int i = 0; i < userListArrayList.size(); i++) {
                        if (userListArrayList.get(i).getUser_name().contentEquals(s1)) {
                            SearchFragement.ide = userListArrayList.get(i).getUser_id();
                            SearchFragement.ide1 = userListArrayList.get(i).getUser_id();
                            Bundle bundle = new Bundle();
                            bundle.putString("userIdFromIntent", user_id2);
                            SearchPeopleProfile searchPeopleProfile = new SearchPeopleProfile();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame, searchPeopleProfile);
                            searchPeopleProfile.setArguments(bundle);
                            transaction.addToBackStack(null);
                            transaction.commit();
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

            return convertView;
        }

        /**
         * Options for media thumbnails: a progress stub while loading, default_image for an empty
         * URL or a failure, EXACTLY scaling, a 500 ms delay, and caching in memory and on disk.
         */
        private DisplayImageOptions getImageLoaderStubImage() {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.my_progress_indeterminate_stub)
                    .showImageForEmptyUri(R.mipmap.default_image)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.mipmap.default_image)
                    .resetViewBeforeLoading().delayBeforeLoading(500)
                    .cacheInMemory().cacheOnDisc().build();
            return options;
        }

        /**
         * Clears the tracked group and detaches the bar before stopping the player, so
         * PlaybackUpdater ends at its next run. It is called when setDataSource fails.
         */
        private void stopPlayback() {
            mPlayingPosition = NOT_PLAYING;
            mProgressUpdater.mBarToUpdate = null;
            mPlayer.stop();

        }

        /**
         * Posts the new like state of the answer in Answers_ide for the logged-in user_id2. The
         * like button has already changed the label and the item, so this task only sends the
         * request.
         */
        public class LikePostTask extends AsyncTask<String, Integer, String> {
            String res;
            Boolean error = false;
            Context context;
            String mPostId;
            String mUserId;
            String isLiked;
            String mPosition_;

            public LikePostTask(Context context) {
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(final String... params_) {
                // Only params_[3] is read: "1" to like and "0" to unlike.
                isLiked = params_[3];
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id", user_id2));
                params.add(new BasicNameValuePair("answer_id", Answers_ide));
                params.add(new BasicNameValuePair("is_liked", isLiked));

                Log.e("params..", "" + params);
                String mUrl = Aber_Constant.like_answer;
                JSONParser jParser = new JSONParser();
                JSONObject json = jParser.makeHttpRequest(mUrl, "POST", params);
                // When json is null, toString throws, the catch prints the exception and res stays
                // null.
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
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Any exception here, such as res being null, is caught without being logged.
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.getString("status_code");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Holds one ImageView, so the same listener class can switch the scale type of whichever
         * thumbnail it was made for: fit while the stub shows, then crop once the image has
         * loaded.
         */
        public class SubImageLoadListener implements ImageLoadingListener {
            private ImageView imageView;

            SubImageLoadListener(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public void onLoadingCancelled(String s, View v) {
            }

            @Override
            public void onLoadingFailed(String s, View v, FailReason f) {
            }

            @Override
            public void onLoadingStarted(String s, View v) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } //Gets called when loading starts

            @Override
            public void onLoadingComplete(String s, View v, Bitmap b) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } //Gets called after image is fully loaded
        }

        /**
         * Posted to mHandler when the clip is prepared and whenever the playing group is rebound.
         * It draws into whichever bar mBarToUpdate holds at the moment it runs.
         */
        private class PlaybackUpdater implements Runnable {
            public ProgressBar mBarToUpdate = null;

            public void run() {
                if (mPlayingPosition != NOT_PLAYING && mBarToUpdate != null && getActivity() != null && mPlayer.isPlaying()) {
                    // Converts the playback position into a 0 to 100 value for the bar.
                    // Multiplying before dividing keeps integer math from truncating to 0; for
                    // example, 30000 ms played of 120000 ms gives 30000 * 100 / 120000 = 25. The
                    // runnable re-posts itself every 500 ms only while a group is playing, the
                    // screen is there and a bar is attached, so any of them going false stops the
                    // loop.
                    mBarToUpdate.setProgress(mPlayer.getCurrentPosition() * 100 / mPlayer.getDuration());
                    mHandler.postDelayed(this, 500);
                }
            }
        }

        /**
         * Caches an answer row's child views. Child rows are always inflated new, so the cache is
         * filled on every bind.
         */
        class ChildHolder {
            TextView name, date;
            ImageView deleteans;
            SmartTextView answers;
            ImageView Profilepic;
            TextView isbest;
            RelativeLayout rlImg;
            CustomImageView feedImage1;
            CustomImageView feedImage2;
            CustomImageView feedImage3;
        }

        /**
         * Caches a question row's child views in the row's tag, so a recycled group row skips
         * findViewById.
         */
        class GroupHolder {
            ImageView Profilepic;
            TextView tv_name, total_answers, date;
            ImageView ivPlay = null, ivYoutubeThumb;
            ProgressBar pb;
            CustomImageView feedImage1;
            CustomImageView feedImage2;
            CustomImageView feedImage3;
            View view;
            RelativeLayout rlyoutube, rlAudio, rlImg;
            LinearLayout llText;
        }
    }

    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... urls) {
            String result = null;
            try {
                // user_id2 is sent, which is always the logged-in user, whatever profile is being
                // viewed.
                params.add(new BasicNameValuePair("user_id", user_id2));
                Log.e("userIdAsynctask", user_id);
                Log.e("ParamsFollow...", "" + params);
                result = IOUtils.getPostURLResponse(params, Aber_Constant.getFollowersFollowings, getActivity(), getActivity());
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
            JSONArray jsonArray;
            try {
                // The response is a top-level JSON array of users. A JSONException stops the loop,
                // and users added before it are kept.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // userListPojo is a fragment field reassigned for each entry, so only the list
                    // keeps all of them.
                    userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    // first_name and last_name are joined without a space.
                    userListPojo.setUser_fullName(jsonObject.getString("first_name") + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    userListArrayList.add(userListPojo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
