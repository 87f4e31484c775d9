/*
 * Binds a list of Followersdata rows to rows with a name, a round avatar and a follow/unfollow
 * control. It also shows that control only for rows whose id differs from the logged-in user_id. A
 * tap on the icon takes the direction from the current label and writes the target id and "1" or
 * "0" into the adapter fields follower_user_id and is_follow. It then starts a followUnfollow
 * task, which posts those fields with user_id to the follow endpoint and toasts the reply. The
 * adapter-owned progress dialog is shown and dismissed around each request.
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

public class FolloersAdapter extends BaseAdapter {
    private ImageLoader imageLoader = null;
    Context context;
    /**
     * The caller's list by reference; clicks write the new is_follow into its items, so the change
     * is visible to whoever holds the list.
     */
    ArrayList<Followersdata> followuser;
    private DisplayImageOptions options;
    ProgressDialog progress_dialog;
    String is_follow = "0";
    String user_id;
    String country_id;
    String url;
    SharedPreferences prfs;
    String followers_id;
    String follower_user_id;

    private DisplayImageOptions options_Profile;


    public FolloersAdapter(FragmentActivity activity, ArrayList<Followersdata> folloerdata) {

        context = activity;
        imageLoader = ImageLoader.getInstance();
        followuser = folloerdata;

        // Options using the default image and a 1000 ms delay; the avatar load in getView passes
        // options_Profile instead.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.default_image)
                .showImageForEmptyUri(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image).resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc().build();


        // Avatar options: user placeholder while loading, for an empty URI and on failure, a 500
        // ms delay, and memory and disc caching.
        this.options_Profile = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder).resetViewBeforeLoading()
                .delayBeforeLoading(500)
                .cacheInMemory()
                .cacheOnDisc().build();
        prfs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reassigns prfs to the same default preferences and fills user_id and country_id, which
        // depends on context having been set above.
        LoadPreferences();
        followers_id = prfs.getString("followers_id", null);
        // A single non-cancelable dialog shared by all follow requests from this adapter; each
        // task's onPreExecute shows it.
        progress_dialog = new ProgressDialog(context, R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
    }

    @Override
    public int getCount() {
        // The count comes from the list, while getItem and getItemId return fixed values, so row
        // data is read through followuser.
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
        // Each call inflates a new row and ignores convertView, so the row's label and icon are
        // set from the model on every bind.
        View view = layoutInflater.inflate(R.layout.folloers_row, null, false);

        TextView name = (TextView) view.findViewById(R.id.namee);

        final TextView Follow = (TextView) view.findViewById(R.id.follow);


        name.setText(followuser.get(position).getName());




        final ImageView follow = (ImageView) view.findViewById(R.id.followimg);
        CircleImageView imag = (CircleImageView) view.findViewById(R.id.image);
        // Only "0" means not following; any other value, for example "1", shows the unfollow label
        // and icon.
        if (followuser.get(position).getIs_follow().equals("0")){
            Follow.setText(context.getResources().getString(R.string.follow));
            follow.setImageResource(R.mipmap.follow);
        }else {
            Follow.setText(context.getResources().getString(R.string.unfollow));
            follow.setImageResource(R.mipmap.unfollow);
        }


        Log.e("Otheruser...",followuser.get(position).getId());
        Log.e("User_id...",user_id);
        // The controls are made visible only for other users; on the logged-in user's own row they
        // keep whatever visibility folloers_row gives them.
        if(!followuser.get(position).getId().equals(user_id))
        {
            Follow.setVisibility(View.VISIBLE);
            follow.setVisibility(View.VISIBLE);
        }

        // The direction comes from the current label text. The new state is stored in the model, so
        // a rebuilt row keeps it.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follower_user_id = followuser.get(position).getId();
                if (Follow.getText().toString().equals(context.getResources().getString(R.string.follow))){
                    // The request starts before the label changes, and the task reads is_follow
                    // and follower_user_id from the adapter fields when it runs.
                    is_follow = "1";
                    if(new ConnectionDetector(context).isConnectingToInternet()) {
                        new followUnfollow().execute();
                    }else {
                        Toast.makeText(context,context.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                        // When offline, returning here leaves both the label and the model
                        // unchanged.
                        return;
                    }

                    // The label and icon flip as soon as the request is sent, without waiting for
                    // the reply; onPostExecute only toasts the message.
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
        // URL is the fixed users path plus the profile_pic file name; the empty listener callbacks
        // leave load states to the placeholder settings in options_Profile.
        imageLoader.displayImage("http://www.app-server.example/public/users/" + followuser.get(position).getProfile_pic(), imag, options_Profile, new ImageLoadingListener() {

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
    private void LoadPreferences() {

        prfs = PreferenceManager
                .getDefaultSharedPreferences(context);
        user_id = prfs.getString("user_id", null);
        country_id = prfs.getString("country_id", null);

    }

    // Follow unFollow API
    class followUnfollow extends AsyncTask<URL,Integer,String> {
        String result;
        /**
         * A fresh list per task instance, so each request carries exactly follow_user_id,
         * is_follow and user_id; a task runs once, which is why each click creates one.
         */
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
                // Exceptions leave result null, which onPostExecute treats as a failed request.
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

            // Closed before any parsing, so a null reply or bad JSON still removes the dialog.
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {

                JSONObject jsono = new JSONObject(result);

                // Either status shows the server's message; a missing status_code or message
                // throws JSONException, which is caught below.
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
