/*
 * Loads the signed-in user's notifications from the server and shows them in a pull-to-refresh
 * list, with tapping leading on to other screens. onCreateView reads the stored user id and the
 * badge count, then starts Notification_list, which posts the id, parses the JSON reply into ndata
 * and attaches a new Notificationadapter. The adapter draws each row and, on a tap, picks the next
 * screen by notification type. Before swapping a fragment into R.id.frame, it writes static fields
 * on SearchFragement, GcmBroadcastReceiver and HomeScreen. The HomeScreen.tvCounter badge is read
 * at start to highlight unread rows and cleared when the screen is left.
 */
package aber.com.aber.UserActions;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.HomeFragment_;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.MyApplication;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.model.notificationdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the fragment manager.
     */
    View view;
    private ProgressDialog progress_dialog;
    /**
     * Backing list for the adapter and for the item-click handler; replaced with a fresh list
     * before each swipe refresh, and onPostExecute appends parsed rows to whichever list is
     * current.
     */
    ArrayList<notificationdata> ndata;
    /**
     * Bottom-pull list; the top pull-to-refresh gesture is handled separately by
     * mSwipeRefreshLayout.
     */
    private PullToRefreshListView notification;
    ImageView ivBack;
    Notificationadapter adapter;
    /**
     * Read from preferences by LoadPreferences, sent as the only POST parameter, and compared
     * against row ids so tapping your own entry does not open a profile.
     */
    private String user_id = null;
    private String country_id;
    SharedPreferences sharedPreferences;

    /**
     * Handler and runnable are recreated by each call to refreshContent.
     */
    private Runnable runnable;
    private Handler handler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown only when a successful response parses to zero rows.
     */
    private TextView lblNoRecord = null;
    int count;
    /**
     * Public static, overwritten with the tapped row's user_id by the msg, datetime and row-layout
     * click handlers.
     */
    public static String notificationUserId = "";


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.notification_list, container, false);
        // APIS FROM LOLIPOP SDKS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // The pending notification count is reset to zero as soon as this screen's view is built.
        MyApplication.setPendingNotificationsCount(0);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        notification = (PullToRefreshListView) view.findViewById(R.id.notifications);
        // Only pulling past the last row triggers this widget; pulling at the top is left to the
        // SwipeRefreshLayout.
        notification.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        lblNoRecord = (TextView) view.findViewById(R.id.lblNoRecord);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ndata = new ArrayList<notificationdata>();



        // Must run before the task is started at the end of this method, because doInBackground
        // sends user_id.
        LoadPreferences();
        MyProfile.goToProfile = 500;

        // Not cancelable, so the user waits until onPostExecute dismisses it, whether the request
        // succeeded or not.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

        // The badge text gives the number of unread rows to highlight, for example "3" gives
        // chkCounter 3. Empty text leaves chkCounter at 0, and non-numeric text throws
        // NumberFormatException, which is caught with the same result. It is read before the task
        // runs, so the adapter sees the value.
        try {
            if (HomeScreen.tvCounter.getText().toString().length() > 0) {
                chkCounter = Integer.parseInt(HomeScreen.tvCounter.getText().toString());
                Log.e("Counter....", "" + chkCounter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First load; later loads come only from the swipe-refresh listener.
        new Notification_list().execute();


        notification.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is visible, so a downward
                // drag in the middle of the list scrolls instead of refreshing.
                if (firstVisibleItem == 0)
                    mSwipeRefreshLayout.setEnabled(true);
                else
                    mSwipeRefreshLayout.setEnabled(false);

            }
        });

        notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // the pull-to-refresh header takes the first position
                SearchFragement.ide = ndata.get(position - 1).getId();
                SearchFragement.ide1 = ndata.get(position - 1).getId();
                // Anonymous rows ("1") and rows whose user_id equals the signed-in user do nothing
                // on an item click.
                if (!ndata.get(position - 1).getIs_anonymous().equals("1")) {
                    if (!ndata.get(position - 1).getUser_id().equals(user_id)) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Both SearchFragement fields were set to the tapped row's nested user id
                        // above, even when the checks here skip the navigation.
                        UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);

                    }
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Back arrow hands navigation to UpdateFragments.backSetFragment on the same
                // container.
                UpdateFragments.backSetFragment(ft, R.id.frame);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Replacing the list before the new task matters because onPostExecute
                    // appends. Refilling the old list would show every notification twice after a
                    // refresh.
                    ndata = new ArrayList<notificationdata>();
                    new Notification_list().execute();
                    // The spinner is hidden after a fixed delay, independently of when the task
                    // finishes.
                    refreshContent();
                } catch (Exception e) {
                }
            }
        });

        return view;
    }

    private void refreshContent() {
        // Created on the calling thread, the UI thread here, so the runnable can touch the view.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        // 1000 ms delay before setRefreshing(false).
        handler.postDelayed(runnable, 1000);
    }

    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both values are null if they were never stored; a null user_id is still sent as the
        // parameter value.
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);

    }

    /**
     * Posts the user id off the main thread and turns the JSON reply into notificationdata rows.
     * Each instance is executed once, so a fresh params list is built per run.
     */
    class Notification_list extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls) {

            String result = null;

            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...", "" + params);
                // Any failure here, such as no network, leaves result null, and onPostExecute then
                // leaves the list and the no-record label as they were.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.Notifications, getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }

            return result;
        }

        protected void onPostExecute(String result) {
            // Dismissed before the null check so a failed request still closes the dialog.
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }

            try {
                JSONObject jsono = new JSONObject(result);
                // Only status_code "1" is parsed. Any other code leaves ndata, the adapter and the
                // no-record label unchanged.
                if (jsono.getString("status_code").equals("1")) {
                    JSONObject notifications = jsono.getJSONObject("notifications");
                    JSONArray data = notifications.getJSONArray("data");
                    // Each field is read with getString, which throws JSONException for a missing
                    // key. That exception is caught only by the outer handler, so one incomplete
                    // item stops the loop and no adapter is set for that response.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject notification = data.getJSONObject(i);
                        notificationdata nodata = new notificationdata();
                        nodata.setNotification_type(notification.getString("notification_type"));
                        nodata.setMsg(notification.getString("notification_message"));
                        nodata.setDate(notification.getString("created_at"));
                        nodata.setQuestion_id(notification.getString("question_id"));
                        nodata.setIs_anonymous(notification.getString("is_anonymous"));
                        nodata.setIs_read(notification.getString("is_read"));
                        nodata.setUser_id(notification.getString("user_id"));
                        nodata.setNotification_by_user_id(notification.getString("notification_by_user_id"));

                        // Inner guard for the nested user object. If it fails, id, name and
                        // profile picture stay unset, but the row is still added.
                        try {
                            // The user object is read as a string and parsed again into its own
                            // JSONObject.
                            String user = notification.getString("user");
                            JSONObject jsonuser = new JSONObject(user);

                            nodata.setId(jsonuser.getString("id"));
                            // First and last name joined by one space.
                            nodata.setName(jsonuser.getString("first_name") + " " + jsonuser.getString("last_name"));
                            nodata.setProfilepic(jsonuser.getString("profile_image"));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ndata.add(nodata);
                    }

                    // With zero rows the label shows, otherwise it is hidden.
                    if (ndata.size() > 0)
                        lblNoRecord.setVisibility(View.GONE);
                    else
                        lblNoRecord.setVisibility(View.VISIBLE);


                    // A new adapter is built on each successful response, wrapping the same ndata
                    // list the click handler reads.
                    adapter = new Notificationadapter(getActivity(), ndata);
                    notification.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders one notification per row. Every row's tap targets route to the next screen using the
     * row's type, anonymity and user id.
     */
    public class Notificationadapter extends BaseAdapter {
        Context context;
        ArrayList<notificationdata> nodata;
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options_Profile;
        private DisplayImageOptions options;

        public Notificationadapter(FragmentActivity activity, ArrayList<notificationdata> ndata) {

            context = activity;
            imageLoader = ImageLoader.getInstance();
            // The adapter keeps a reference to the fragment's list, not a copy, so rows appended
            // later are visible to getCount.
            this.nodata = ndata;


            // Profile pictures show a placeholder while loading, for an empty URI and on failure.
            // Loading waits 500 ms, and results are cached in memory and on disc.
            this.options_Profile = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.user_placeholder)
                    .showImageForEmptyUri(R.mipmap.user_placeholder)
                    .showImageOnFail(R.mipmap.user_placeholder).resetViewBeforeLoading()
                    .delayBeforeLoading(500).cacheInMemory()
                    .cacheOnDisc().build();

            this.options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.aber_user_default)
                    .showImageForEmptyUri(R.mipmap.aber_user_default)
                    .showImageOnFail(R.mipmap.aber_user_default).resetViewBeforeLoading()
                    .delayBeforeLoading(1000).cacheInMemory().cacheOnDisc()
                    .build();

        }

        @Override
        public int getCount() {
            // One row per parsed notification; an empty list gives an empty view.
            return nodata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own freshly bound listeners.
            View rowView = inflater.inflate(R.layout.list_row_notification, null, false);
            TextView name = (TextView) rowView.findViewById(R.id.name);
            name.setTypeface(null, Typeface.BOLD);
            TextView msg = (TextView) rowView.findViewById(R.id.msg);
            TextView datetime = (TextView) rowView.findViewById(R.id.timestamp);
            ImageView imag = (ImageView) rowView.findViewById(R.id.profilePic);
            RelativeLayout change_color = (RelativeLayout) rowView.findViewById(R.id.change_color);
            LinearLayout notification_layout = (LinearLayout) rowView.findViewById(R.id.notification_layout);

            msg.setText(nodata.get(position).getMsg());

            // created_at is expected to hold a date and a time separated by whitespace. Part 0 is
            // reformatted as the date and part 1 as the time, and a value without a second part
            // would throw here.
            String dateParts[] = nodata.get(position).getDate().split("\\s+");
            String dateChanged = IOUtils.getChangedDate(dateParts[0]);
            String timeFormatAm_Pm = IOUtils.timeFormatAM_PM(dateParts[1]);

            datetime.setText(dateChanged + " " + timeFormatAm_Pm);


            Log.e("notificationTypeList::", nodata.get(position).getNotification_type());

            // msg, datetime and the row layout share the same routing: set shared static state,
            // then open a screen chosen by notification type.
            msg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // These static fields are written on every tap, before the type check,
                    // whichever branch follows.
                    GcmBroadcastReceiver.notification_type = "b";
                    GcmBroadcastReceiver.user_id = nodata.get(position).getUser_id();
                    GcmBroadcastReceiver.ques_id = nodata.get(position).getQuestion_id();
                    notificationUserId = nodata.get(position).getUser_id();

                    Log.e("notificationUserIdClicked", notificationUserId);

                    // "Ask Question", "Answer" and "Like" match exactly and "tagged" matches in
                    // any case. Those types open the answer details screen.
                    if ((nodata.get(position).getNotification_type()).equals("Ask Question") || (nodata.get(position).getNotification_type()).equals("Answer") || (nodata.get(position).getNotification_type()).equals("Like") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("tagged") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("Tagged")) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new Answer_Details_Fragment(), R.id.frame);
                    } else if ((nodata.get(position).getNotification_type()).equals("question_nearby")) {
                        // For "question_nearby", the home screen is told the navigation came from
                        // a notification before the home feed fragment opens.
                        HomeScreen.isNOtification = "yes";
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new HomeFragment_(), R.id.frame);
                    } else {
                        // Every other type opens the actor's profile. It is skipped for anonymous
                        // rows and when the nested user id equals the signed-in user.
                        if (!(nodata.get(position).getIs_anonymous()).equals("1")) {
                            if (!(nodata.get(position).getId()).equals(user_id)) {

                                SearchFragement.ide = nodata.get(position).getId();
                                SearchFragement.ide1 = nodata.get(position).getId();

                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);

                            }
                        }

                    }
                }
            });



            // Same routing as the message text, so tapping the timestamp behaves like tapping the
            // message.
            datetime.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GcmBroadcastReceiver.notification_type = "b";
                    GcmBroadcastReceiver.user_id = nodata.get(position).getUser_id();
                    GcmBroadcastReceiver.ques_id = nodata.get(position).getQuestion_id();
                    notificationUserId = nodata.get(position).getUser_id();

                    Log.e("notificationUserIdClicked", notificationUserId);

                    if ((nodata.get(position).getNotification_type()).equals("Ask Question") || (nodata.get(position).getNotification_type()).equals("Answer") || (nodata.get(position).getNotification_type()).equals("Like") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("tagged") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("Tagged")) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new Answer_Details_Fragment(), R.id.frame);
                    } else if ((nodata.get(position).getNotification_type()).equals("question_nearby")) {
                        HomeScreen.isNOtification = "yes";
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new HomeFragment_(), R.id.frame);
                    } else {
                        if (!(nodata.get(position).getIs_anonymous()).equals("1")) {
                            if (!(nodata.get(position).getId()).equals(user_id)) {

                                SearchFragement.ide = nodata.get(position).getId();
                                SearchFragement.ide1 = nodata.get(position).getId();

                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);

                            }
                        }

                    }
                }
            });

            // Rows below the badge count are highlighted. With chkCounter 3, rows 0 to 2 get
            // corner_follow_feeds, while row 3 and beyond turn white and clear the badge text.
            // With chkCounter 0, every row is white and the badge is cleared. The try guards the
            // access to the static HomeScreen view.
            try {
                if (chkCounter > 0) {
                    if (position < chkCounter) {
                        change_color.setBackgroundResource(R.drawable.corner_follow_feeds);
                    } else {
                        HomeScreen.tvCounter.setText("");
                        change_color.setBackgroundResource(R.color.white);
                    }
                } else {
                    HomeScreen.tvCounter.setText("");
                    change_color.setBackgroundResource(R.color.white);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Name and picture taps only ever open a profile, with the same anonymous and self
            // checks, whatever the notification type.
            name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!(nodata.get(position).getIs_anonymous()).equals("1")) {
                        if (!(nodata.get(position).getId()).equals(user_id)) {

                            SearchFragement.ide = nodata.get(position).getId();
                            SearchFragement.ide1 = nodata.get(position).getId();

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);

                        }
                    }

                }
            });


            imag.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!(nodata.get(position).getIs_anonymous()).equals("1")) {
                        if (!(nodata.get(position).getId()).equals(user_id)) {

                            SearchFragement.ide = nodata.get(position).getId();
                            SearchFragement.ide1 = nodata.get(position).getId();

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);

                        }
                    }

                }
            });


            // Only is_anonymous "0" shows a name and loads a picture. For "question_nearby" the
            // name is left blank, and a null name is shown as empty text.
            if (nodata.get(position).getIs_anonymous().equals("0")) {
                if (!nodata.get(position).getNotification_type().equalsIgnoreCase("question_nearby")) {
                    if (nodata.get(position).getName() == null) {
                        name.setText("");
                    } else {
                        name.setText(" " + nodata.get(position).getName());
                    }
                }
                // The stored profile_image value is appended to a fixed base path. Rows whose user
                // object failed to parse have no picture and keep the layout's default image.
                if (nodata.get(position).getProfilepic() != null) {
                    // All four loading callbacks are empty; the placeholder behaviour comes from
                    // options_Profile.
                    imageLoader.displayImage("http://www.qa-app.example/media/public/users/" + nodata.get(position).getProfilepic(), imag, options_Profile, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else if (nodata.get(position).getNotification_type().equalsIgnoreCase("question_nearby") && nodata.get(position).getIs_anonymous().equals("1")) {
                imag.setImageResource(R.mipmap.user_placeholder);
            } else {
                imag.setImageResource(R.mipmap.user_placeholder);
            }

            // Tapping anywhere else in the row uses the same routing as the message text.
            notification_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GcmBroadcastReceiver.notification_type = "b";
                    GcmBroadcastReceiver.user_id = nodata.get(position).getUser_id();
                    GcmBroadcastReceiver.ques_id = nodata.get(position).getQuestion_id();
                    notificationUserId = nodata.get(position).getUser_id();

                    Log.e("notificationUserIdClicked", notificationUserId);

                    if ((nodata.get(position).getNotification_type()).equals("Ask Question") || (nodata.get(position).getNotification_type()).equals("Answer") || (nodata.get(position).getNotification_type()).equals("Like") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("tagged") || (nodata.get(position).getNotification_type()).equalsIgnoreCase("Tagged")) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new Answer_Details_Fragment(), R.id.frame);
                    } else if ((nodata.get(position).getNotification_type()).equals("question_nearby")) {
                        HomeScreen.isNOtification = "yes";
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        UpdateFragments.setFragment(ft, new HomeFragment_(), R.id.frame);
                    } else {
                        if (!(nodata.get(position).getIs_anonymous()).equals("1")) {
                            if (!(nodata.get(position).getId()).equals(user_id)) {
                                SearchFragement.ide = nodata.get(position).getId();
                                SearchFragement.ide1 = nodata.get(position).getId();
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                UpdateFragments.setFragment(ft, new SearchPeopleProfile(), R.id.frame);
                            }
                        }

                    }
                }
            });


            return rowView;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // The badge text is cleared at each of pause, stop and destroy, so leaving this screen by
        // any path resets it.
        HomeScreen.tvCounter.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
        HomeScreen.tvCounter.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeScreen.tvCounter.setText("");
    }

    /**
     * Field initializers run when the fragment is constructed, before onCreateView, so the value
     * parsed there is not reset to 0.
     */
    int chkCounter = 0;

    /**
     * Runs after onCreateView on every return to this screen. It handles a pending logout, then
     * takes over the hardware back key.
     */
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeNotification");

        // A "logout" type left in the shared receiver field sends the user to the login screen and
        // finishes the host activity. The key listener below is still installed.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }
        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one back press navigates once rather than on both
                // down and up. Returning true consumes it, so the activity's default back handling
                // does not run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    HomeScreen.tvCounter.setText("");
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    UpdateFragments.backSetFragment(ft, R.id.frame);
                    return true;
                }
                return false;
            }
        });
    }

}
