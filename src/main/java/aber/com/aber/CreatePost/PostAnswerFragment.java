/*
 * Builds the answer screen from the question bundle in its arguments: the asker line, the question
 * text, an answer box with @mention suggestions and an anonymous switch. On creation it starts
 * getFollowersFollwings, whose result fills both the drop-down suggestions and the list that
 * appears while the text ends with "@". The post button checks for a non-blank answer and runs
 * PostAnswerTask, which sends it with question_id taken from "Post_id". On status_code "1" the
 * task replaces the frame with Answer_Details_Fragment, given the same bundle. The answer box is
 * also published in the static edPostAnswer so GetUserListAdapter can write into it.
 */
package aber.com.aber.CreatePost;

import aber.com.aber.CreatePost.mentionAdapters.MentionCustomAdapter;
import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.R;
import aber.com.aber.getUsersListUtils.GetUserListAdapter;
import aber.com.aber.getUsersListUtils.SpaceTokenizer;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;
import aber.com.aber.utils.IOUtils;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one question, given as the 29-key question bundle: it shows the question and its asker,
 * takes a text answer with @mentions and an anonymous switch, then shows the question's answers.
 */
public class PostAnswerFragment extends Fragment {
    // GetUserListAdapter writes the tapped user's name into this field.
    public static EditText edPostAnswer;
    ImageView ivBack;
    TextView tvName, tvQuestion, btnPost;
    Switch anonymousSwitch;
    ListView userListView;
    ProgressDialog progress_dialog;
    SharedPreferences sharedPreferences;
    /**
     * Filled in onCreateView and by the post button; answer and is_anonymous are set just before
     * PostAnswerTask runs, and its background thread reads them.
     */
    String user_id, question_id, answer, is_anonymous;
    Bundle bundle;
    ArrayList<UserListPojo> userListArrayList;
    GetUserListAdapter getUserListAdapter;
    MentionCustomAdapter mentionCustomAdapter;

    /**
     * The key GetUserListAdapter uses to find this screen's edPostAnswer.
     */
    String getUserListKey() {
        return "PostAnswerFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_answer, container, false);
        // Not cancelable, so back does not dismiss it while the post is in flight; PostAnswerTask
        // shows it in onPreExecute and dismisses it in onPostExecute.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // user_id is null when no user is stored, and is passed as it is into both requests.
        user_id = sharedPreferences.getString("user_id", null);
        bundle = getArguments();
        // The arguments must hold the question bundle; without them bundle is null and these reads
        // throw. "Post_id" becomes the question_id sent with the answer.
        question_id = bundle.getString("Post_id");
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        btnPost = (TextView) view.findViewById(R.id.btnPost);
        anonymousSwitch = (Switch) view.findViewById(R.id.anonymousSwitch);
        userListView = (ListView) view.findViewById(R.id.userListView);
        MultiAutoCompleteTextView mentionTextView = (MultiAutoCompleteTextView) view.findViewById(R.id.edPostAnswer);
        // The static field now points at this screen's view, so the answer screen created last is
        // the one GetUserListAdapter writes into.
        edPostAnswer = mentionTextView;
        mentionCustomAdapter = new MentionCustomAdapter(getActivity());
        mentionTextView.setAdapter(mentionCustomAdapter);
        // The tokenizer decides which part of the text a mention suggestion completes.
        mentionTextView.setTokenizer(new SpaceTokenizer());
        userListArrayList = new ArrayList<UserListPojo>();

        // The asker's name shows only on a question that is not anonymous, as in the feed.
        if (bundle.getString("Post_is_anonymous").equals("0")) {
            tvName.setText(bundle.getString("User_first_name") + " " + bundle.getString("User_last_name"));
        } else {
            tvName.setText(getString(R.string.aber_user));
        }
        tvQuestion.setText(bundle.getString("Post_question"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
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
                // Only the last character counts: "hi @" shows the list, "hi @a" hides it, and
                // deleting back to "hi @" shows it again.
                if (s.toString().endsWith("@")) {
                    userListView.setVisibility(View.VISIBLE);
                } else {
                    userListView.setVisibility(View.GONE);
                }
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an answer of only spaces counts as empty and gets the toast
                // instead of a request.
                answer = edPostAnswer.getText().toString().trim();
                if (answer.length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.enter_answer), Toast.LENGTH_SHORT).show();
                } else {
                    // The switch becomes the server flag as text: checked gives "1", unchecked
                    // "0".
                    is_anonymous = anonymousSwitch.isChecked() ? "1" : "0";
                    new PostAnswerTask().execute();
                }
            }
        });
        // Started once per view creation; until it finishes, the suggestion adapter is empty and
        // userListView has no adapter.
        new getFollowersFollwings().execute();
        return view;
    }

    /**
     * Loads the users the current user follows and is followed by, for the @mention suggestions.
     */
    class getFollowersFollwings extends AsyncTask<URL, Integer, String> {
        /**
         * A task instance runs only once, so this list receives its single user_id pair once.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected String doInBackground(URL... args) {
            String result = null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                // The activity is passed both as the caller and as the context; any exception,
                // including a failed request, leaves result null.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.getFollowersFollowings, getActivity(), getActivity());
                Log.e("resurtFollowingsBoth", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The response is expected as a bare JSON array of users. A JSONException stops
                // the loop, but the users parsed before it are kept and the adapters below are
                // still set.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UserListPojo userListPojo = new UserListPojo();
                    userListPojo.setUser_id(jsonObject.getString("id"));
                    userListPojo.setUser_name(jsonObject.getString("username"));
                    // The names are joined with no separator, so "Ann" and "Lee" give "AnnLee".
                    userListPojo.setUser_fullName(jsonObject.getString("first_name") + jsonObject.getString("last_name"));
                    userListPojo.setUser_photo(jsonObject.getString("profile_image"));
                    userListArrayList.add(userListPojo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same list feeds both the drop-down suggestions and the "@" list; getUserListKey
            // lets a subclass point GetUserListAdapter at its own field.
            mentionCustomAdapter.addAll(userListArrayList);
            getUserListAdapter = new GetUserListAdapter(getActivity(), R.layout.custom_user_list_press_at_the_rate_list_items, userListArrayList, getUserListKey());
            userListView.setAdapter(getUserListAdapter);
        }
    }

    /**
     * Posts the answer, then shows the question's answers with the same question bundle.
     */
    class PostAnswerTask extends AsyncTask<Void, Void, Void> {
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("question_id", question_id));
            params.add(new BasicNameValuePair("answer", answer));
            params.add(new BasicNameValuePair("is_anonymous", is_anonymous));
            Log.e("Params..", "" + params);
            JSONObject json = new JSONParser().makeHttpRequest(Aber_Constant.post_answer, "POST", params);
            try {
                // If no JSON came back, toString throws, res stays null, and the parse in
                // onPostExecute fails into its catch, so only the dialog is dismissed.
                res = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes on every outcome, including a failed
            // parse.
            progress_dialog.dismiss();
            try {
                JSONObject jsono = new JSONObject(res);
                // status_code "1" means the answer was saved; any other code shows the server's
                // message and keeps the typed answer on screen.
                if (jsono.getString("status_code").equals("1")) {
                    Fragment fragment2 = new Answer_Details_Fragment();
                    // The same bundle is passed on, so Answer_Details_Fragment reads the question
                    // from its "Post_id".
                    fragment2.setArguments(bundle);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), fragment2, R.id.frame);
                } else {
                    Toast.makeText(getActivity(), jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
