/*
 * Builds the question form: a text box with @mention suggestions, a category list and an anonymous
 * switch. onCreate loads the user, country and stored location from the default preferences and
 * wires the views. It then starts getCategoriesTask and getFollowersFollwings to fill the two
 * lists. Tapping a category stores its position and id in categoryPreferences, and the post button
 * runs AddQuestionTask, which reads that id back as the category. On status_code "1" it opens
 * HomeScreen and finishes, otherwise it shows the server's message; the text box is also published
 * in the static edPostAnswer for GetUserListAdapter.
 */
package aber.com.aber.CreatePost;

import aber.com.aber.CategoryList.CategoryListPojo;
import aber.com.aber.CreatePost.categoryAdapters.CategoryCustomArrayAdapter;
import aber.com.aber.CreatePost.mentionAdapters.MentionCustomAdapter;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.activity.AbstractActivity;
import aber.com.aber.getUsersListUtils.GetUserListAdapter;
import aber.com.aber.getUsersListUtils.SpaceTokenizer;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;
import aber.com.aber.utils.IOUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a text question: the question with @mentions, a category from the server's list and an
 * anonymous switch. On success the home feed opens on the recent questions.
 */
public class PostTextActivity extends AbstractActivity {
    // GetUserListAdapter writes the tapped user's name into this field (key "PostTextActivity").
    public static EditText edPostAnswer;
    ImageView ivBack;
    TextView btnPost;
    Switch anonymousSwitch;
    ListView categoryListView, userListView;
    ProgressDialog progress_dialog;
    /**
     * There are two preference files: the default one holds the user and location values, and
     * categoryPreferences holds the chosen category under CategoryCustomArrayAdapter's
     * MyPREFERENCES name.
     */
    SharedPreferences sharedPreferences, categoryPreferences;
    /**
     * Read once in LoadPreferences, so a later location update reaches only a newly created form.
     */
    String user_id, country_id, latitude, longitude, question, is_anonymous;
    ArrayList<CategoryListPojo> categoryListArrayList;
    CategoryCustomArrayAdapter categoryCustomArrayAdapter;
    ArrayList<UserListPojo> userListArrayList;
    GetUserListAdapter getUserListAdapter;
    MentionCustomAdapter mentionCustomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_post_text);
        progress_dialog = new ProgressDialog(this, R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        // Runs before the tasks below so user_id is set when they build their requests.
        LoadPreferences();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnPost = (TextView) findViewById(R.id.btnPost);
        anonymousSwitch = (Switch) findViewById(R.id.anonymousSwitch);
        categoryListView = (ListView) findViewById(R.id.categoryListView);
        userListView = (ListView) findViewById(R.id.userListView);
        MultiAutoCompleteTextView mentionTextView = (MultiAutoCompleteTextView) findViewById(R.id.edPostAnswer);
        // The static field now points at this activity's view, so GetUserListAdapter writes into
        // the form created last.
        edPostAnswer = mentionTextView;
        mentionCustomAdapter = new MentionCustomAdapter(this);
        mentionTextView.setAdapter(mentionCustomAdapter);
        mentionTextView.setTokenizer(new SpaceTokenizer());
        categoryListArrayList = new ArrayList<CategoryListPojo>();
        userListArrayList = new ArrayList<UserListPojo>();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without posting, back to whatever screen started this one.
                finish();
            }
        });
        // The followers list opens when the text ends with "@"; a tap on a row replaces that "@"
        // with the user's name, after which the list closes again.
        edPostAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the last character counts: "hi @" shows the list, and typing any further
                // character hides it.
                if (s.toString().endsWith("@")) {
                    userListView.setVisibility(View.VISIBLE);
                } else {
                    userListView.setVisibility(View.GONE);
                }
            }
        });
        // The tapped row is stored where CategoryCustomArrayAdapter reads its highlight from, and
        // its id is the category the question is posted under.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = categoryPreferences.edit();
                editor.putInt("categoryPosition", position);
                editor.putString("categoryId", categoryListArrayList.get(position).getCategory_id());
                editor.commit();
                // The list is redrawn so the adapter can move its highlight to the row just
                // stored.
                categoryCustomArrayAdapter.notifyDataSetChanged();
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question = edPostAnswer.getText().toString().trim();
                // Trimmed, so text of only spaces is refused with a message instead of a request.
                if (question.length() == 0) {
                    show(getString(R.string.enter_question));
                } else {
                    is_anonymous = anonymousSwitch.isChecked() ? "1" : "0";
                    // No category check is made here; without a tap, the request carries whatever
                    // categoryId is stored, or an empty string.
                    new AddQuestionTask(PostTextActivity.this).execute();
                }
            }
        });
        // Each list stays empty until its task's onPostExecute fills it.
        new getCategoriesTask(this).execute();
        new getFollowersFollwings().execute();
    }

    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
        latitude = sharedPreferences.getString("lat", null);
        longitude = sharedPreferences.getString("lon", null);
        categoryPreferences = getSharedPreferences(CategoryCustomArrayAdapter.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Loads the categories into the category list.
     */
    public class getCategoriesTask extends AsyncTask<Void, Void, Void> {
        String categoryResult;
        Context context;

        public getCategoriesTask(Context context) {
            this.context = context;
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // A GET with an empty parameter list; the result is kept as text and parsed on the UI
            // thread.
            JSONObject json = new JSONParser().makeHttpRequest(Aber_Constant.categoriesGetUrl, "GET", params);
            try {
                categoryResult = json.toString();
                Log.e("result", categoryResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                JSONObject jobj = new JSONObject(categoryResult);
                // A status_code other than "1" shows the server's message and leaves the list
                // empty.
                if (jobj.getString("status_code").equalsIgnoreCase("1")) {
                    JSONArray categories_dataJsonArray = jobj.getJSONArray("categories_data");
                    for (int i = 0; i < categories_dataJsonArray.length(); i++) {
                        JSONObject jsonObject = categories_dataJsonArray.getJSONObject(i);
                        CategoryListPojo categoryListPojo = new CategoryListPojo();
                        categoryListPojo.setCategory_id(jsonObject.getString("id"));
                        categoryListPojo.setCategory_name(jsonObject.getString("category_name"));
                        categoryListArrayList.add(categoryListPojo);
                    }
                    // The adapter is created only after the list is filled, so the ListView has no
                    // rows to tap before then.
                    categoryCustomArrayAdapter = new CategoryCustomArrayAdapter(context, R.layout.custom_category_list_items, categoryListArrayList);
                    categoryListView.setAdapter(categoryCustomArrayAdapter);
                } else {
                    show(jobj.getString("message"));
                }
            } catch (Exception e) {
                // Any failure, including a null categoryResult when the request returned nothing,
                // leaves the category list without an adapter.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the users the current user follows and is followed by, for the @mention suggestions.
     */
    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected String doInBackground(URL... args) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                // The activity is the caller and the application context is the context; a failed
                // request leaves result null.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.getFollowersFollowings, PostTextActivity.this, getApplicationContext());
                Log.e("resurtFollowingsBoth", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A JSONException keeps the users parsed so far, and the adapters are still set
                // with them.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UserListPojo userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    // No separator between the names: "Ann" and "Lee" give "AnnLee".
                    userListPojo.setUser_fullName(jsonObject.getString("first_name") + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    userListArrayList.add(userListPojo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mentionCustomAdapter.addAll(userListArrayList);
            // The key "PostTextActivity" tells GetUserListAdapter to write into this class's
            // edPostAnswer.
            getUserListAdapter = new GetUserListAdapter(PostTextActivity.this, R.layout.custom_user_list_press_at_the_rate_list_items, userListArrayList, "PostTextActivity");
            userListView.setAdapter(getUserListAdapter);
        }
    }

    /**
     * Posts the question under the chosen category, with the user's country and stored location.
     */
    public class AddQuestionTask extends AsyncTask<Void, Void, Void> {
        String res;
        Context context;

        public AddQuestionTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("question", question));
            params.add(new BasicNameValuePair("type", "text"));
            params.add(new BasicNameValuePair("is_anonymous", is_anonymous));
            // The id stored on the last category tap, or an empty string when none is stored.
            params.add(new BasicNameValuePair("category", categoryPreferences.getString("categoryId", "")));
            // country_id, latitude and longitude are the default-preference values read in
            // onCreate, null if never stored; GPSTrackerService writes "lat" and "lon" there.
            params.add(new BasicNameValuePair("country_id", country_id));
            params.add(new BasicNameValuePair("latitude", latitude));
            params.add(new BasicNameValuePair("longitude", longitude));
            Log.e("Params..", "" + params);
            JSONObject json = new JSONParser().makeHttpRequest(Aber_Constant.add_question, "POST", params);
            try {
                // A null json makes toString throw; res stays null and the parse in onPostExecute
                // fails into its catch, so only the dialog is dismissed.
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes whatever the response.
            progress_dialog.dismiss();
            try {
                JSONObject jsono = new JSONObject(res);
                if (jsono.getString("status_code").equals("1")) {
                    // HomeScreen opens the feed for type "a", and is_posted 200 makes it reload
                    // the recent questions so the new one shows.
                    GcmBroadcastReceiver.notification_type = "a";
                    Intent intent = new Intent(PostTextActivity.this, HomeScreen.class);
                    intent.putExtra("is_posted", 200);
                    startActivity(intent);
                    // finish removes the form, so back from the feed does not return to the posted
                    // question.
                    finish();
                } else {
                    show(jsono.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
