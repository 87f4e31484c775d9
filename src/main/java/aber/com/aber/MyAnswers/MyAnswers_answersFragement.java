/*
 * Shows the answers posted to one question, with each answer's author, time, like state, up to
 * three photo thumbnails and clickable @mentions. onCreateView reads the signed-in user's id from
 * shared preferences and starts two background requests: getAnswers fetches the first page of
 * answers for the question id held in MyAnswersFragementy.question_idn, and getFollowersFollwings
 * fetches the user list that mention clicks are matched against. Both results land in lists that
 * the adapter holds by reference, so users that arrive after the adapter is built still count for
 * mention lookups. A like tap updates the row at once and then posts the change through
 * LikePostTask.
 */
package aber.com.aber.MyAnswers;

import aber.com.aber.Home.DashBoardData;
import aber.com.aber.Home.Post_Photos;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;
import aber.com.aber.model.myanswers_answers;
import aber.com.aber.utils.IOUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.wordpress.priyankvex.smarttextview.SmartTextCallback;
import com.wordpress.priyankvex.smarttextview.SmartTextView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the answer list and its back handling, and owns the lists, ids and adapter that the inner
 * tasks and adapter share.
 */
public class MyAnswers_answersFragement extends Fragment {
    PullToRefreshListView listView;
    /**
     * Answer rows filled by getAnswers; the adapter holds this same list and replaces entries in
     * place on like taps.
     */
    ArrayList<myanswers_answers> my_answers;
    My_Answers_answersAdapter adapter;
    ProgressDialog progress_dialog;
    ImageView iv_back;
    /**
     * Read from preferences by LoadPreferences; user_id is sent with every request here and
     * decides which anonymous rows still show the author.
     */
    String user_id, country_id;
    /**
     * These three are rewritten on each like tap just before LikePostTask is started.
     */
    String mUserid;
    String Question_id;
    String Answers_id;
    SharedPreferences sharedPreferences;
    /**
     * Reused as a scratch holder while parsing; each parsed user gets a new instance before it is
     * added to the list.
     */
    UserListPojo userListPojo;
    public ArrayList<UserListPojo> userListArrayList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must supply contacts_list and ivBack; the lookups below depend on those ids.
        View view = inflater.inflate(R.layout.layout_my_questions_answer, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.contacts_list);
        // The dialog cannot be dismissed by the user; getAnswers shows it and closes it when its
        // request ends, whatever the outcome.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        iv_back = (ImageView) view.findViewById(R.id.ivBack);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back arrow does the same fragment step as the hardware back key
                // handled in onResume.
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
            }
        });
        // Runs before the tasks start because both tasks read user_id on their background threads.
        LoadPreferences();
        // Both lists exist before the tasks run, since each task's onPostExecute adds to one of
        // them.
        my_answers = new ArrayList<myanswers_answers>();
        userListArrayList = new ArrayList<UserListPojo>();
        // The answers request and the user list request run independently; neither waits for the
        // other.
        new getAnswers().execute();
        new getFollowersFollwings().execute();
        return view;
    }

    /**
     * Each value stays null when no preference was ever stored under its key.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen is gone for good: the list's player lets go.
        if (adapter != null) {
            // The adapter is null when no answer list was ever parsed, so the player is released
            // only if one was built.
            adapter.mPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeMyAnswer");
        // notification_type is a static field written outside this class; the value "logout" sends
        // the user to the login screen and closes this activity.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {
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

                // Only ACTION_UP is acted on, so one press, which delivers both a down and an up
                // event, triggers one back step; returning true consumes the key so the activity's
                // own back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * Posts the signed-in user's id and fills userListArrayList with the returned users, which the
     * mention click handler searches by username.
     */
    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result = null;
            try {
                // The parameter is added here rather than at construction; each task instance is
                // executed once, so the list holds this single pair.
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("userIdAsynctask", user_id);

                Log.e("ParamsFollow...", "" + params);

                // The activity is passed as both context arguments of the shared POST helper; any
                // exception leaves result null or as last assigned and is only logged.
                result = IOUtils.getPostURLResponse(params,
                        Aber_Constant.getFollowersFollowings, getActivity(), getActivity());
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
                // The body is expected to be a JSON array of user objects, each carrying id,
                // username, first_name, last_name and profile_image.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    userListPojo.setUser_fullName(jsonObject.getString("first_name")
                            + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    // Users are appended, never cleared, so running this task again would add the
                    // same users a second time.
                    userListArrayList.add(userListPojo);
                }
            } catch (JSONException e) {
                // A missing key or malformed element stops the loop; users parsed before it stay
                // in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the answers for the current question and, on success, builds the adapter and
     * attaches it to the list view.
     */
    class getAnswers extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first thing in onPostExecute, so it
            // also closes when the request fails.
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                // The question id comes from a static field of MyAnswersFragementy, so it must be
                // set before this fragment is created.
                params.add(new BasicNameValuePair("question_id", MyAnswersFragementy.question_idn));
                Log.e("Paramsddddd...", "" + params);

                // The page number is fixed at 1, so only the first page of answers is ever
                // requested.
                result = IOUtils.getPostURLResponse(params,
                        Aber_Constant.get_answers + "?page=" + 1, getActivity(), getActivity());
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
            JSONObject jsono = null;
            try {
                jsono = new JSONObject(result);
                // Success is the string "1"; any other status leaves my_answers empty and sets no
                // adapter, so the list stays blank.
                if (jsono.getString("status_code").equals("1")) {
                    // Expected shape: status_code at the top, then answer.data holding the array
                    // of answer objects.
                    JSONObject jsonObject = jsono.getJSONObject("answer");

                    JSONArray data = jsonObject.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject myAnswer = data.getJSONObject(i);
                        myanswers_answers answew = new myanswers_answers();
                        answew.setAnswers(myAnswer.getString("answer"));
                        // created_at must hold at least two whitespace-separated parts: the first
                        // goes through getChangedDate, the second through timeFormatAM_PM, and the
                        // two are joined with one space.
                        String date = myAnswer.getString("created_at");
                        String datetime[] = date.split("\\s+");
                        answew.setDate(aber.com.aber.info.IOUtils.getChangedDate(datetime[0]) + " "
                                + aber.com.aber.info.IOUtils.timeFormatAM_PM(datetime[1]));
                        // The raw media value is kept as a string; the adapter later parses it as
                        // a JSON array of photo entries.
                        answew.setMediaType(myAnswer.getString("media"));
                        answew.setType(myAnswer.getString("answer_type"));
                        answew.setIs_like(myAnswer.getString("is_liked"));
                        answew.setLike_count(myAnswer.getString("like_count"));
                        answew.setQuestion_id(myAnswer.getString("question_id"));
                        answew.setAnswers_id(myAnswer.getString("id"));
                        answew.setIs_anonymous(myAnswer.getString("is_anonymous"));
                        // Author details come from the nested user object; first and last name are
                        // joined with a space.
                        JSONObject user = myAnswer.getJSONObject("user");
                        answew.setUserName(user.getString("first_name") + " " + user.getString("last_name"));
                        answew.setProfilepic(user.getString("profile_image"));
                        answew.setUser_id(user.getString("id"));

                        my_answers.add(answew);
                    }
                    // The adapter receives the same two list objects, not copies, so later
                    // additions to either list are seen by it.
                    adapter = new My_Answers_answersAdapter(getActivity(), my_answers,userListArrayList);
                    listView.setAdapter(adapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a like or unlike for one answer. The click handler passes the answer's question and
     * answer ids when it starts this task.
     */
    public class LikePostTask extends AsyncTask<String, Integer, String> {
        String res;
        String isLiked;
        Boolean error = false;
        Context context;

        public LikePostTask(Context activity) {
            context = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params1) {
            // Slots 0 and 1 hold the question and answer ids, slot 3 the new is_liked value "1" or
            // "0"; slot 2, the row position, is not read.
            isLiked = params1[3];
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("question_id", params1[0]));
            params.add(new BasicNameValuePair("answer_id", params1[1]));
            params.add(new BasicNameValuePair("is_liked", isLiked));
            Log.e("Params..", "" + params);
            String mUrl = Aber_Constant.like_answer;
            JSONParser jParser = new JSONParser();
            // Posts the user id, the question and answer ids and the new like value to the like
            // endpoint.
            JSONObject json = jParser.makeHttpRequest(mUrl, "POST", params);
            try {
                // If the request yields null, toString throws, the catch swallows it and res stays
                // null.
                res = json.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null) {
                error = true;
            }
            // The result is always null; onPostExecute reads the res field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A null or unparsable res throws here and is swallowed, so the row keeps the
                // state set by the tap whatever the server replies.
                JSONObject jsono = new JSONObject(res);
                String status_code = jsono.getString("status_code");
                String message = jsono.getString("message");
                if (status_code.equalsIgnoreCase("1")) {
                } else {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws each answer row, and handles that row's like toggles, profile and thumbnail clicks and
     * mention clicks.
     */
    public class My_Answers_answersAdapter extends BaseAdapter {
        /**
         * Same list object as the fragment's my_answers; like taps replace entries here by
         * position.
         */
        ArrayList<myanswers_answers> my_answerss;
        private DisplayImageOptions options;
        Context mContext;
        private ImageLoader imageLoader = null;
        /**
         * One player per adapter; thumbnail taps stop it if it is playing, and the fragment's
         * onDestroy releases it.
         */
        private final MediaPlayer mPlayer = new MediaPlayer();
        public ArrayList<UserListPojo> userListArrayList;

        public My_Answers_answersAdapter(FragmentActivity context, ArrayList<myanswers_answers> answers,
                                         ArrayList<UserListPojo> userListArrayList) {
            my_answerss = answers;
            mContext = context;
            this.userListArrayList = userListArrayList;
            imageLoader = ImageLoader.getInstance();
            // Every image falls back to the default image while loading, for an empty URI and on
            // failure; loads wait one second and are cached in memory and on disc.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.default_image)
                    .showImageForEmptyUri(R.mipmap.default_image)
                    .showImageOnFail(R.mipmap.default_image)
                    .resetViewBeforeLoading()
                    .delayBeforeLoading(1000)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so notifyDataSetChanged after set() redraws
            // with the new values.
            return my_answerss.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read my_answerss directly by position, so getItem and getItemId are not used
            // for row data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is ignored, so no visibility
            // or listener carries over from another row.
            View view = inflater.inflate(R.layout.list_answers_answers, null, false);
            final TextView name = (TextView) view.findViewById(R.id.name);
            final TextView date = (TextView) view.findViewById(R.id.timestamp);
            final SmartTextView answers = (SmartTextView) view.findViewById(R.id.tvAnswer);
            final ImageView Profilepic = (ImageView) view.findViewById(R.id.profilePic);
            final TextView isbest = (TextView) view.findViewById(R.id.isbest);
            final RelativeLayout rlImg = (RelativeLayout) view.findViewById(R.id.rlImg);
            // Mention detection must be on for mentionClick in the callback set at the end of this
            // method to fire.
            answers.setMentionColorCode("#2543ED");
            answers.setDetectMentions(true);

            final ImageView feedImage1 = (ImageView) view.findViewById(R.id.feedImage1);
            final ImageView feedImage2 = (ImageView) view.findViewById(R.id.feedImage2);
            final ImageView feedImage3 = (ImageView) view.findViewById(R.id.feedImage3);

            Log.e("is_ansumoms", my_answerss.get(position).getIs_anonymous());
            // Name rule: is_anonymous "0" shows the real name; otherwise the real name appears
            // only to the author. For example, with is_anonymous "1" and author id "7", user "7"
            // sees the name and user "9" sees the aber_user string.
            if (my_answerss.get(position).getIs_anonymous().equals("0")) {
                name.setText(my_answerss.get(position).getUserName());
            } else {
                if (my_answerss.get(position).getUser_id().equals(user_id)) {
                    name.setText(my_answerss.get(position).getUserName());
                } else {
                    name.setText(getString(R.string.aber_user));
                }
            }
            date.setText(my_answerss.get(position).getDate());
            answers.setText(my_answerss.get(position).getAnswers());
            if (my_answerss.get(position).getAnswers().length() > 0) {

                if (my_answerss.get(position).getAnswers().length() > 30) {
                }
            }
            // The author id is written to SearchFragement.ide and ide1 on every tap, but the
            // profile screen opens only when the author is someone else and the answer is not
            // anonymous.
            Profilepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchFragement.ide = my_answerss.get(position).getUser_id();
                    SearchFragement.ide1 = my_answerss.get(position).getUser_id();
                    String user_ide = my_answerss.get(position).getUser_id();
                    if (!(user_id.equals(user_ide))) {
                        if (!(my_answerss.get(position).getIs_anonymous().equals("1"))) {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                    new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }
            });
            // is_like "0" shows the like icon and label with the count, for example the like_
            // string followed by "(4)"; any other value shows the liked icon and the unlike label.
            if (my_answerss.get(position).getIs_like().equals("0")) {
                isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like, 0, 0, 0);
                isbest.setText(getString(R.string.like_) + "("
                        + my_answerss.get(position).getLike_count() + ")");
            } else {
                isbest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.liked, 0, 0, 0);
                isbest.setText(getString(R.string.unlike) + "("
                        + my_answerss.get(position).getLike_count() + ")");
            }

            // The avatar follows the same rule as the name: a real photo from IMG_PATH plus the
            // profile image name, except for anonymous answers by other users, which get
            // aber_user_default.
            if (my_answerss.get(position).getIs_anonymous().equals("0")) {
                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                + my_answerss.get(position).getProfilepic(), Profilepic, options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                if (my_answerss.get(position).getUser_id().equals(user_id)) {
                    imageLoader.displayImage(Aber_Constant.IMG_PATH
                                    + my_answerss.get(position).getProfilepic(), Profilepic, options,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                } else {
                    // Set directly instead of through the loader, so no URL built from the hidden
                    // author's image is requested.
                    Profilepic.setImageResource(R.mipmap.aber_user_default);
                }
            }

            // Toggles the like at once in the list, then sends it to the server without waiting
            // for a reply.
            isbest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The ids are handed to the LikePostTask executed below.
                        mUserid = my_answerss.get(position).getUser_id();
                        Question_id = my_answerss.get(position).getQuestion_id();
                        Answers_id = my_answerss.get(position).getAnswers_id();

                        // A new model is built from the row's fields and swapped in with set(),
                        // rather than changing the row's existing object.
                        myanswers_answers answew = new myanswers_answers();
                        answew.setAnswers(my_answerss.get(position).getAnswers());
                        answew.setDate(my_answerss.get(position).getDate());
                        answew.setMediaType(my_answerss.get(position).getMediaType());
                        answew.setType(my_answerss.get(position).getType());
                        answew.setQuestion_id(my_answerss.get(position).getQuestion_id());
                        answew.setAnswers_id(my_answerss.get(position).getAnswers_id());
                        answew.setUserName(my_answerss.get(position).getUserName());
                        answew.setProfilepic(my_answerss.get(position).getProfilepic());
                        answew.setUser_id(my_answerss.get(position).getUser_id());
                        answew.setIs_anonymous(my_answerss.get(position).getIs_anonymous());

                        String liked_ = "";
                        // Flip and count: is_like "0" with count "4" becomes "1" and "5"; is_like
                        // "1" with count "5" becomes "0" and "4".
                        if (my_answerss.get(position).getIs_like().equals("0")) {
                            answew.setIs_like("1");
                            liked_ = "1";

                            // A non-numeric count throws NumberFormatException before set(), so
                            // the catch below leaves the row unchanged and no request is sent.
                            int likeed_count = Integer.valueOf(my_answerss.get(position).getLike_count()) + 1;
                            answew.setLike_count("" + likeed_count);
                        } else {
                            int likeed_count = Integer.valueOf(my_answerss.get(position).getLike_count()) - 1;
                            answew.setLike_count("" + likeed_count);
                            answew.setIs_like("0");
                            liked_ = "0";
                        }
                        my_answerss.set(position, answew);
                        // adapter is the fragment field set when this adapter was built, so this
                        // redraws this list.
                        adapter.notifyDataSetChanged();
                        // The task gets this row's question and answer ids, so a second tap before
                        // it runs can't change them. The position only fills its slot.
                        new LikePostTask(mContext).execute(Question_id, Answers_id, String.valueOf(position),liked_);

                    } catch (Exception e) {
                        // Any failure during the tap is only printed; the row and server are left
                        // as they were.
                        e.printStackTrace();
                    }
                }
            });

            // The photo strip is shown only for answers whose type is "photo", ignoring case;
            // every other type hides the strip and all three thumbnails.
            if ((my_answerss.get(position).getType().equalsIgnoreCase("photo"))) {
                rlImg.setVisibility(View.VISIBLE);
                ArrayList<DashBoardData> arr_DashBoard_image = new ArrayList<DashBoardData>();
                if (my_answerss.get(position).getMediaType() != null) {
                    // Media strings of five characters or fewer, such as "[]", are treated as
                    // having no photos and hide the strip.
                    if (my_answerss.get(position).getMediaType().length() > 5) {
                        try {
                            // Each array element must carry id, media_name, media_thumb_name,
                            // media_type, status, created_at and updated_at; a failure partway
                            // keeps the entries parsed so far.
                            JSONArray jarr_postimages = new JSONArray(my_answerss.get(position).getMediaType());
                            for (int j = 0; j < jarr_postimages.length(); j++) {
                                JSONObject jobj_postimages = jarr_postimages.getJSONObject(j);
                                DashBoardData data_Dashboard_Images = new DashBoardData();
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
                        // Zero entries hide all three thumbnails; one or two keep the unused slots
                        // INVISIBLE so they still take space. Counts above three match no case,
                        // and no thumbnail visibility is changed here.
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
                                // Thumbnails use the thumb name, not the full media name, appended
                                // to IMG_PATH.
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, new ImageLoadingListener() {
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
                                break;
                            case 2:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.INVISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, new ImageLoadingListener() {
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
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), feedImage2, options, new ImageLoadingListener() {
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
                                break;
                            case 3:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(0).getMedia_media_thumb_name(), feedImage1, options, new ImageLoadingListener() {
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
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(1).getMedia_media_thumb_name(), feedImage2, options, new ImageLoadingListener() {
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
                                imageLoader.displayImage(Aber_Constant.IMG_PATH + arr_DashBoard_image.get(2).getMedia_media_thumb_name(), feedImage3, options, new ImageLoadingListener() {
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
                                break;


                        }
                    } else {
                        rlImg.setVisibility(View.GONE);
                        feedImage1.setVisibility(View.GONE);
                        feedImage2.setVisibility(View.GONE);
                        feedImage3.setVisibility(View.GONE);
                    }
                } else {
                    rlImg.setVisibility(View.GONE);
                    feedImage1.setVisibility(View.GONE);
                    feedImage2.setVisibility(View.GONE);
                    feedImage3.setVisibility(View.GONE);
                }
                // Each thumbnail stops the player if it is playing, then opens Post_Photos with
                // the whole media JSON string and its own start index as a string: "0", "1" or
                // "2".
                feedImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", my_answerss.get(position).getMediaType());
                        i_Photo.putExtra("POS", "0");
                        mContext.startActivity(i_Photo);
                    }
                });

                feedImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", my_answerss.get(position).getMediaType());
                        i_Photo.putExtra("POS", "1");
                        mContext.startActivity(i_Photo);
                    }
                });

                feedImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(mContext, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", my_answerss.get(position).getMediaType());
                        i_Photo.putExtra("POS", "2");
                        mContext.startActivity(i_Photo);
                    }
                });
            } else {
                // Non-photo rows hide the strip and every thumbnail, because a freshly inflated
                // row would otherwise show the layout's own visibility.
                rlImg.setVisibility(View.GONE);
                feedImage1.setVisibility(View.GONE);
                feedImage2.setVisibility(View.GONE);
                feedImage3.setVisibility(View.GONE);
            }

            answers.setSmartTextCallback(new SmartTextCallback() {
                @Override
                public void mentionClick(String mention) {
                    // The first character, the mention marker, is dropped so the rest can be
                    // compared with stored usernames.
                    String userNameMention = mention.substring(1);
                    Log.e("mentionsHomeString", userNameMention);
                    // Matching is exact and case-sensitive; if the user list is still empty or has
                    // no match, the tap does nothing, and each match opens the profile screen
                    // once.
                    for (int i = 0; i < userListArrayList.size(); i++) {
                        if (userListArrayList.get(i).getUser_name().contentEquals(userNameMention)) {
                            SearchFragement.ide = userListArrayList.get(i).getUser_id();
                            SearchFragement.ide1 = userListArrayList.get(i).getUser_id();
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                    new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }

                @Override
                public void webUrlClick(String web) {
                }

                @Override
                public void emailClick(String email) {
                }

                @Override
                public void hashTagClick(String hashTag) {
                }

                @Override
                public void phoneNumberClick(String phoneNumber) {
                }
            });

            // The row is returned with all of its listeners bound to this position.
            return view;
        }
    }

}
