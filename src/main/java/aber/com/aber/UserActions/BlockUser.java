/*
 * Shows the signed-in user's blocked users in a paged pull-to-refresh list. onCreateView reads the
 * stored user id and builds the views. When a connection is detected it starts Block_list, which
 * posts the user id to the block-list endpoint with the page in cpage, appends each returned entry
 * to folloerdata, and hands that list to a new BlockuserAdapter. cpage and lpage are shared by the
 * task and the refresh listeners: after a response cpage holds the next page to ask for and lpage
 * the last page, so pulling at the end loads more only while cpage <= lpage. The swipe refresh
 * resets both to 1 with an empty list, and both the back arrow and the back key leave through
 * UpdateFragments.backSetFragment.
 */
package aber.com.aber.UserActions;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.model.Followersdata;
import aber.com.aber.utils.ConnectionDetector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUser extends Fragment
{
    View view;
    String user_id, country_id;
    SharedPreferences sharedPreferences;
    /**
     * Rows gathered across pages; each Block_list response appends to this list, and the adapter
     * is given this same list.
     */
    ArrayList<Followersdata> folloerdata;
    PullToRefreshListView blocklist;
    BlockuserAdapter adapter;
    ImageView ivBack;
    ImageView ivBlock;
    SharedPreferences prfs;
    String followers_id;
    ProgressDialog progress_dialog;
    /**
     * Page number that the next Block_list request asks for. After a response it is the server's
     * current_page plus one, so current_page 2 makes it 3.
     */
    private int cpage = 1;
    /**
     * Last page reported by the server. It starts at 1, so the first check cpage <= lpage (1 <= 1)
     * passes before any response arrives.
     */
    private int lpage = 1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Handler handler;
    private Runnable runnable;
    private TextView lblNoRecord;
    /**
     * Set in onAttach and passed to the adapter so that a tap on a row's avatar can run a fragment
     * transaction.
     */
    private FragmentActivity myContext;

    public BlockUser()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.blockuser, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // Must run before any Block_list starts, because the task sends user_id in its request
        // body.
        LoadPreferences();
        // Binds blocklist, which the scroll and refresh listeners below are attached to.
        init();

        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

        lblNoRecord = (TextView) view.findViewById(R.id.lblNoRecord);

        ivBack = (ImageView) view.findViewById(R.id.ivBack);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);

        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        folloerdata = new ArrayList<>();

        // Only the first page is requested here; without a connection the list stays empty and
        // lblNoRecord keeps its layout state.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet())
        {
            new Block_list().execute();
        }
        else
        {
            Toast.makeText(getActivity(), "Unable to connect to the Internet.", Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    // Paging restarts from page 1 with a fresh list, so the reload does not append
                    // to the rows already shown.
                    cpage = 1;
                    lpage = 1;
                    folloerdata = new ArrayList<>();

                    new Block_list().execute();

                    // Hides the swipe spinner after one second, whether or not the request has
                    // finished by then.
                    refreshContent();
                }
                catch (Exception e)
                {

                }
            }
        });

        blocklist.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Swipe refresh is enabled only while the first row is at the top, so scrolling
                // inside the list is not read as a reload gesture.
                if (firstVisibleItem == 0)
                    mSwipeRefreshLayout.setEnabled(true);
                else
                    mSwipeRefreshLayout.setEnabled(false);

            }
        });

        blocklist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                try
                {
                    // Asks for the next page only while pages remain. For example, cpage 3 with
                    // lpage 3 loads page 3; once cpage is 4 the pull just ends through upDatePull.
                    if (cpage <= lpage)
                        new Block_list().execute();
                    else
                        upDatePull();
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                try
                {
                    if (cpage <= lpage)
                        new Block_list().execute();
                    else
                        upDatePull();
                }
                catch (Exception e)
                {

                }

            }
        });

        return view;
    }

    /**
     * Ends a pull that has nothing to load. After one second it marks the refresh complete, and it
     * reposts itself every second for as long as the list still reports that it is refreshing.
     */
    private void upDatePull()
    {

        adapter.notifyDataSetChanged();
        handler = new Handler();
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                blocklist.onRefreshComplete();
                if (blocklist.isRefreshing())
                    handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Clears the swipe spinner one second after a swipe reload starts.
     */
    private void refreshContent()
    {
        handler = new Handler();
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public void init()
    {
        blocklist = (PullToRefreshListView) view.findViewById(R.id.blocklist);
        // PULL_FROM_END makes pulling past the bottom the paging gesture; a pull at the top goes
        // to mSwipeRefreshLayout instead.
        blocklist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ivBlock = (ImageView) view.findViewById(R.id.ivBack);
    }

    /**
     * Reads the signed-in user id and country id from the default shared preferences; either one
     * is null if it was never stored.
     */
    private void LoadPreferences()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }

    /**
     * Fetches one page of blocked users and shows the non-cancelable progress dialog until the
     * response is handled.
     */
    class Block_list extends AsyncTask<URL, Integer, String>
    {
        /**
         * Each execute uses a new task instance, so each request sends exactly one user_id pair.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... urls)
        {
            String result = null;
            try
            {
                {
                    params.add(new BasicNameValuePair("user_id", user_id));
                    Log.e("Params...", "" + params);
                    // The page number goes in the query string and user_id goes in the POST body,
                    // so cpage 2 requests the block_list URL with ?page=2.
                    String murl = Aber_Constant.block_list + "?page=" + cpage;
                    // The response is null when the request throws; onPostExecute then says so
                    // and returns early.
                    result = IOUtils.getPostURLResponse(params, murl, getActivity(), getActivity());

                    Log.e("resurtlt", result);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progress_dialog.dismiss();
            // The pull indicator is stopped before any early return, so a failed request does not
            // leave it spinning.
            blocklist.onRefreshComplete();
            if (result == null)
            {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                return;
            }
            try
            {
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                // Any status other than 1 leaves the rows, the adapter and the empty label as they
                // were.
                if (status.equals("1"))
                {
                    JSONObject block_users = jsono.getJSONObject("block_users");
                    String current_page = block_users.getString("current_page");
                    // current_page arrives as a string and last_page as an int. A missing field
                    // throws JSONException, which is caught below and skips the rest of the page.
                    cpage = Integer.valueOf(current_page);
                    lpage = block_users.getInt("last_page");
                    // advance to the page to request next
                    cpage = cpage + 1;
                    JSONArray data = block_users.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject jsodata = data.getJSONObject(i);
                        Followersdata fdata = new Followersdata();
                        // The entry's is_block value is stored in the follow flag; the adapter
                        // reads this flag to choose between the block and unblock labels.
                        fdata.setIs_follow(jsodata.getString("is_block"));

                        JSONObject jsonuser = jsodata.getJSONObject("user");
                        fdata.setName(jsonuser.getString("first_name") + " " + jsonuser.getString("last_name"));
                        fdata.setProfile_pic(jsonuser.getString("profile_image"));
                        fdata.setId(jsonuser.getString("id"));

                        folloerdata.add(fdata);

                    }

                    // Checks the whole list gathered so far, so an empty later page keeps the
                    // earlier rows and keeps the label hidden.
                    if (folloerdata.size() > 0)
                        lblNoRecord.setVisibility(View.GONE);
                    else
                    {
                        lblNoRecord.setVisibility(View.VISIBLE);
                        lblNoRecord.setText(R.string.no_block_user);
                    }

                    // The list view gets a new adapter over every row loaded so far, not just the
                    // rows of this page.
                    adapter = new BlockuserAdapter(getActivity(), folloerdata, myContext);
                    blocklist.setAdapter(adapter);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("Enter", "in OnResumeBlockuser");

        // If the last notification type recorded by GcmBroadcastReceiver is logout, this opens the
        // login screen and finishes the host activity.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout"))
        {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }

        // The root view must be focusable and focused to receive key events. The back key is
        // consumed on release, so the host does not handle it a second time.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Kept as a FragmentActivity for the adapter's fragment transactions; the cast throws if
        // the host activity is not one.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
