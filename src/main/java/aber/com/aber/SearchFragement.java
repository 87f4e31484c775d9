/*
 * Implements a search screen that queries a server for people or questions and shows the results
 * in a pull-to-refresh list. On creation it reads user_id and country_id from the default
 * SharedPreferences and starts Searched_list, which loads the recent-search list; after that, each
 * non-empty text change starts Seatch_item with the current search_type. The People and Questions
 * buttons set search_type to "people" or "questions", reset the page counters and install an empty
 * adapter of the matching kind. Both tasks parse JSON on the main thread into the static lists
 * search_ite and Question and wrap them in searchAdapter, search_Adapter or QuestionAdapter. A row
 * tap either stores the chosen user's id in the static ide and ide1 before showing
 * SearchPeopleProfile, or passes a question's fields in a Bundle to Answer_Details_Fragment, while
 * follow taps post a follow state through each adapter's own followUnfollow task.
 */
package aber.com.aber;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.DashBoardData;
import aber.com.aber.Home.Post_Photos;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.CustomImageView;
import aber.com.aber.info.IOUtils;
import aber.com.aber.model.questiondatta;
import aber.com.aber.model.search_data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.os.ResultReceiver;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click and text listeners run on the main thread, and so does each task's onPostExecute.
 * search_type, cpage, lpage and the two static lists are read when a response is handled, so their
 * values at that moment decide how the response is parsed. A tab switch made while a request is
 * running therefore changes which JSON branch reads the answer.
 */
public class SearchFragement extends Fragment {
    private Button people, question;
    /**
     * Holds the last query of one or more characters. Seatch_item reads it inside doInBackground,
     * so the text it posts is whatever the field holds when the background step starts, not when
     * the task was created.
     */
    private String search_text;
    /**
     * country_id and user_id are filled by LoadPreferences. Either is null when its key is absent
     * from the preferences, and that null is then sent as the value of the matching POST
     * parameter.
     */
    String country_id;
    SearchView search;
    PullToRefreshListView search_itemList;
    private TextView lblNoRecord;
    SharedPreferences sharedPreferences;
    String user_id;
    /**
     * people_adapter and question_adapter are assigned only by the tab click handlers. The search
     * tasks build fresh local adapters for each response and set those on the list instead.
     */
    private searchAdapter people_adapter;
    private QuestionAdapter question_adapter;
    private search_Adapter recent_adapter;
    /**
     * People rows for the list. The field is static, so every instance of this fragment shares it.
     * Handlers replace it with a new list rather than clearing it, so an adapter built earlier
     * keeps the list it was given.
     */
    private static ArrayList<search_data> search_ite;
    /**
     * Question rows, shared and replaced in the same way as search_ite. Seatch_item resets it at
     * the start of every handled response, before parsing begins.
     */
    private static ArrayList<questiondatta> Question;
    /**
     * Public static ids of the person last tapped in any of the three adapters. Both are set to
     * the same id just before SearchPeopleProfile is shown, and Add_Search_Item posts ide as its
     * search_id.
     */
    public static String ide, ide1;
    private Handler handler;
    private Runnable runnable;
    private SQLiteDatabase db;
    /**
     * Captured once when the fragment object is built. The tab handlers compare it with JELLY_BEAN
     * to choose between setBackgroundDrawable and setBackground, because setBackground exists only
     * from that API level.
     */
    final int sdk = Build.VERSION.SDK_INT;
    int startIndex = 1;
    String search_url;
    /**
     * Either "people" or "questions". It is posted as the search_type parameter, and the response
     * handlers test equals("people"), so any other value takes the question branch. The default
     * "people" matches the initial tab colours set in onCreateView.
     */
    private String search_type = "people";
    String nexr_page_url, firstname = null;
    /**
     * Page counters for people results. After a response, cpage becomes current_page plus one
     * while it is below last_page. For example, current 2 and last 5 gives cpage 3, while current
     * 5 and last 5 leaves cpage at 5. Both are reset to 1 on a tab switch.
     */
    private int cpage = 1, lpage = 1;
    int from, to;
    Gson gson;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. Any
     * setup needing a Context waits for onCreateView.
     */
    public SearchFragement() {
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the root view its layout params; the
        // fragment manager does the attaching.
        View view = inflater.inflate(R.layout.fragment_search_fragement, container, false);
        // setStatusBarColor exists only from Lollipop. The bar colour only shows when system-bar
        // drawing is enabled and the translucent-status flag is cleared, so both flags change
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // The preferences must be fetched before LoadPreferences runs, because it dereferences
        // sharedPreferences. Searched_list, started a few lines below, needs the user_id this
        // produces.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        LoadPreferences();
        lblNoRecord = (TextView) view.findViewById(R.id.lblNoRecord);
        people = (Button) view.findViewById(R.id.people);
        question = (Button) view.findViewById(R.id.question);
        search = (SearchView) view.findViewById(R.id.searchView1);
        search_itemList = (PullToRefreshListView) view.findViewById(R.id.search_item);
        // Fresh empty lists replace whatever a previous instance left in the static fields, before
        // the first request is made.
        search_ite = new ArrayList<>();
        Question = new ArrayList<>();
        // Loads the recent searches as soon as the view exists. Its handler reads search_type on
        // completion, so it fills the list with search_Adapter rows while the People tab is still
        // selected.
        new Searched_list().execute();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change resets both lists and makes the list visible again, which also
                // undoes the INVISIBLE state set by the Questions tab.
                search_itemList.setVisibility(View.VISIBLE);
                Question = new ArrayList<>();
                search_ite = new ArrayList<>();
                // Each change of one or more characters starts its own Seatch_item. Several
                // requests can be in flight at once, and each one sets the adapter when it
                // finishes.
                if (newText.length() >= 1) {
                    search_text = newText;
                    new Seatch_item().execute();
                } else {
                    // Clearing the box shows an empty adapter of the current tab's type instead of
                    // restarting Searched_list. For example, deleting the last character on the
                    // People tab leaves an empty searchAdapter.
                    search_itemList.setAdapter(search_type.equals("people") ? new searchAdapter(getActivity(), search_ite) : new QuestionAdapter(getActivity(), Question));
                }
                return false;
            }
        });
        // The hint string is wrapped in an HTML font tag so that the hint gets its own colour.
        // Html.fromHtml returns a Spanned, which setQueryHint accepts as a CharSequence.
        search.setQueryHint(Html.fromHtml("<font color = #9C9CA1>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
        // Keeping the field expanded shows the text box straight away. clearFocus then stops it
        // from taking focus, and opening the keyboard, when the screen opens.
        search.setIconifiedByDefault(false);
        search.clearFocus();
        // Walks the SearchView's child views so that its inner text field, which is not exposed
        // directly, gets black text.
        changeSearchViewTextColor(search);
        // Starts with People drawn as the selected tab (white text) and Questions as unselected
        // (red text), to match the default search_type.
        people.setTextColor(getResources().getColor(R.color.white));
        question.setTextColor(getResources().getColor(R.color.red_color));

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // toggleSoftInputFromWindow shows the keyboard when it is hidden and hides it when
                // it is shown, so a second tap on the SearchView closes it again.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                search.requestFocus();
            }
        });

        people.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                search_itemList.setVisibility(View.VISIBLE);
                // Replaces the frame's content with a brand-new SearchFragement through
                // UpdateFragments. The statements after it still act on this instance's views and
                // fields.
                UpdateFragments.setFragment(getActivity()
                                .getSupportFragmentManager().beginTransaction(),
                        new SearchFragement(), R.id.frame);
                cpage = 1;
                lpage = 1;
                lblNoRecord.setVisibility(View.VISIBLE);
                lblNoRecord.setText(getString(R.string.lbl_no_record_user));
                // Clears the box without submitting. The adapter set just below decides what the
                // list shows, whatever the text listener did in response to the cleared text.
                search.setQuery("", false);
                search_ite = new ArrayList<>();
                Question = new ArrayList<>();
                cpage = 1;
                people_adapter = new searchAdapter(getActivity(),
                        search_ite);
                search_itemList.setAdapter(people_adapter);
                // Set after the adapter so that the next Seatch_item posts "people" and its
                // handler takes the people branch.
                search_type = "people";

                // Below JELLY_BEAN only the older setBackgroundDrawable exists. Both branches
                // apply the same drawable and the same white selected-text colour.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    people.setBackgroundDrawable(getResources().getDrawable(R.drawable.tap_function_left));
                    people.setTextColor(getResources().getColor(R.color.white));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    people.setBackground(getResources().getDrawable(R.drawable.tap_function_left));
                    people.setTextColor(getResources().getColor(R.color.white));
                }

                // A fully transparent colour clears the other tab's selected
                // background.
                question.setBackgroundColor(Color.TRANSPARENT);
                question.setTextColor(getResources().getColor(R.color.red_color));
            }
        });

        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question mode hides the list. Only onQueryTextChange makes it visible again, so
                // question results appear once the user types.
                search_itemList.setVisibility(View.INVISIBLE);
                cpage = 1;
                lpage = 1;
                lblNoRecord.setVisibility(View.VISIBLE);
                lblNoRecord.setText(getString(R.string.lbl_no_record_question));
                search.setQuery("", false);
                Question = new ArrayList<>();
                search_ite = new ArrayList<>();
                cpage = 1;
                question_adapter = new QuestionAdapter(getActivity(),
                        Question);
                search_itemList.setAdapter(question_adapter);
                // Changing this string also changes which parsing branch both tasks take, because
                // they test for "people" only.
                search_type = "questions";

                // The same API split as the People tab, applied to the right-hand tab drawable.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    question.setBackgroundDrawable(getResources().getDrawable(R.drawable.tap_function_right));
                    question.setTextColor(getResources().getColor(R.color.white));

                } else {
                    question.setBackground(getResources().getDrawable(R.drawable.tap_function_right));
                    question.setTextColor(getResources().getColor(R.color.white));
                }

                // Mirrors the People handler: the other tab loses its background and goes back to
                // the unselected red text.
                people.setBackgroundColor(Color.TRANSPARENT);
                people.setTextColor(getResources().getColor(R.color.red_color));
            }
        });

        return view;
    }

    /**
     * Depth-first walk: a TextView gets black text and stops the walk on that branch, a ViewGroup
     * recurses into each child in index order, and a null view or any other view type is ignored.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.BLACK);
                return;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Looks up a method named showSoftInputUnchecked with (int, ResultReceiver) parameters on the
     * InputMethodManager's runtime class through reflection, and invokes it with flags 0 and a
     * null receiver. A failed lookup leaves the Method null, and reflection errors are swallowed,
     * so the call then does nothing.
     */
    private void showSoftInputUnchecked() {

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            Method showSoftInputUnchecked = null;

            try {
                // getMethod finds public methods only, including inherited ones. The parameter
                // types must match exactly, or NoSuchMethodException is thrown and caught.
                showSoftInputUnchecked = imm.getClass().getMethod(
                        "showSoftInputUnchecked", int.class,
                        ResultReceiver.class);
            } catch (NoSuchMethodException e) {
            }

            // Invoked only when the lookup succeeded. An InvocationTargetException wraps any
            // exception the target itself threw, and it is discarded here.
            if (showSoftInputUnchecked != null) {
                try {
                    showSoftInputUnchecked.invoke(imm, 0, null);
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
        }

    }

    private void upDatePull() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Builds, without any network call, a JSON object of the form {"last_sync_date": syncTime,
     * "recordset": [{"contact_group": {...}}, ...]} with one wrapper per list item, in list order.
     * For example, a two-person list gives a recordset of length two.
     */
    public JSONObject createGroupInServer(Activity activity, String syncTime, final ArrayList<search_data> LIST_SearchItems) throws JSONException {
        JSONObject jResult = new JSONObject();
        // putOpt skips a null value, so a null syncTime leaves the key out. Callers pass
        // System.currentTimeMillis() converted to a string.
        jResult.putOpt("last_sync_date", syncTime);
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < LIST_SearchItems.size(); i++) {
            JSONObject jGroup = new JSONObject();
            jGroup.put("first_name", LIST_SearchItems.get(i).getName());
            jGroup.put("id", LIST_SearchItems.get(i).getId());
            jGroup.put("email", LIST_SearchItems.get(i).getEmail());
            jGroup.put("country_id", LIST_SearchItems.get(i).getCountry_id());
            jGroup.put("profile_image", LIST_SearchItems.get(i).getProfile_image());
            jGroup.put("profile_image_thumb", LIST_SearchItems.get(i).getThumb_nail());
            jGroup.put("description", LIST_SearchItems.get(i).getDescription());
            jGroup.put("is_follow", LIST_SearchItems.get(i).getIs_follow());
            jGroup.put("badge_count", LIST_SearchItems.get(i).getBadge_count());

            // Each person's fields sit in an extra object under "contact_group". With org.json,
            // put with a null value removes the key, so a null getter result leaves that field out
            // of the group.
            JSONObject jOuter = new JSONObject();
            jOuter.put("contact_group", jGroup);
            jArray.put(jOuter);
        }
        jResult.put("recordset", jArray);

        return jResult;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view only receives key events when it is focusable in touch mode and actually
        // holds focus. Both calls must come before the listener is useful.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Back is consumed, and it goes through
                // UpdateFragments.backSetFragment. The key-down and every other key return false,
                // so they pass on to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /* Load Preference */
    public void LoadPreferences() {
        // getString returns the null default when a key was never stored. Nothing here checks for
        // it, so the tasks post null for that parameter.
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }

    /* Adapter */
    public class searchAdapter extends BaseAdapter {
        ArrayList<search_data> search_results;
        Context context;
        private Activity activity;
        /**
         * is_follow and follower_user_id are adapter-wide fields that followUnfollow copies when it
         * is made, so a quick second tap can't change what the first request sends.
         */
        String is_follow = "", follower_user_id, search_type1, yes;
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options, options_Profile;

        public searchAdapter(FragmentActivity activity, ArrayList<search_data> search_results) {
            this.search_results = search_results;
            context = activity;
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.default_image)
                    .showImageForEmptyUri(R.mipmap.default_image).showImageOnFail(R.mipmap.default_image)
                    .resetViewBeforeLoading().delayBeforeLoading(1000)
                    .cacheInMemory().cacheOnDisc().build();
            // Profile images show the user placeholder while loading, for an empty URI and on
            // failure. They wait 1000 ms before loading and are cached in memory and on disk.
            options_Profile = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.user_placeholder)
                    .showImageForEmptyUri(R.mipmap.user_placeholder)
                    .showImageOnFail(R.mipmap.user_placeholder)
                    .resetViewBeforeLoading()
                    .delayBeforeLoading(1000)
                    .cacheInMemory().cacheOnDisc()
                    .build();
        }

        @Override
        public int getCount() {
            return search_results.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are looked up by the captured position inside the handlers, so getItem and
            // getItemId are never relied on here.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            // A null parent with attachToRoot false means the row's root layout params are not
            // resolved against the list.
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = vi.inflate(R.layout.searchpeople, null, false);
            TextView name = (TextView) view1.findViewById(R.id.namee);
            final TextView Follow = (TextView) view1.findViewById(R.id.follow);
            final ImageView follow = (ImageView) view1.findViewById(R.id.followimg);
            final CircleImageView imag = (CircleImageView) view1.findViewById(R.id.image);
            name.setText(search_results.get(position).getName());

            // Only the exact string "0" counts as not followed. Any other value, "1" included,
            // shows the Unfollow label and icon. A null follow value throws here.
            if (search_results.get(position).getIs_follow().equals("0")) {
                Follow.setText(R.string.follow);
                follow.setImageResource(R.mipmap.follow);
            } else {
                Follow.setText(R.string.unfollow);
                follow.setImageResource(R.mipmap.unfollow);
            }

            /* Image Follow*/
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The tapped row's id goes into the adapter field first, so the followUnfollow
                    // created below can copy it.
                    follower_user_id = search_results.get(position).getId();
                    String mystring = context.getResources().getString(R.string.follow);
                    // The label currently shown decides the action, so the state comes from what
                    // the user sees rather than from the model.
                    if (Follow.getText().toString().equalsIgnoreCase(mystring)) {
                        // is_follow is set before the task is constructed, so the task's copy
                        // carries the new state. For example, a row labelled Follow sends
                        // is_follow "1", and its label flips to Unfollow at once, without waiting
                        // for the server.
                        is_follow = "1";
                        new followUnfollow().execute();
                        Follow.setText(R.string.unfollow);
                        follow.setImageResource(R.mipmap.unfollow);
                    } else {
                        is_follow = "0";
                        new followUnfollow().execute();
                        Follow.setText(R.string.follow);
                        follow.setImageResource(R.mipmap.follow);
                    }
                    // Writing the new state into the model keeps the label right when the list
                    // redraws this row later.
                    search_results.get(position).setIs_follow(is_follow);
                }
            });

            /* Name Click*/
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both static ids are set to the tapped person before any navigation, so
                    // whichever one is read afterwards holds the same value.
                    ide = search_results.get(position).getId();
                    ide1 = search_results.get(position).getId();
                    // Clears the query without submitting, so the search box is empty after the
                    // user moves on to the profile.
                    search.setQuery("", false);
                    InputMethodManager inputManager = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    // Tapping one's own row does nothing beyond clearing the box. equalsIgnoreCase
                    // returns false for a null user_id, so with no stored id every row navigates.
                    if (!(search_results.get(position).getId().equalsIgnoreCase(user_id))) {
                        // Records the person on the server's recent-search list. The task reads
                        // the static ide when its background step runs, and the fragment switch
                        // happens right after it is started.
                        new Add_Search_Item().execute();
                        UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                    }
                }
            });

            /* Image View Click*/
            imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ide = search_results.get(position).getId();
                    ide1 = search_results.get(position).getId();
                    search.setQuery("", false);
                    InputMethodManager inputManager = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    if (!(search_results.get(position).getId().equalsIgnoreCase(user_id))) {
                        new Add_Search_Item().execute();
                        UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                    }
                }
            });
            // The URL is a fixed user-image base path followed by profile_image, loaded with the
            // placeholder options. Every loading callback is empty, so the image loader's own
            // handling is all that happens.
            imageLoader.displayImage("http://www.media-host.example/app/public/users/" + search_results.get(position).getProfile_image(), imag, options_Profile, new ImageLoadingListener() {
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
            return view1;
        }

        /**
         * Field initialisers run on the main thread when the task is constructed, which is where
         * the adapter's id and state are copied. The three parameters go to Aber_Constant.follow.
         */
        class followUnfollow extends AsyncTask<URL, Integer, String> {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
            String follow_user_id = follower_user_id, follow_state = is_follow;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(URL... arg0) {
                String result = null;

                try {
                    params.add(new BasicNameValuePair("follow_user_id", follow_user_id));
                    params.add(new BasicNameValuePair("is_follow", follow_state));
                    params.add(new BasicNameValuePair("user_id", user_id));

                    Log.e("Params...", "" + params);
                    // Written with its full name because the imported IOUtils is the one in the
                    // info package. The context is cast to Activity, which holds because the
                    // adapter is built from a FragmentActivity.
                    result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.follow, (Activity) context, context);

                    // If the response is null, this log call throws. The catch below handles that,
                    // and the null result is still returned for onPostExecute to skip.
                    Log.e("resurtlt", result);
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
                    JSONObject jsono = new JSONObject(result);
                    String status = jsono.getString("status_code");
                    // Both outcomes toast the server's message, so a failure status is only
                    // visible through its text. A missing "status_code" or "message" key throws a
                    // JSONException, which is caught and printed.
                    if (status.equals("1")) {
                        Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Posts the last-tapped person's id with the current user_id to the recent-search
         * endpoint. The response is only logged.
         */
        class Add_Search_Item extends AsyncTask<URL, Integer, String> {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(URL... arg0) {
                String result = null;

                try {
                    // Reads the static ide at run time, not a copy taken when the task was built.
                    params.add(new BasicNameValuePair("search_id", ide));
                    params.add(new BasicNameValuePair("user_id", user_id));
                    Log.e("Params...", "" + params);
                    result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.Add_recentSearchList, (Activity) context, context);

                    Log.e("resurtlt", result);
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

                Log.e("Result...", result);
            }
        }
    }

    /**
     * Adapter for the recent-search list built by Searched_list. Its rows use the same layout as
     * live results but hide both follow controls. Name and image taps add a copy of the person to
     * SplashActivity.LIST_SearchItems before opening the profile.
     */
    public class search_Adapter extends BaseAdapter {
        ArrayList<search_data> search_results;
        Context contextt;
        private Activity activity;
        String is_follow = "", follower_user_id, search_type1, yes;
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options, options_Profile;

        public search_Adapter(FragmentActivity activity, ArrayList<search_data> search_results) {
            this.search_results = search_results;
            contextt = activity;
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.default_image)
                    .showImageForEmptyUri(R.mipmap.default_image).showImageOnFail(R.mipmap.default_image)
                    .resetViewBeforeLoading().delayBeforeLoading(1000)
                    .cacheInMemory().cacheOnDisc().build();
            options_Profile = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.user_placeholder)
                    .showImageForEmptyUri(R.mipmap.user_placeholder)
                    .showImageOnFail(R.mipmap.user_placeholder)
                    .resetViewBeforeLoading()
                    .delayBeforeLoading(1000)
                    .cacheInMemory().cacheOnDisc()
                    .build();
        }

        @Override
        public int getCount() {
            return search_results.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            LayoutInflater vi = (LayoutInflater) contextt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = vi.inflate(R.layout.searchpeople, null, false);
            TextView name = (TextView) view1.findViewById(R.id.namee);
            final TextView Follow = (TextView) view1.findViewById(R.id.follow);
            name.setText(search_results.get(position).getName());
            final ImageView follow = (ImageView) view1.findViewById(R.id.followimg);
            // With both controls GONE they cannot be tapped, so the follow labels and listener set
            // below have no visible effect on these rows.
            follow.setVisibility(View.GONE);
            Follow.setVisibility(View.GONE);
            final CircleImageView imag = (CircleImageView) view1.findViewById(R.id.image);
            // The same "0" test as searchAdapter, kept so that the row's state is set even though
            // the controls are hidden.
            if (search_results.get(position).getIs_follow().equals("0")) {
                Follow.setText(R.string.follow);
                follow.setImageResource(R.mipmap.follow);
            } else {
                Follow.setText(R.string.unfollow);
                follow.setImageResource(R.mipmap.unfollow);
            }
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    follower_user_id = search_results.get(position).getId();
                    String mystring = contextt.getResources().getString(R.string.follow);
                    if (Follow.getText().toString().equalsIgnoreCase(mystring)) {
                        is_follow = "1";
                        new followUnfollow().execute();
                        Follow.setText(R.string.unfollow);
                        follow.setImageResource(R.mipmap.unfollow);
                    } else {
                        is_follow = "0";
                        new followUnfollow().execute();
                        Follow.setText(R.string.follow);
                        follow.setImageResource(R.mipmap.follow);
                    }
                }
            });

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ide = search_results.get(position).getId();
                    ide1 = search_results.get(position).getId();
                    InputMethodManager inputManager = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    boolean flag = false;
                    if (!(search_results.get(position).getId().equalsIgnoreCase(user_id))) {
                        // When the shared list is empty, the tapped person is added to it as its
                        // first entry.
                        if (SplashActivity.LIST_SearchItems.size() == 0) {
                            // The copy is made field by field, so the shared list holds its own
                            // search_data objects rather than the rows of this adapter.
                            search_data search_item = new search_data();
                            search_item.setName(search_results.get(position).getName());
                            search_item.setId(search_results.get(position).getId());
                            search_item.setEmail(search_results.get(position).getEmail());
                            search_item.setCountry_id(search_results.get(position).getCountry_id());
                            search_item.setProfile_image(search_results.get(position).getProfile_image());
                            search_item.setThumb_nail(search_results.get(position).getThumb_nail());
                            search_item.setDescription(search_results.get(position).getDescription());
                            search_item.setIs_follow(search_results.get(position).getIs_follow());
                            search_item.setBadge_count(search_results.get(position).getBadge_count());
                            SplashActivity.LIST_SearchItems.add(search_item);
                        }
                        for (int i = 0; i < SplashActivity.LIST_SearchItems.size(); i++) {
                            if (SplashActivity.LIST_SearchItems.get(i).getId().equals(search_results.get(position).getId())) {
                                flag = false;
                            } else {
                                flag = true;
                            }
                        }
                        if (flag == true) {
                            search_data search_item = new search_data();
                            search_item.setName(search_results.get(position).getName());
                            search_item.setId(search_results.get(position).getId());
                            search_item.setEmail(search_results.get(position).getEmail());
                            search_item.setCountry_id(search_results.get(position).getCountry_id());
                            search_item.setProfile_image(search_results.get(position).getProfile_image());
                            search_item.setThumb_nail(search_results.get(position).getThumb_nail());
                            search_item.setDescription(search_results.get(position).getDescription());
                            search_item.setIs_follow(search_results.get(position).getIs_follow());
                            search_item.setBadge_count(search_results.get(position).getBadge_count());
                            SplashActivity.LIST_SearchItems.add(search_item);
                        }
                        // The profile opens only after the shared list has been updated, and only
                        // for someone other than the current user.
                        UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                    }
                }
            });

            imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ide = search_results.get(position).getId();
                    ide1 = search_results.get(position).getId();
                    InputMethodManager inputManager = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    boolean flag = false;
                    if (!(search_results.get(position).getId().equalsIgnoreCase(user_id))) {
                        if (SplashActivity.LIST_SearchItems.size() == 0) {
                            search_data search_item = new search_data();
                            search_item.setName(search_results.get(position).getName());
                            search_item.setId(search_results.get(position).getId());
                            search_item.setEmail(search_results.get(position).getEmail());
                            search_item.setCountry_id(search_results.get(position).getCountry_id());
                            search_item.setProfile_image(search_results.get(position).getProfile_image());
                            search_item.setThumb_nail(search_results.get(position).getThumb_nail());
                            search_item.setDescription(search_results.get(position).getDescription());
                            search_item.setIs_follow(search_results.get(position).getIs_follow());
                            search_item.setBadge_count(search_results.get(position).getBadge_count());
                            SplashActivity.LIST_SearchItems.add(search_item);
                        }
                        for (int i = 0; i < SplashActivity.LIST_SearchItems.size(); i++) {
                            if (SplashActivity.LIST_SearchItems.get(i).getId().equals(search_results.get(position).getId())) {
                                flag = false;
                            } else {
                                flag = true;
                            }
                        }
                        if (flag == true) {
                            search_data search_item = new search_data();
                            search_item.setName(search_results.get(position).getName());
                            search_item.setId(search_results.get(position).getId());
                            search_item.setEmail(search_results.get(position).getEmail());
                            search_item.setCountry_id(search_results.get(position).getCountry_id());
                            search_item.setProfile_image(search_results.get(position).getProfile_image());
                            search_item.setThumb_nail(search_results.get(position).getThumb_nail());
                            search_item.setDescription(search_results.get(position).getDescription());
                            search_item.setIs_follow(search_results.get(position).getIs_follow());
                            search_item.setBadge_count(search_results.get(position).getBadge_count());
                            SplashActivity.LIST_SearchItems.add(search_item);
                        }
                        UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                    }
                }
            });
            imageLoader.displayImage("http://www.media-host.example/app/public/users/" + search_results.get(position).getProfile_image(), imag, options_Profile, new ImageLoadingListener() {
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
            return view1;
        }

        /**
         * Unlike the other two follow tasks, this one reads follower_user_id and is_follow inside
         * doInBackground, when the background step runs, rather than copying them at construction.
         */
        class followUnfollow extends AsyncTask<URL, Integer, String> {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(URL... arg0) {
                String result = null;

                try {
                    // The parameter values are taken from the adapter fields at this point, after
                    // execute() has handed the task to the background thread.
                    params.add(new BasicNameValuePair("follow_user_id", follower_user_id));
                    params.add(new BasicNameValuePair("is_follow", is_follow));
                    params.add(new BasicNameValuePair("user_id", user_id));

                    Log.e("Params...", "" + params);
                    result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.follow, (Activity) contextt, contextt);

                    Log.e("resurtlt", result);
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
                    JSONObject jsono = new JSONObject(result);
                    String status = jsono.getString("status_code");
                    if (status.equals("1")) {
                        Toast.makeText(contextt, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(contextt, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class QuestionAdapter extends BaseAdapter {
        /**
         * is_follow starts as "0". A tap overwrites it before each request, so the default only
         * matters if the task is built without a tap.
         */
        String is_follow = "0", follower_user_id, search_type1, yes;
        ArrayList<questiondatta> search_item1;
        Context context;
        private ImageLoader imageLoader = null;
        /**
         * A final player created with the adapter. Photo taps stop it only while it is playing,
         * before opening the photo screen.
         */
        private final MediaPlayer mPlayer = new MediaPlayer();
        private DisplayImageOptions options, options_Profile;

        public QuestionAdapter(FragmentActivity activity, ArrayList<questiondatta> search_ite) {
            super();
            search_item1 = search_ite;
            context = activity;
            imageLoader = ImageLoader.getInstance();
            // Question images use the progress stub and exact scaling from
            // getImageLoaderStubImage, while avatars use the user placeholder options.
            options = getImageLoaderStubImage();
            options_Profile = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.user_placeholder)
                    .showImageForEmptyUri(R.mipmap.user_placeholder)
                    .showImageOnFail(R.mipmap.user_placeholder)

                    .resetViewBeforeLoading()

                    .delayBeforeLoading(1000)
                    .cacheInMemory().cacheOnDisc()
                    .build();
        }

        /**
         * The stub shows a progress drawable while loading and the default image for an empty URI
         * or failure. It uses EXACTLY scaling and a 500 ms delay, cached in memory and on disk.
         */
        private DisplayImageOptions getImageLoaderStubImage() {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.my_progress_indeterminate_stub)
                    .showImageForEmptyUri(R.mipmap.default_image)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.mipmap.default_image).resetViewBeforeLoading()
                    .delayBeforeLoading(500).cacheInMemory().cacheOnDisc()
                    .build();
            return options;
        }

        @Override
        public int getCount() {
            return search_item1.size();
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
        public View getView(final int position, View view, ViewGroup parent) {

            // Each call inflates a fresh question row. Listeners close over the final position, so
            // every handler reads its own item from search_item1.
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = vi.inflate(R.layout.searchquestion, null, false);
            TextView name = (TextView) view1.findViewById(R.id.namee);
            TextView date = (TextView) view1.findViewById(R.id.date);

            TextView description = (TextView) view1.findViewById(R.id.questionss);
            final LinearLayout layout = (LinearLayout) view1.findViewById(R.id.llWithoutView);
            final TextView Follow = (TextView) view1.findViewById(R.id.follow);
            final ImageView follow = (ImageView) view1.findViewById(R.id.followimg);
            final CircleImageView imag = (CircleImageView) view1.findViewById(R.id.image);
            RelativeLayout rlImg = (RelativeLayout) view1.findViewById(R.id.rlImg);
            CustomImageView feedImage1 = (CustomImageView) view1.findViewById(R.id.feedImage1);
            CustomImageView feedImage2 = (CustomImageView) view1.findViewById(R.id.feedImage2);
            CustomImageView feedImage3 = (CustomImageView) view1.findViewById(R.id.feedImage3);
            // One listener per thumbnail slot, so each one changes the scale type of its own view.
            SubImageLoadListener subImageLoadListener1 = new SubImageLoadListener(feedImage1);
            SubImageLoadListener subImageLoadListener2 = new SubImageLoadListener(feedImage2);
            SubImageLoadListener subImageLoadListener3 = new SubImageLoadListener(feedImage3);

            // The creation timestamp is split on runs of whitespace, and only the first token, the
            // part before the first space, is formatted by IOUtils.getChangedDate. A value with no
            // space passes through whole.
            String ad = search_item1.get(position).getCreated_date();
            String[] vall = ad.split("\\s+");
            String date_ = IOUtils.getChangedDate(vall[0]);
            date.setText(date_);
            description.setText(search_item1.get(position).getPost_question());
            // Tapping the question text opens Answer_Details_Fragment with every field of the item
            // copied into a Bundle under fixed key names, which the receiving fragment reads back.
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    // The static notification_type is set to "a" before navigating, for code
                    // elsewhere that reads it.
                    GcmBroadcastReceiver.notification_type = "a";

                    Bundle b = new Bundle();
                    b.putString("Post_id", search_item1.get(position).getPost_id());
                    b.putString("Post_user_id", search_item1.get(position).getPost_user_id());
                    b.putString("Post_question", search_item1.get(position).getPost_question());
                    b.putString("Post_type", search_item1.get(position).getPost_type());
                    b.putString("Post_is_anonymous", search_item1.get(position).getPost_is_anonymous());
                    b.putString("Post_country_id", search_item1.get(position).getPost_country_id());
                    b.putString("Post_latitude", search_item1.get(position).getPost_latitude());
                    b.putString("Post_longitude", search_item1.get(position).getPost_longitude());
                    b.putString("Post_status", search_item1.get(position).getPost_status());
                    b.putString("Post_created_at", search_item1.get(position).getPost_created_at());
                    b.putString("Post_updated_at", search_item1.get(position).getPost_updated_at());
                    b.putString("Post_user", search_item1.get(position).getPost_user());
                    b.putString("User_id", search_item1.get(position).getUser_Id());
                    b.putString("User_first_name", search_item1.get(position).getUser_first_name());
                    b.putString("User_last_name", search_item1.get(position).getUser_last_name());
                    b.putString("User_email", search_item1.get(position).getUser_email());
                    b.putString("User_country_id", search_item1.get(position).getUser_country_id());
                    b.putString("User_search_range", search_item1.get(position).getUser_search_range());
                    b.putString("User_is_notification_on", search_item1.get(position).getUser_is_notification_on());
                    b.putString("User_contact_number", search_item1.get(position).getUser_contact_number());
                    b.putString("User_profile_image", search_item1.get(position).getUser_profile_image());
                    b.putString("User_profile_image_thumb", search_item1.get(position).getUser_profile_image_thumb());
                    b.putString("User_description", search_item1.get(position).getUser_description());
                    b.putString("User_facebook_id", search_item1.get(position).getUser_facebook_id());
                    b.putString("User_badge_count", search_item1.get(position).getUser_badge_count());
                    b.putString("User_is_follow", search_item1.get(position).getUser_is_follow());
                    b.putString("Post_media", search_item1.get(position).getPost_media());
                    b.putString("Post_total_answer", search_item1.get(position).getPost_total_answer());
                    // The parsers in this file always set IsDeleted to "0", so this key carries
                    // "0" for every question opened from search.
                    b.putString("IsDeleted", search_item1.get(position).getIsDeleted());

                    Answer_Details_Fragment answer_details_fragment = new Answer_Details_Fragment();
                    answer_details_fragment.setArguments(b);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), answer_details_fragment, R.id.frame);

                }
            });

            imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ide = search_item1.get(position).getUser_Id();
                    ide1 = search_item1.get(position).getUser_Id();
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    // Anonymous questions ("1", ignoring case) never open a profile, and neither
                    // does the current user's own question. The ids are still stored in ide and
                    // ide1 first.
                    if (!(search_item1.get(position).getIs_anonymous().equalsIgnoreCase("1"))) {
                        if (!(search_item1.get(position).getUser_Id().equals(user_id))) {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }
                }
            });

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ide = search_item1.get(position).getUser_Id();
                    ide1 = search_item1.get(position).getUser_Id();
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    if (!(search_item1.get(position).getIs_anonymous().equalsIgnoreCase("1"))) {
                        if (!(search_item1.get(position).getUser_Id().equals(user_id))) {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                        }
                    }

                }
            });

            // The follow state shown is the asker's, taken from the nested user object by the
            // parsers.
            if (search_item1.get(position).getUser_is_follow().equals("0")) {
                Follow.setText(R.string.follow);
                follow.setImageResource(R.mipmap.follow);
            } else {
                Follow.setText(R.string.unfollow);
                follow.setImageResource(R.mipmap.unfollow);
            }
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getId holds the nested user's id in both parsers, so the follow request
                    // targets the person who asked.
                    follower_user_id = search_item1.get(position).getId();
                    // Uses exact equals against the Follow string, where searchAdapter ignores
                    // case. The label the user sees decides the action.
                    if (Follow.getText().toString().equals(getResources().getString(R.string.follow))) {
                        is_follow = "1";
                        new followUnfollow().execute();
                        Follow.setText(getResources().getString(R.string.unfollow));
                        follow.setImageResource(R.mipmap.unfollow);
                    } else {
                        is_follow = "0";
                        new followUnfollow().execute();
                        Follow.setText(getResources().getString(R.string.follow));
                        follow.setImageResource(R.mipmap.follow);
                    }
                    // Stored on the model so a redraw of this row keeps the new label.
                    search_item1.get(position).setUser_is_follow(is_follow);
                }
            });


            // Only "0" shows the asker's name and avatar. Any other value shows the generic
            // aber_user label and the default avatar, without loading an image.
            if (search_item1.get(position).getIs_anonymous().equals("0")) {

                name.setText(search_item1.get(position).getName());
                imageLoader.displayImage("http://www.media-host.example/app/public/users/" + search_item1.get(position).getProfile_image(), imag, options_Profile,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View view, FailReason arg1) {

                            }

                            @Override
                            public void onLoadingStarted(String arg0, View view) {
                            }
                        }
                );

            } else {
                // The avatar is set directly from resources, so no image request is made for
                // anonymous rows.
                name.setText(context.getString(R.string.aber_user));
                imag.setImageResource(R.mipmap.aber_user_default);
            }
            // Only the type "photo", in any letter case, gets thumbnails. Every other type hides
            // the image area and all three slots.
            String img_type = search_item1.get(position).getType();
            if (img_type.equalsIgnoreCase("photo")) {
                rlImg.setVisibility(View.VISIBLE);

                // Parsed fresh on every getView call from the stored media string.
                ArrayList<DashBoardData> arr_DashBoard_image = new ArrayList<DashBoardData>();
                if (!(search_item1.get(position).getMedia() == null)) {

                    // Strings of five characters or fewer count as having no media. For example,
                    // "[]" has 2 characters and "null", which org.json returns for a JSON null,
                    // has 4, so both hide the images.
                    if (search_item1.get(position).getMedia().length() > 5) {
                        JSONArray jarr_postimages = null;
                        try {
                            // Each media object must carry all seven keys read below, or getString
                            // throws. The loop then stops, and the entries already added are kept.
                            jarr_postimages = new JSONArray(search_item1.get(position).getMedia());
                            for (int i = 0; i < jarr_postimages.length(); i++) {
                                JSONObject jobj_postimages = jarr_postimages
                                        .getJSONObject(i);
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

                        } catch (Exception e1) {
                            // A parse failure is only printed. The switch below still runs with
                            // however many images were parsed, so a failure on the third object
                            // leaves two and takes case 2.
                            e1.printStackTrace();
                        }

                        // Chooses how many slots to fill from the parsed count. Counts above three
                        // match no case, so no thumbnail is requested for them.
                        switch (arr_DashBoard_image.size()) {

                            // A valid but empty array hides all three slots but leaves the image
                            // area visible.
                            case 0:
                                feedImage1.setVisibility(View.GONE);
                                feedImage2.setVisibility(View.GONE);
                                feedImage3.setVisibility(View.GONE);
                                break;

                            case 1:
                                feedImage1.setVisibility(View.VISIBLE);
                                // INVISIBLE, unlike GONE, keeps the space of the unused slots in
                                // the layout.
                                feedImage2.setVisibility(View.INVISIBLE);
                                feedImage3.setVisibility(View.INVISIBLE);


                                // The thumbnail name is appended to Aber_Constant.IMG_PATH, and
                                // the slot's own listener adjusts its scale type as the load
                                // progresses.
                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(0).getMedia_media_thumb_name(),
                                        feedImage1, options,
                                        subImageLoadListener1);
                                break;
                            case 2:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.INVISIBLE);


                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(0).getMedia_media_thumb_name(),
                                        feedImage1, options,
                                        subImageLoadListener1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(1).getMedia_media_thumb_name(),
                                        feedImage2, options,
                                        subImageLoadListener2);
                                break;

                            case 3:
                                feedImage1.setVisibility(View.VISIBLE);
                                feedImage2.setVisibility(View.VISIBLE);
                                feedImage3.setVisibility(View.VISIBLE);


                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(0).getMedia_media_thumb_name(),
                                        feedImage1, options,
                                        subImageLoadListener1);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(1).getMedia_media_thumb_name(),
                                        feedImage2, options,
                                        subImageLoadListener2);
                                imageLoader.displayImage(Aber_Constant.IMG_PATH
                                                + arr_DashBoard_image.get(2).getMedia_media_thumb_name(),
                                        feedImage3, options,
                                        subImageLoadListener3);
                                break;


                        }

                    } else {
                        // A media string of five characters or fewer hides the whole image area.
                        rlImg.setVisibility(View.GONE);
                        feedImage1.setVisibility(View.GONE);
                        feedImage2.setVisibility(View.GONE);
                        feedImage3.setVisibility(View.GONE);
                    }

                } else {
                    // A null media value is treated the same as an empty one.
                    rlImg.setVisibility(View.GONE);
                    feedImage1.setVisibility(View.GONE);
                    feedImage2.setVisibility(View.GONE);
                    feedImage3.setVisibility(View.GONE);
                }

                // Each slot opens Post_Photos with the whole raw media JSON and its own start
                // index as a string: "0", "1" or "2" for the three slots.
                feedImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Any playback from this adapter's player is stopped before leaving for
                        // the photo screen.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        // The adapter's Context starts the activity, which works because it is the
                        // FragmentActivity passed in at construction.
                        Intent i_Photo = new Intent(context, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", search_item1.get(position).getMedia());
                        i_Photo.putExtra("POS", "0");
                        context.startActivity(i_Photo);
                    }
                });

                feedImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(context, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", search_item1.get(position).getMedia());
                        i_Photo.putExtra("POS", "1");
                        context.startActivity(i_Photo);
                    }
                });

                feedImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        Intent i_Photo = new Intent(context, Post_Photos.class);
                        i_Photo.putExtra("PHOTOS", search_item1.get(position).getMedia());
                        i_Photo.putExtra("POS", "2");
                        context.startActivity(i_Photo);
                    }
                });
            } else {
                // For a non-photo type the listeners above are never set, so taps on these hidden
                // slots do nothing.
                rlImg.setVisibility(View.GONE);
                feedImage1.setVisibility(View.GONE);
                feedImage2.setVisibility(View.GONE);
                feedImage3.setVisibility(View.GONE);
            }
            return view1;
        }

        class followUnfollow extends AsyncTask<URL, Integer, String> {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(4);
            // The tapped row's values, taken when the task is made: a quick second tap can't
            // change what this request sends.
            String follow_user_id = follower_user_id, follow_state = is_follow;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(URL... arg0) {
                String result = null;

                try {
                    // Uses the copies taken at construction, not the adapter fields.
                    params.add(new BasicNameValuePair("follow_user_id", follow_user_id));
                    params.add(new BasicNameValuePair("is_follow", follow_state));
                    params.add(new BasicNameValuePair("user_id", user_id));

                    Log.e("Params...", "" + params);
                    result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.follow, (Activity) context, context);

                    Log.e("resurtlt", result);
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
                    JSONObject jsono = new JSONObject(result);
                    String status = jsono.getString("status_code");
                    if (status.equals("1")) {
                        Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Switches its slot to FIT_CENTER while loading, so the progress stub is drawn whole, and
         * to CENTER_CROP once a bitmap arrives. On failure or cancel the scale type stays
         * FIT_CENTER.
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
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The scale type changes before the stub is shown, so a recycled scale type from a
                // previous load does not crop it.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // CENTER_CROP fills the slot with the thumbnail, cutting off overflow instead of
                // letterboxing.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

        }
    }

    /**
     * Posts the current query to Aber_Constant.searchPeople for both tabs, with search_type
     * telling the server which kind to return. The response is parsed on the main thread into
     * search_ite or Question.
     */
    class Seatch_item extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(4);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;

            try {
                // The four parameters are read when the background step runs, so a tab switch made
                // before then changes the posted search_type.
                params.add(new BasicNameValuePair("country_id", country_id));
                params.add(new BasicNameValuePair("search_type", search_type));
                params.add(new BasicNameValuePair("search_text", search_text));
                params.add(new BasicNameValuePair("user_id", user_id));

                Log.e("ParamsQSearch...", "" + params);
                // The same endpoint constant serves people and question searches. The search_url
                // field is written from the background thread.
                search_url = Aber_Constant.searchPeople;
                // This call uses the imported info-package IOUtils, not the utils one the other
                // tasks name in full, with the fragment's activity passed for both arguments.
                result = IOUtils.getPostURLResponse(params, search_url, getActivity(), getActivity());

                Log.e("QSearchUrl...", search_url + params);
                Log.e("resurtltQSearch", result);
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
                // Each handled response starts a new Question list, so question results never
                // accumulate across searches.
                Question = new ArrayList<>();
                JSONObject jsono = new JSONObject(result);
                Log.e("SearchResult>> ", result);
                String status = jsono.getString("status_code");
                // Only status "1" is parsed. Any other status toasts the server's message and
                // leaves the list unchanged.
                if (status.equals("1")) {
                    if (search_type.equals("people")) {

                        // Pagination fields sit under "users". Each getString throws when its key
                        // is missing, which drops the whole response into the JSONException catch.
                        JSONObject json = jsono.getJSONObject("users");
                        String per_page = json.getString("per_page");
                        String curent_page = json.getString("current_page");
                        // getInt accepts a number or a numeric string for last_page.
                        lpage = json.getInt("last_page");
                        nexr_page_url = json.getString("next_page_url");
                        String prev_page_url = json.getString("prev_page_url");
                        // current_page is read as a string and converted, so both 2 and "2" give
                        // 2.
                        cpage = Integer.valueOf(curent_page);

                        // Advances cpage to the next page only while pages remain. For example,
                        // current 1 and last 3 gives cpage 2.
                        if (cpage < lpage) {
                            cpage += 1;
                        }
                        JSONArray data = json.getJSONArray("data");
                        // A non-empty data array replaces search_ite with a new list, so an
                        // adapter built earlier keeps the previous results.
                        if (data.length() > 0) {
                            search_ite = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject search_data = data.getJSONObject(i);
                                search_data search_item = new search_data();
                                // The shown name joins first and last name with one space. A JSON
                                // null in either comes back from org.json as the text "null".
                                search_item.setName((search_data.getString("first_name") + " " + search_data.getString("last_name")));
                                search_item.setId(search_data.getString("id"));
                                search_item.setEmail(search_data.getString("email"));
                                search_item.setCountry_id(search_data.getString("country_id"));
                                search_item.setProfile_image(search_data.getString("profile_image"));
                                search_item.setThumb_nail(search_data.getString("profile_image_thumb"));
                                search_item.setDescription(search_data.getString("description"));
                                search_item.setIs_follow(search_data.getString("is_follow"));
                                search_item.setBadge_count(search_data.getString("badge_count"));
                                search_ite.add(search_item);
                            }
                            if (search_ite.size() > 0) {
                                lblNoRecord.setVisibility(View.GONE);
                            } else {
                                lblNoRecord.setVisibility(View.VISIBLE);
                                lblNoRecord.setText(getString(R.string.no_record_found));
                            }
                            createGroupInServer(getActivity(), System.currentTimeMillis() + "", search_ite);
                            // A new adapter is built for every response instead of reusing
                            // people_adapter.
                            searchAdapter people_adapter1 = new searchAdapter(getActivity(), search_ite);
                            search_itemList.setAdapter(people_adapter1);
                            people_adapter1.notifyDataSetChanged();
                        } else {
                            // No users still leaves a valid empty adapter on the list, after a
                            // toast.
                            Toast.makeText(getActivity(), R.string.no_record_found, Toast.LENGTH_SHORT).show();
                            search_ite = new ArrayList<>();
                            searchAdapter people_adapter = new searchAdapter(getActivity(), search_ite);
                            search_itemList.setAdapter(people_adapter);
                            people_adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Question pagination is read but only next_page_url is kept. cpage and
                        // lpage stay unchanged on this branch.
                        JSONObject json = jsono.getJSONObject("questions");
                        String per_page = json.getString("per_page");
                        String curent_page = json.getString("current_page");
                        // last_page is read as a string here and not stored.
                        String last_page = json.getString("last_page");
                        nexr_page_url = json.getString("next_page_url");
                        String prev_page_url = json.getString("prev_page_url");
                        JSONArray data = json.getJSONArray("data");
                        if (data.length() > 0) {
                            // The question fields and the nested user's fields are each stored
                            // twice, under plain and prefixed setters, because QuestionAdapter and
                            // the details Bundle read different getters.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject qdata = data.getJSONObject(i);
                                questiondatta questionss = new questiondatta();
                                questionss.setQuestion_id(qdata.getString("id"));
                                questionss.setUser_Id(qdata.getString("user_id"));
                                questionss.setQuestion(qdata.getString("question"));
                                questionss.setCreated_date(qdata.getString("created_at"));
                                questionss.setType(qdata.getString("type"));
                                questionss.setMedia(qdata.getString("media"));
                                questionss.setIs_anonymous(qdata.getString("is_anonymous"));
                                questionss.setPost_id(qdata.getString("id"));
                                questionss.setPost_user_id(qdata.getString("user_id"));
                                questionss.setPost_question(qdata.getString("question"));
                                questionss.setPost_type(qdata.getString("type"));
                                questionss.setPost_is_anonymous(qdata.getString("is_anonymous"));
                                questionss.setPost_country_id(qdata.getString("country_id"));
                                questionss.setPost_latitude(qdata.getString("latitude"));
                                questionss.setPost_longitude(qdata.getString("longitude"));
                                questionss.setPost_status(qdata.getString("status"));
                                questionss.setPost_created_at(qdata.getString("created_at"));
                                questionss.setPost_updated_at(qdata.getString("updated_at"));
                                // Each question must contain a "user" object, or getJSONObject
                                // throws and the whole response is dropped.
                                JSONObject user_data = qdata.getJSONObject("user");
                                // getName and getId describe the asker, which QuestionAdapter uses
                                // for its label and the follow request.
                                questionss.setName(user_data.getString("first_name") + " " + user_data.getString("last_name"));
                                questionss.setId(user_data.getString("id"));
                                questionss.setEmail(user_data.getString("email"));
                                questionss.setCountry_id(user_data.getString("country_id"));
                                questionss.setProfile_image(user_data.getString("profile_image"));
                                questionss.setThumb_nail(user_data.getString("profile_image_thumb"));
                                questionss.setDescription(user_data.getString("description"));
                                questionss.setIs_follow(user_data.getString("is_follow"));
                                questionss.setBadge_count(user_data.getString("badge_count"));

                                // Only this setter sits in its own try, so a failure here is
                                // printed and parsing of the question goes on.
                                try {
                                    questionss.setUser_id(user_data.getString("id"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                questionss.setUser_first_name(user_data.getString("first_name"));
                                questionss.setUser_last_name(user_data.getString("last_name"));
                                questionss.setUser_email(user_data.getString("email"));
                                questionss.setUser_country_id(user_data.getString("country_id"));
                                questionss.setUser_search_range(user_data.getString("search_range"));
                                questionss.setUser_is_notification_on(user_data.getString("is_notification_on"));
                                questionss.setUser_contact_number(user_data.getString("contact_number"));
                                questionss.setUser_profile_image(user_data.getString("profile_image"));
                                questionss.setUser_profile_image_thumb(user_data.getString("profile_image_thumb"));
                                questionss.setUser_description(user_data.getString("description"));
                                questionss.setUser_facebook_id(user_data.getString("facebook_id"));
                                questionss.setUser_badge_count(user_data.getString("badge_count"));
                                questionss.setUser_is_follow(user_data.getString("is_follow"));
                                questionss.setPost_media(qdata.getString("media"));
                                // Marks every search result as not deleted before it is added to
                                // the list.
                                questionss.setIsDeleted("0");
                                Question.add(questionss);
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                        }
                        // Decides the empty-result label from the list actually built, which also
                        // covers a non-empty array whose items were all parsed.
                        if (Question.size() > 0) {
                            lblNoRecord.setVisibility(View.GONE);
                        } else {
                            lblNoRecord.setText(getString(R.string.no_record_found));
                            lblNoRecord.setVisibility(View.VISIBLE);
                        }
                        // A new QuestionAdapter wraps the freshly built list and replaces the
                        // list's current adapter.
                        QuestionAdapter question_adapter1 = new QuestionAdapter(getActivity(), Question);
                        search_itemList.setAdapter(question_adapter1);
                        question_adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-"1" status shows the server's message and keeps whatever the list
                    // showed before.
                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the current user's recent searches from Aber_Constant.recentSearchList once, when
     * the view is created. Parsing mirrors Seatch_item, but people results use search_Adapter, and
     * a non-"1" status shows nothing at all.
     */
    class Searched_list extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;

            try {
                // user_id is the only parameter. A null from preferences is posted as it is.
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...", "" + params);
                // Called through the utils-package IOUtils, like the follow tasks, with the
                // activity passed as both arguments.
                result = aber.com.aber.utils.IOUtils.getPostURLResponse(params, Aber_Constant.recentSearchList, getActivity(), getActivity());

                Log.e("resurtlt", result);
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
            Log.e("Result...", result);
            try {
                // Both static lists are reset before parsing, so a failed parse leaves them empty
                // while the list keeps its previous adapter.
                Question = new ArrayList<>();
                search_ite = new ArrayList<>();
                JSONObject jsono = new JSONObject(result);
                String status = jsono.getString("status_code");
                if (status.equals("1")) {
                    // search_type is read on completion. Tapping Questions before the response
                    // arrives makes this handler parse the "questions" branch instead.
                    if (search_type.equals("people")) {
                        JSONObject json = jsono.getJSONObject("users");
                        String per_page = json.getString("per_page");
                        String curent_page = json.getString("current_page");
                        lpage = json.getInt("last_page");
                        nexr_page_url = json.getString("next_page_url");
                        String prev_page_url = json.getString("prev_page_url");
                        cpage = Integer.valueOf(curent_page);
                        if (cpage < lpage) {
                            cpage += 1;
                        }
                        JSONArray data = json.getJSONArray("data");
                        // Unlike Seatch_item, this fills the search_ite created at the start of
                        // the handler rather than a new one.
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject search_data = data.getJSONObject(i);
                                search_data search_item = new search_data();
                                search_item.setName((search_data.getString("first_name") + " " + search_data.getString("last_name")));
                                search_item.setId(search_data.getString("id"));
                                search_item.setEmail(search_data.getString("email"));
                                search_item.setCountry_id(search_data.getString("country_id"));
                                search_item.setProfile_image(search_data.getString("profile_image"));
                                search_item.setThumb_nail(search_data.getString("profile_image_thumb"));
                                search_item.setDescription(search_data.getString("description"));
                                search_item.setIs_follow(search_data.getString("is_follow"));
                                search_item.setBadge_count(search_data.getString("badge_count"));
                                search_ite.add(search_item);
                            }
                            if (search_ite.size() > 0) {
                                lblNoRecord.setVisibility(View.GONE);
                            } else {
                                lblNoRecord.setVisibility(View.VISIBLE);
                                lblNoRecord.setText(getString(R.string.no_record_found));
                            }
                            createGroupInServer(getActivity(), System.currentTimeMillis() + "", search_ite);
                            // The recent list uses search_Adapter, whose rows hide the follow
                            // controls. The local variable has the same name as the field and is
                            // the one set on the list.
                            search_Adapter recent_adapter = new search_Adapter(getActivity(), search_ite);
                            search_itemList.setAdapter(recent_adapter);
                            recent_adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                            search_ite = new ArrayList<>();
                            // An empty recent list falls back to an empty searchAdapter, the same
                            // type used for live people results.
                            searchAdapter people_adapter = new searchAdapter(getActivity(), search_ite);
                            search_itemList.setAdapter(people_adapter);
                            people_adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached only when search_type is no longer "people" when the response
                        // arrives. The parsing that follows copies Seatch_item's question branch.
                        JSONObject json = jsono.getJSONObject("questions");
                        String per_page = json.getString("per_page");
                        String curent_page = json.getString("current_page");
                        String last_page = json.getString("last_page");
                        nexr_page_url = json.getString("next_page_url");
                        String prev_page_url = json.getString("prev_page_url");
                        JSONArray data = json.getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject qdata = data.getJSONObject(i);
                                questiondatta questionss = new questiondatta();
                                questionss.setQuestion_id(qdata.getString("id"));
                                questionss.setUser_Id(qdata.getString("user_id"));
                                questionss.setQuestion(qdata.getString("question"));
                                questionss.setCreated_date(qdata.getString("created_at"));
                                questionss.setType(qdata.getString("type"));
                                questionss.setMedia(qdata.getString("media"));
                                questionss.setIs_anonymous(qdata.getString("is_anonymous"));
                                questionss.setPost_id(qdata.getString("id"));
                                questionss.setPost_user_id(qdata.getString("user_id"));
                                questionss.setPost_question(qdata.getString("question"));
                                questionss.setPost_type(qdata.getString("type"));
                                questionss.setPost_is_anonymous(qdata.getString("is_anonymous"));
                                questionss.setPost_country_id(qdata.getString("country_id"));
                                questionss.setPost_latitude(qdata.getString("latitude"));
                                questionss.setPost_longitude(qdata.getString("longitude"));
                                questionss.setPost_status(qdata.getString("status"));
                                questionss.setPost_created_at(qdata.getString("created_at"));
                                questionss.setPost_updated_at(qdata.getString("updated_at"));
                                JSONObject user_data = qdata.getJSONObject("user");
                                questionss.setName(user_data.getString("first_name") + " " + user_data.getString("last_name"));
                                questionss.setId(user_data.getString("id"));
                                questionss.setEmail(user_data.getString("email"));
                                questionss.setCountry_id(user_data.getString("country_id"));
                                questionss.setProfile_image(user_data.getString("profile_image"));
                                questionss.setThumb_nail(user_data.getString("profile_image_thumb"));
                                questionss.setDescription(user_data.getString("description"));
                                questionss.setIs_follow(user_data.getString("is_follow"));
                                questionss.setBadge_count(user_data.getString("badge_count"));
                                try {
                                    questionss.setUser_id(user_data.getString("id"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                questionss.setUser_first_name(user_data.getString("first_name"));
                                questionss.setUser_last_name(user_data.getString("last_name"));
                                questionss.setUser_email(user_data.getString("email"));
                                questionss.setUser_country_id(user_data.getString("country_id"));
                                questionss.setUser_search_range(user_data.getString("search_range"));
                                questionss.setUser_is_notification_on(user_data.getString("is_notification_on"));
                                questionss.setUser_contact_number(user_data.getString("contact_number"));
                                questionss.setUser_profile_image(user_data.getString("profile_image"));
                                questionss.setUser_profile_image_thumb(user_data.getString("profile_image_thumb"));
                                questionss.setUser_description(user_data.getString("description"));
                                questionss.setUser_facebook_id(user_data.getString("facebook_id"));
                                questionss.setUser_badge_count(user_data.getString("badge_count"));
                                questionss.setUser_is_follow(user_data.getString("is_follow"));
                                questionss.setPost_media(qdata.getString("media"));
                                questionss.setIsDeleted("0");
                                Question.add(questionss);
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                        }
                        // As in Seatch_item, the empty label follows the built list's size.
                        if (Question.size() > 0) {
                            lblNoRecord.setVisibility(View.GONE);
                        } else {
                            lblNoRecord.setText(getString(R.string.no_record_found));
                            lblNoRecord.setVisibility(View.VISIBLE);
                        }
                        QuestionAdapter question_adapter1 = new QuestionAdapter(getActivity(), Question);
                        search_itemList.setAdapter(question_adapter1);
                        question_adapter.notifyDataSetChanged();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
