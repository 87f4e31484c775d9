/*
 * Binds each Followersdata entry to a row showing a name, an avatar and a block or unblock toggle;
 * a flag of "0" shows the block label and any other value shows unblock. Tapping the toggle picks
 * the action from the label text and stores the target id, is_block and message in adapter fields.
 * It then runs the inner BlockUser task, which posts those fields with the stored user id, flips
 * the row's label and icon, and writes is_block back into the model. Tapping the avatar puts the
 * id into SearchFragement's static fields and opens SearchPeopleProfile.
 */
package aber.com.aber.UserActions;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.User_Profile.SearchPeopleProfile;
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

public class BlockuserAdapter extends BaseAdapter
{
    ArrayList<Followersdata> followuser;
    Context context;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    String followers_id;
    SharedPreferences prfs;
    String url;
    /**
     * Id of the most recently tapped row. BlockUser reads this field when it runs; the value is
     * not captured at click time.
     */
    String block_user_id;
    /**
     * "1" asks the server to block the user and "0" asks it to unblock; the field starts at "0".
     */
    String is_block = "0";
    String user_id, country_id;

    SharedPreferences sharedPreferences;
    /**
     * Toast text shown when the server reports success, set by the most recent toggle tap.
     */
    String message;
    FragmentActivity myContext;
    ProgressDialog progress_dialog;

    /**
     * The list is kept by reference, so rows added to it elsewhere show up once the list view is
     * refreshed.
     */
    public BlockuserAdapter(FragmentActivity activity, ArrayList<Followersdata> folloerdata, FragmentActivity myContext)
    {
        context = activity;
        imageLoader = ImageLoader.getInstance();
        followuser = folloerdata;
        this.myContext = myContext;
        // The placeholder is shown while an image loads, for an empty URI and on failure. Images
        // load after a 1000 ms delay and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder)
                .resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        prfs = PreferenceManager.getDefaultSharedPreferences(context);

        // Loads user_id, which every BlockUser request sends.
        LoadPreferences();
        progress_dialog = new ProgressDialog(context, R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
    }

    @Override
    public int getCount()
    {
        return followuser.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call; convertView is never used.
        View view = layoutInflater.inflate(R.layout.folloers_row, null, false);
        TextView name = (TextView) view.findViewById(R.id.namee);
        final TextView Follow = (TextView) view.findViewById(R.id.follow);
        name.setText(followuser.get(position).getName());
        final ImageView follow = (ImageView) view.findViewById(R.id.followimg);

        CircleImageView imag = (CircleImageView) view.findViewById(R.id.image);
        // A flag of "0" means the user is not blocked; any other value, including "1", shows the
        // unblock label and icon.
        if (followuser.get(position).getIs_follow().equals("0"))
        {
            Follow.setText(R.string.blockuser);
            follow.setImageResource(R.mipmap.follow);
        }
        else
        {
            Follow.setVisibility(View.VISIBLE);
            follow.setVisibility(View.VISIBLE);
            Follow.setText(R.string.unblockuser);
            follow.setImageResource(R.mipmap.unfollow);
        }

        imag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SearchFragement.ide = followuser.get(position).getId();
                SearchFragement.ide1 = followuser.get(position).getId();
                UpdateFragments.setFragment(myContext.getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
            }
        });

        follow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                block_user_id = followuser.get(position).getId();
                // The branch depends on the label's current text compared with BLOCK, ignoring
                // case. This works only if R.string.blockuser reads BLOCK in some casing; any
                // other text sends every tap to the unblock branch.
                if (Follow.getText().toString().equalsIgnoreCase("BLOCK"))
                {
                    // is_block and message are adapter fields shared by all rows, so a task reads
                    // whatever values were set by the latest click when it runs.
                    is_block = "1";
                    message = "User blocked successfully";

                    if (new ConnectionDetector(context).isConnectingToInternet())
                    {
                        new BlockUser().execute();
                    }
                    else
                    {
                        Toast.makeText(context, "Unable to connect to the Internet.", Toast.LENGTH_SHORT).show();
                        // Without a connection the method returns before the label or the model
                        // changes.
                        return;
                    }

                    // The label and icon flip as soon as the task starts, before the server
                    // answers.
                    Follow.setText(R.string.unblockuser);
                    follow.setImageResource(R.mipmap.unfollow);
                }
                else
                {
                    // In the unblock branch, is_block and message are set only when a connection
                    // exists; in the block branch they are set first.
                    if (new ConnectionDetector(context).isConnectingToInternet())
                    {
                        is_block = "0";
                        message = "User unblocked successfully";
                        new BlockUser().execute();
                    }
                    else
                    {
                        Toast.makeText(context, "Unable to connect to the Internet.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Follow.setText(R.string.blockuser);
                    follow.setImageResource(R.mipmap.follow);
                }
                // the row's model keeps the new state, so the row drawn again shows it
                followuser.get(position).setIs_follow(is_block);
            }
        });

        // The stored profile_pic is appended to a fixed base path. All four listener callbacks are
        // empty.
        imageLoader.displayImage("http://www.media-host.example/public/users/" + followuser.get(position).getProfile_pic(),
                imag, options, new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {

                    }
                });

        return view;
    }

    /**
     * Posts one block or unblock request using the adapter fields as they stand when
     * doInBackground runs.
     */
    class BlockUser extends AsyncTask<URL, Integer, String>
    {
        /**
         * Each task instance builds its own three pairs: block_user_id, is_block and user_id.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);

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
                    params.add(new BasicNameValuePair("block_user_id", block_user_id));
                    params.add(new BasicNameValuePair("is_block", is_block));
                    params.add(new BasicNameValuePair("user_id", user_id));
                    Log.e("Params...", "" + params);
                    // context is cast to Activity here, so the adapter must be constructed with an
                    // activity.
                    result = IOUtils.getPostURLResponse(params, Aber_Constant.block_user, (Activity) context, context);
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
            // A null result only closes the dialog. No message is shown, and the row keeps its
            // already flipped state.
            if (result == null)
                return;
            try
            {
                JSONObject jsono = new JSONObject(result);
                // A response without status_code, or a failed status without a message field,
                // throws JSONException; it is caught below and no toast appears.
                String status = jsono.getString("status_code");
                // Success shows the message set by the click; a failure shows the server's message.
                if (status.equals("1"))
                {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, jsono.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the signed-in user id and country id from the default shared preferences; either one
     * is null if it was never stored.
     */
    private void LoadPreferences()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }
}
