/*
 * Shows the signed-in user's profile screen. On creation it reads the user and country ids from
 * default shared preferences, binds the views and click handlers, then runs Profile_date. That
 * task fetches the profile as JSON, fills the counters, name and bio, writes the profile fields
 * back into preferences and loads the picture. A bitmap found in the static user_pic_bitmapp field
 * on resume is shown at once and sent by editProfile as a multipart update together with the
 * stored name, country and description. Tapping a counter row replaces the frame container with
 * the matching list fragment, or shows a toast when its count reads "0".
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.MyPoints;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.MyAnswers.MyAnswersFragementy;
import aber.com.aber.MyQuestions.MyQuestionsList_Fragment;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.Settings.SettingsFragment;
import aber.com.aber.UserActions.Followings;
import aber.com.aber.UserActions.followers;
import aber.com.aber.utils.IOUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends Fragment{
    View view;
    TextView biotext,edit_profile,userNameTexTView;
    ImageView camera;
    TextView answers,follow,following,Questions;
    ProgressDialog progress_dialog;
    SharedPreferences prfs, sharedPreferences;
    private ImageView ivUserBgProfile;
    /**
     * Holds the localized title string, set just before the questions or answers list fragment is
     * opened.
     */
    public static String setTitle;
    String user_id, country_id;
    String profileimages,f_name,lname;
    String description="";
    private DisplayImageOptions options;
    private ImageLoader imageLoader = null;
    ImageView profile_img;
    public static int goToProfile;
    /**
     * The picture currently shown in profile_img; tapping the picture opens the enlarge dialog
     * only while this is non-null. It is set when the image loader finishes, or in onResume from a
     * newly picked picture.
     */
    public static Bitmap bitmap = null;

    /**
     * Sent by editProfile as the file part named a.jpeg; cleared in onCreateView so bytes from an
     * earlier view are not sent again.
     */
    static byte[] bytess=null;
    /**
     * A pending new profile picture; onResume consumes it once and sets it back to null, so each
     * picture triggers one upload.
     */
    static Bitmap user_pic_bitmapp=null;

    ImageView my_answers,my_questions, followess, followings, ivCoin, setting;
    RelativeLayout questionlayout,answerslayout,followlayout, followeringlayout;
    public static String cname = null;
    /**
     * Static copy of the last loaded profile picture, set together with bitmap when loading
     * completes.
     */
    public static Bitmap bitmapp = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // setStatusBarColor exists only from API 21, and the translucent-status flag must be
        // cleared for the color to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        ivUserBgProfile = (ImageView) view.findViewById(R.id.ivUserBgProfile);
        // Resets the shared static image state, so a picture left by an earlier instance of this
        // fragment is neither shown nor uploaded.
        bytess=null;
        user_pic_bitmapp=null;
        bitmap=null;

        // Must run before Profile_date starts, because that task sends user_id; init must run
        // before it too, since onPostExecute writes into the bound views.
        LoadPreferences();
        init();
        goToProfile=500;
        // One non-cancelable dialog is shared by both network tasks, and each task shows it before
        // starting and dismisses it on completion.
        progress_dialog=new ProgressDialog(getActivity(),R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        imageLoader = ImageLoader.getInstance();
        // The placeholder is shown while loading, for an empty URI and on failure; loading waits
        // one second and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder)
                .resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        new Profile_date().execute();

        return view;
    }

    public void init(){
        profile_img = (ImageView)view.findViewById(R.id.profileimg);
        camera = (ImageView)view.findViewById(R.id.camera);
        user_name = (TextView)view.findViewById(R.id.username);
        biotext = (TextView)view.findViewById(R.id.biotext);
        biotext.setMovementMethod(new ScrollingMovementMethod());
        edit_profile = (TextView)view.findViewById(R.id.editProfile);
        follow = (TextView)view.findViewById(R.id.follow);
        point_count = (TextView)view.findViewById(R.id.count_point);
        following = (TextView)view.findViewById(R.id.followings);
        Questions = (TextView)view.findViewById(R.id.questionss);
        answers = (TextView)view.findViewById(R.id.ans);
        ivCoin = (ImageView)view.findViewById(R.id.ivCoin);
        my_questions = (ImageView)view.findViewById(R.id.myQuestion);
        my_answers = (ImageView)view.findViewById(R.id.myanswers);
        followess = (ImageView)view.findViewById(R.id.followers);
        followings = (ImageView)view.findViewById(R.id.following);
        setting = (ImageView)view.findViewById(R.id.setting);
        followlayout= (RelativeLayout)view.findViewById(R.id.followerlayout);
        followeringlayout= (RelativeLayout)view.findViewById(R.id.followeringlayout);
        questionlayout= (RelativeLayout)view.findViewById(R.id.questionlayout);
        answerslayout= (RelativeLayout)view.findViewById(R.id.answerslayout);
        userNameTexTView = (TextView)view.findViewById(R.id.userNameTexTView);
        // Each of the four counter rows compares the displayed text with "0". Until Profile_date
        // fills it in, the text is whatever the layout holds.
        questionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Questions.getText().toString().equals("0")){
                    show(getString(R.string.no_question_yet));
                }
                else {
                    // The title is stored in setTitle before the fragment transaction.
                    setTitle = getResources().getString(R.string.my_question);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyQuestionsList_Fragment(), R.id.frame);
                }
            }
        });
        answerslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answers.getText().toString().equals("0")){
                    show(getString(R.string.no_answers_yet));
                }
                else {
                    setTitle = getResources().getString(R.string.my_answer);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyAnswersFragementy(), R.id.frame);
                }
            }
        });

        followlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(follow.getText().toString().equals("0")){
                    show(getString(R.string.no_followers_yet));
                }
                else {
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new followers(), R.id.frame);
                }
            }
        });
        followeringlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(following.getText().toString().equals("0")){
                    show(getString(R.string.no_following_yet));
                }
                else{
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new Followings(), R.id.frame);
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                     // No result is requested here; when this fragment resumes, onResume checks
                     // user_pic_bitmapp for a new picture.
                     Intent in=new Intent(getActivity(), GetProfilePicPopUp.class);
                       startActivity(in);
                   getActivity().overridePendingTransition(R.anim.slide_up_info, R.anim.slide_down_info);
            }
        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new EditProfile(), R.id.frame);
            }
        });
        ivCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyPoints(), R.id.frame);
            }
        });
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any picture has loaded, bitmap is null and the tap does nothing.
                if(bitmap!=null){
                    ShowMyImageDialog(bitmap);
                }
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new SettingsFragment(), R.id.frame);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter", "in OnResumeMyProile");
        // equalsIgnoreCase is called on the static value, so it must be non-null here; this check
        // sits outside the try block below. A "logout" value opens the login screen and finishes
        // the host activity.
        if(GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }
        // Lets the layout resize for the keyboard and keeps the keyboard hidden when the screen
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try{
         // A freshly picked picture is shown and uploaded right away
         if(user_pic_bitmapp!=null) {
             bitmap=null;
             profile_img.setImageBitmap(user_pic_bitmapp);
             new BitmapDrawable(user_pic_bitmapp);
             ivUserBgProfile.setImageBitmap(user_pic_bitmapp);
             // Pointing bitmap at the new picture makes a tap on profile_img enlarge it instead of
             // the old one.
             bitmap=user_pic_bitmapp;
             user_pic_bitmapp=null;
             Log.e("MYProfile", "onResume: Start");
             // The request reuses f_name, lname and description from the last profile fetch; if
             // that fetch has not completed, they are still null, null and "".
             new editProfile().execute();

         }
            // The view must be focusable and focused to receive key events. Otherwise the back key
            // would not reach the listener below.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of back is consumed, and it restores the previous fragment
                    // through backSetFragment; the key-down and other keys pass through.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                        return true;
                    }
                    return false;
                }
            });

        }
        catch (Exception e){

        }

    }


    /**
     * Builds the dialog from a custom layout, shows the given bitmap in it, and closes it when the
     * cross image is tapped.
     */
    public void ShowMyImageDialog(Bitmap bmp) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_image_show_dialog, null);
        dialogBuilder.setView(dialogView);
        ImageView crossImageView = (ImageView) dialogView.findViewById(R.id.crossImageView);
        ImageView profileImageView = (ImageView) dialogView.findViewById(R.id.profileImageView);
        profileImageView.setImageBitmap(bmp);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    TextView user_name,point_count;
    /**
     * Posts user_id to the profile-info endpoint, then fills the screen from the "profile" object
     * of the JSON reply. An AsyncTask instance runs once, so each refresh needs a new
     * Profile_date.
     */
    class Profile_date extends AsyncTask<URL, Integer, String> {
        /**
         * Only one pair, user_id, is added, so the initial capacity of 5 is never reached.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;
            try {
                // user_id is null when the preference key "user_id" is absent.
                params.add(new BasicNameValuePair("user_id",user_id));
                Log.e("PatamsMyProfileee...", "" + params);
                result = IOUtils.getPostURLResponse(params,
                        "http://app.example/public/api/get_profile_info", getActivity(), getActivity());
                Log.e("resurtlt", result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes on every path, including a failed request.
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                JSONObject jsono = new JSONObject(result);
                // Only status_code "1" updates the screen. getString throws JSONException for any
                // missing key, and the catch at the end then leaves the fields set so far in
                // place.
                if(jsono.getString("status_code").equals("1")) {
                    JSONObject jso = jsono.getJSONObject("profile");
                     profileimages = jso.getString("profile_image");
                    // For example, first_name "A" and last_name "B" give the name "A B".
                    String name = jso.getString("first_name") + " " + jso.getString("last_name");
                    String follers = jso.getString("follower_user_count");
                    String nfollowing = jso.getString("following_user_count");
                    String questions = jso.getString("total_question_count");
                    String answerss = jso.getString("total_answer_count");
                    String Country = jso.getString("country_name");
                    String country_id = jso.getString("country_id");
                    f_name = jso.getString("first_name");
                    lname = jso.getString("last_name");
                    String email = jso.getString("email");
                    description = jso.getString("description");
                    // Caches the profile under these preference keys; followers_id stores the
                    // user's own id.
                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putString("country_name", Country);
                    editor.putString("country_ids", country_id);
                    editor.putString("f_name", f_name);
                    editor.putString("lname", lname);
                    editor.putString("email", email);
                    editor.putString("description", description);
                    editor.putString("p_image", profileimages);
                    editor.putString("followers_id", user_id);
                    editor.putString("user_name",jso.getString("username"));
                    editor.commit();
                    editor.apply();
                    // Publishes the user's own id through a static field of SearchFragement.
                    SearchFragement.ide1 = user_id;

                    // Counts are shown exactly as the server sends them; the click handlers
                    // compare the text with "0", so "00" would still open the list.
                    follow.setText(follers);
                    following.setText(nfollowing);
                    Questions.setText(questions);
                    answers.setText(answerss);
                    point_count.setText(jso.getString("badge_count"));
                    user_name.setText(name);
                    userNameTexTView.setText(jso.getString("username"));
                    // The full name is also kept in the static cname.
                    cname = name;
                    biotext.setText(description);
                    String URLimage = "http://app.example/public/users/";
                    if (URLimage != null) {
                        // The image URL is the users folder followed by the profile_image file
                        // name. On success the listener also shows the picture in ivUserBgProfile
                        // and stores it in bitmap and bitmapp; a failure leaves the placeholder
                        // from options.
                        imageLoader.displayImage("http://app.example/public/users/" + profileimages, profile_img, options,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                                        bitmap = null;
                                        bitmap = loadedImage;
                                        bitmapp = loadedImage;
                                        new BitmapDrawable(loadedImage);
                                        ivUserBgProfile.setImageBitmap(loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                    } else {
                        Bitmap	largeIcon = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.user_placeholder);
                        bitmap = null;
                        bitmap = largeIcon;
                        bitmapp = largeIcon;

                    }

                }
            } catch (JSONException e1) { e1.printStackTrace(); }
        }
    }

    /**
     * Sends user_id, first_name, last_name, country_id and description with bytess as the file
     * part a.jpeg in a multipart post to the update endpoint, using the IOUtils class from the
     * info package, then shows the server's message.
     */
    class editProfile extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(5);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;
            try {

                params.add(new BasicNameValuePair("user_id",user_id));
                params.add(new BasicNameValuePair("first_name",f_name));
                 params.add(new BasicNameValuePair("last_name", lname));
                 // This is the field read in LoadPreferences from the preference key "country_id".
                 params.add(new BasicNameValuePair("country_id", country_id));
                params.add(new BasicNameValuePair("description", description));
                Log.e("Params...", "" + params);
                result = aber.com.aber.info.IOUtils.getMultipartPostURLResponse(params, "https://app.example/public/api/update_profile", bytess,"a.jpeg",getActivity(),
                        getActivity());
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
            Log.e("ResultFromImage:::",result);
            try {
                JSONObject jsono = new JSONObject(result);
                // On status "1" or any other status the server's message is toasted; a reply
                // without "message" throws JSONException, which is caught, and no toast appears.
                if(jsono.getString("status_code").equals("1")) {

                    String msg = jsono.getString("message");
                    show(msg);
                 getActivity().fileList();
                }
                else{
                    show(jsono.getString("message"));
                }

            } catch (JSONException e1) { e1.printStackTrace(); }
        }
    }


    /**
     * Short toast in the host activity; getActivity() must be non-null, so this only works while
     * the fragment is attached.
     */
    public void show(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Both values are null when their keys are absent from default shared preferences.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id = sharedPreferences.getString("country_id", null);
    }
    /**
     * Downloads one image from the URL given to execute and puts it into the ImageView passed to
     * the constructor.
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any failure while opening or decoding is caught, so result stays null and
                // onPostExecute clears the ImageView.
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
    /**
     * An inner, non-static dialog fragment that reads profileimages from the enclosing MyProfile;
     * the lint annotation suppresses the warning about this non-static fragment class.
     */
    @SuppressLint("ValidFragment")
    public  class MyDialogFragment extends DialogFragment{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
        }
        @Override
        public void onStart() {
            super.onStart();
            // safety check
            Dialog d = getDialog();
            if (d != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                d.getWindow().setLayout(width, height);
            }
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.dialoglayoutpopfullimage, container, false);
            ImageView fullimage=(ImageView)root.findViewById(R.id.fullimage);
            ImageView done=(ImageView)root.findViewById(R.id.done);
            // Downloads the same picture path as the profile image directly, without the image
            // loader's caches.
            new MyProfile.DownloadImageTask(fullimage).execute("http://app.example/public/users/"+profileimages);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });
            return root;
        }
    }
}
