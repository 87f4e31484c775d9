/*
 * Binds a list of Followersdata rows to follow/unfollow rows, each showing a name, a round avatar
 * loaded by Universal Image Loader, and a label plus icon for the follow state. Tapping the icon
 * picks the direction from the label and stores the target id and "1" or "0" in the adapter fields
 * follower_user_id and is_follow. It then starts a followUnfollow task. The task reads those
 * shared fields, plus user_id loaded from the default preferences, posts them to the follow
 * endpoint and toasts the server's message. The adapter owns a single progress dialog, which the
 * task shows and dismisses.
 */
package aber.com.aber.UserActions;

import aber.com.aber.R;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.model.Followersdata;
import aber.com.aber.utils.ConnectionDetector;
import aber.com.aber.utils.IOUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FolloeingAdapter extends BaseAdapter {

    Context context;
    SharedPreferences sharedPreferences;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    ProgressDialog progress_dialog;
    String is_follow = "0";
    String user_id;
    String country_id;
    String url;
    String follower_user_id;
    String followers_id;
    SharedPreferences prfs;
    /**
     * The caller's list, held by reference: getView reads it by position and onClick writes
     * is_follow back into its items, so the caller's list sees those changes.
     */
    ArrayList<Followersdata> followuser;
    public FolloeingAdapter(FragmentActivity activity, ArrayList<Followersdata> folloerdata) {

        context = activity;
        imageLoader = ImageLoader.getInstance();
        followuser = folloerdata;

        // Avatar options: the placeholder shows while loading, for an empty URI and on failure,
        // loading waits 500 ms, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder).resetViewBeforeLoading()
                .delayBeforeLoading(500)
                .cacheInMemory()
                .cacheOnDisc().build();
        // Fills user_id and country_id from the default preferences.
        LoadPreferences();


        prfs = PreferenceManager.getDefaultSharedPreferences(context);
        followers_id = prfs.getString("followers_id", null);
        // One non-cancelable dialog is shared by every task this adapter starts, so it has to
        // exist before any click, because onPreExecute shows it.
        progress_dialog = new ProgressDialog(context,R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
    }

    @Override
    public int getCount() {
        // The row count follows the list size, while getItem and getItemId return fixed values, so
        // callers such as Followings read rows through followuser directly.
        return followuser.size();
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

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so each bind rebuilds
        // the row's state from the model.
        View view = layoutInflater.inflate(R.layout.folloers_row, null, false);

        TextView name = (TextView)view.findViewById(R.id.namee);
        final TextView Follow = (TextView) view.findViewById(R.id.follow);
        name.setText(followuser.get(position).getName());
        final ImageView follow = (ImageView)view.findViewById(R.id.followimg);
        final CircleImageView imag = (CircleImageView)view.findViewById(R.id.image);
        // Any is_follow value other than "0" counts as following: for example "1" shows the
        // unfollow label and icon.
        if (followuser.get(position).getIs_follow().equals("0")){
            Follow.setText(context.getResources().getString(R.string.follow));
            follow.setImageResource(R.mipmap.follow);
        }else {
            Follow.setText(context.getResources().getString(R.string.unfollow));
            follow.setImageResource(R.mipmap.unfollow);
        }


        // The click decides the direction from the label text currently shown, not from the model.
        // The new state is stored in the model's is_follow, so a row rebuilt later keeps it.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follower_user_id = followuser.get(position).getId();
                if (Follow.getText().toString().equals(context.getResources().getString(R.string.follow))){
                    // The task starts before the label flips and before the model is updated, and
                    // it reads follower_user_id and is_follow from the adapter when doInBackground
                    // runs, not from copies made here.
                    is_follow = "1";
                    if(new ConnectionDetector(context).isConnectingToInternet()) {
                        new followUnfollow().execute();
                    }else {
                        Toast.makeText(context,context.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                        // Returning while offline skips both the label change and the model
                        // update, so the row keeps its old state.
                        return;
                    }

                    // Label and icon change as soon as the request is sent, not after the server
                    // answers; onPostExecute only shows the server's message.
                    Follow.setText(context.getResources().getString(R.string.unfollow));
                    follow.setImageResource(R.mipmap.unfollow);

                }else {
                    is_follow = "0";
                    if(new ConnectionDetector(context).isConnectingToInternet()) {
                        new followUnfollow().execute();
                    }else {
                        Toast.makeText(context,context.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Follow.setText(context.getResources().getString(R.string.follow));
                    follow.setImageResource(R.mipmap.follow);
                }
                followuser.get(position).setIs_follow(is_follow);



            }
        });
        // The avatar URL is the fixed users path followed by the profile_pic file name, and the
        // listener callbacks are empty, so the placeholder rules in options are the only handling
        // of load states.
        imageLoader.displayImage("http://www.app-server.example/public/users/" + followuser.get(position).getProfile_pic(), imag, options, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {


            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }
        });

        return view;
    }
    /**
     * Needs context already set, since it reads the default preferences through it; user_id and
     * country_id are null when their keys are absent.
     */
    private void LoadPreferences() {

        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);

    }

    // Follow unFollow API
    class followUnfollow extends AsyncTask<URL,Integer,String> {
        /**
         * params belongs to each task instance, so every request sends exactly the three pairs
         * added in doInBackground; an AsyncTask instance runs only once, which is why each click
         * builds a new one.
         */
        String result;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(4);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL[] params1) {
            try {

                params.add(new BasicNameValuePair("follow_user_id", follower_user_id));
                params.add(new BasicNameValuePair("is_follow", is_follow));
                params.add(new BasicNameValuePair("user_id", user_id));

                Log.e("Params...",""+params);
                // Any exception leaves result null, which onPostExecute treats as a failed
                // request.
                result = IOUtils.getPostURLResponse(params, Aber_Constant.follow, (Activity) context,context);
                Log.e("resurtlt",result);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err","err");
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first so that a null or unparseable response still closes the dialog.
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {

                JSONObject jsono = new JSONObject(result);

                // Both branches toast the server's message; getString throws JSONException, caught
                // below, when status_code or message is missing.
                if (jsono.getString("status_code").equals("1")) {

                    Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
