/*
 * Shows the category list fetched from the server in a RecyclerView, with a back control that
 * leads to the home screen. onCreateView inflates the layout, creates the empty list and starts
 * getCategoriesTask. The task shows a blocking progress dialog and runs the GET request off the
 * main thread. In onPostExecute it parses the reply into CategoryListPojo items and attaches a
 * CategoryListAdapter. The static GcmBroadcastReceiver.notification_type is shared state: the back
 * control overwrites it, and onResume sends the user to Login_Activity when it reads "logout".
 */
package aber.com.aber.CategoryList;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListFragment extends Fragment {

    View view;
    RecyclerView categoryListRecyclerView;
    LinearLayoutManager linearLayoutManager;
    CategoryListAdapter categoryListAdapter;
    CategoryListPojo categoryListPojo;
    ArrayList<CategoryListPojo> categoryListArrayList;
    SharedPreferences sharedPreferences;
    public static final String MyPREFERENCES = "categoryPreferences";
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is kept on the fragment so both
     * callbacks of the task reach the same dialog.
     */
    ProgressDialog progress_dialog;

    public CategoryListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_category_list, container, false);
        categoryListRecyclerView = (RecyclerView) view.findViewById(R.id.categoryListRecyclerView);

        // This list must exist before the task starts, because onPostExecute appends the parsed
        // categories to it.
        categoryListArrayList = new ArrayList<>();
        new getCategoriesTask(getActivity()).execute();

        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwriting the shared value means this fragment's onResume no longer sees
                // "logout" and will not redirect to login.
                GcmBroadcastReceiver.notification_type="a";
                startActivity(new Intent(getActivity(), HomeScreen.class).putExtra("notification_type", ""));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeCategoryFragment");
        // The comparison ignores case, so any casing of logout triggers the redirect; finishing
        // the host activity keeps Back from returning to it.
        if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();

        }

    }

    /**
     * background task to get all categories in async thread
     */
    public class getCategoriesTask extends AsyncTask<Void, Void, Void> {
        String categoryResult;
        Boolean error = false;
        String categoryUrl = "";
        Context context;

        public getCategoriesTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            // Not cancelable, so the user cannot dismiss the dialog with Back before the request
            // finishes.
            progress_dialog.setCancelable(false);
            progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            progress_dialog.show();
        }

        /**
         * Runs on a background thread and only records the response as text; parsing and all view
         * work wait for onPostExecute on the main thread.
         */
        protected Void doInBackground(Void... args) {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            categoryUrl = Aber_Constant.categoriesGetUrl;
            System.out.println("Categories.........>>>..." + categoryUrl);
            JSONParser jParser = new JSONParser();
            // Getting JSON from URL
            JSONObject json = jParser.makeHttpRequest(categoryUrl, "GET", params);
            // When makeHttpRequest returns null, json.toString() throws and the catch swallows it.
            // categoryResult then stays null, which onPostExecute reports as no internet.
            try {
                categoryResult = json.toString();
                Log.e("result", categoryResult);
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
            // request failed, nothing to parse
            if (categoryResult == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("CateResult", String.valueOf(categoryResult));
            try {
                // A malformed response makes this throw; the catch below swallows it, leaving the
                // list empty with no message shown.
                JSONObject jobj = new JSONObject(categoryResult);
                // All three keys are required, even on success. getString throws when any of them
                // is missing, and the catch below then leaves the list empty.
                String status_code = jobj.getString("status_code");
                String status_text = jobj.getString("status_text");
                String message = jobj.getString("message");
                // Only the string "1" counts as success; any other code shows the server's message
                // as a toast.
                if (status_code.equalsIgnoreCase("1")) {
                    JSONArray categories_dataJsonArray = jobj.getJSONArray("categories_data");
                    // For example, a categories_data of [{"id":"4","category_name":"Food"}] yields
                    // one CategoryListPojo with id 4 and name Food.
                    for (int i = 0; i < categories_dataJsonArray.length(); i++) {
                        JSONObject jsonObject = categories_dataJsonArray.getJSONObject(i);
                        categoryListPojo = new CategoryListPojo();
                        categoryListPojo.setCategory_id(jsonObject.getString("id"));
                        categoryListPojo.setCategory_name(jsonObject.getString("category_name"));
                        categoryListArrayList.add(categoryListPojo);

                        // The adapter and layout manager are set inside the loop, so after the
                        // last pass the view shows the whole list; an empty array leaves no
                        // adapter attached.
                        categoryListAdapter = new CategoryListAdapter(getActivity(), categoryListArrayList, 100);
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        categoryListRecyclerView.setLayoutManager(linearLayoutManager);
                        categoryListRecyclerView.setAdapter(categoryListAdapter);
                    }

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
