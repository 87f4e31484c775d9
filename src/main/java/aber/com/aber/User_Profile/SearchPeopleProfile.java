/*
 * Shows another user's profile and lets the signed-in user follow, unfollow, block or unblock that
 * user. When the view is created, the fragment reads user_id from the default preferences, binds
 * its views in init, and starts Profile_date. Profile_date posts friend_id and user_id and fills
 * the counts, name, bio, follow label and photo from the reply. The follow button and the block
 * popup both write the shared url, friendIdTag, is_blockTag and isBlock fields and then run
 * follow_person, which posts whatever those fields hold at that moment. The ivBack button and the
 * hardware back key choose where to go from the fragment arguments and from
 * GcmBroadcastReceiver.notification_type.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.HomeFragment_;
import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.MyAnswers.MyAnswersFragementy;
import aber.com.aber.MyQuestions.MyQuestionsList_Fragment;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.UserActions.Followings;
import aber.com.aber.UserActions.followers;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.utils.ConnectionDetector;
import aber.com.aber.utils.IOUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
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

public class SearchPeopleProfile extends Fragment {
    View view;
    ImageView ivBack;
    TextView tvName;
    TextView biotextsearchProfile;
    /**
     * block is the icon that opens the block/unblock popup; every view field here stays null until
     * init runs on the inflated view.
     */
    ImageView profileimage,followers,followings,myquestions,myanswers,block;
    TextView follow,following,Questions,answers;
    private DisplayImageOptions options;
    ProgressDialog progress_dialog;
    LinearLayout backimge;
    private ImageLoader imageLoader = null;
    /**
     * user_id comes from LoadPreferences and is sent by both network tasks. friendIdTag is the
     * parameter name under which follow_person sends SearchFragement.ide; it is set to
     * follow_user_id or block_user_id just before each request.
     */
    String user_id,country_id,friendIdTag;
    SharedPreferences sharedPreferences;
    RelativeLayout followerlayout,followinglayout,
            questionlayout,answerslayout;
    /**
     * The endpoint that follow_person posts to. The follow button or the block confirmation
     * assigns it right before execute, so it always matches the last action started; being static,
     * it is shared by every instance of this fragment.
     */
    static   String url;
    /**
     * Parameter name for the on/off flag ("is_follow" or "is_block"); follow_person.onPostExecute
     * also reads it to decide which toast to show.
     */
    String is_blockTag;
    /**
     * Value sent under is_blockTag: "1" to follow or block, "0" to unfollow or unblock.
     */
    String isBlock = "0";
    /**
     * Image file name from the profile reply, appended to the users path for both the header image
     * and the full-screen dialog; static so the static MyDialogFragment can read it.
     */
    static String profileimages;
    /**
     * 1 while the viewed user counts as blocked, either from the profile reply or after a
     * confirmed block; while it is 1 the follow button only shows a toast.
     */
    private int is_blocked=0;
    SharedPreferences prfs;
   public  String userIdFromIntent,userIdForMyQuestionsList;
    TextView btnfollow,fullNameTexTView,userNameTexTView;
   /**
    * Static labels that survive across instances: blocked is the text of the popup item, and
    * followed is the follow button text. Profile_date overwrites them only while the fragment is
    * attached.
    */
   static String blocked="";
    static String followed="";
    LinearLayout questionsAndAnswersLayout;


    public SearchPeopleProfile() {
        // Required empty public constructor
    }

    /**
     * Order matters here: LoadPreferences runs before Profile_date so user_id is set when
     * doInBackground reads it, and init runs before the listeners are attached because they use
     * the fields that init assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_search_people_profile, container, false);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }
        // One non-cancelable dialog is shared by both tasks. Each task shows it in onPreExecute
        // and dismisses it in onPostExecute, which blocks touch input while a request is running.
        progress_dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().
                getDrawable(R.drawable.my_progress_indeterminate));
        prfs= PreferenceManager.getDefaultSharedPreferences(getActivity());

        LoadPreferences();
        init();
        imageLoader = ImageLoader.getInstance();
        // Uses the placeholder while loading, for an empty URI and on failure, waits 1000 ms
        // before loading, and caches in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder)
                .resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // Started once per view creation; until it returns, the counts and name show whatever the
        // layout defines.
        new Profile_date().execute();

        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
                {

                    // Back target, checked in this order: a userIdFromIntent argument reopens
                    // MyAnswersFragementy with that id, and a userIdForMyQuestionsList argument
                    // reopens MyQuestionsList_Fragment. If both keys are present, the answers
                    // screen wins.
                    Bundle b = getArguments();
                    if (b != null && b.containsKey("userIdFromIntent")) {

                        userIdFromIntent = b.getString("userIdFromIntent");
                        Bundle bundle = new Bundle();
                        bundle.putString("userIdFromIntent",userIdFromIntent);
                        MyAnswersFragementy myAnswersFragementy = new MyAnswersFragementy();
                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.frame, myAnswersFragementy);
                        myAnswersFragementy.setArguments(bundle);
                        trans.addToBackStack(null);
                        trans.commit();

                    }
                    else if (b != null && b.containsKey("userIdForMyQuestionsList"))
                    {
                        userIdForMyQuestionsList = b.getString
                                ("userIdForMyQuestionsList");
                        Bundle bundle = new Bundle();
                        bundle.putString("userIdForMyQuestionsList",userIdForMyQuestionsList);
                        MyQuestionsList_Fragment myQuestionsList_fragment = new MyQuestionsList_Fragment();
                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.frame, myQuestionsList_fragment);
                        myQuestionsList_fragment.setArguments(bundle);
                        trans.addToBackStack(null);
                        trans.commit();

                    } else {

                        // With no such argument, a profile opened from a Follow notification goes
                        // to HomeFragment_ and leaves notification_type as it is. Any other case
                        // steps back through backSetFragment and then resets notification_type to
                        // empty.
                        if (GcmBroadcastReceiver.notification_type.equals("Follow")) {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new HomeFragment_(), R.id.frame);
                        } else {
                            UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                            GcmBroadcastReceiver.notification_type = "";
                        }
                    }
            }
        });


        profileimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the photo opens MyDialogFragment, which downloads the picture itself
                // from the static profileimages, so it works only after Profile_date has stored a
                // file name.
                android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();

                DialogFragment dFragment = new MyDialogFragment();
                dFragment.show(ft, "");

            }
        });


        followerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The count is compared as text against exactly what Profile_date wrote, so "0"
                // gives a toast instead of an empty list. Before the reply arrives, the layout's
                // own text is compared.
                if(follow.getText().toString().equals("0"))
                {
                    show(getResources().getString(R.string.no_followers_yet));
                }
                else {
                    // A non-zero count copies SearchFragement.ide into SearchFragement.ide1 and
                    // then replaces the frame with the followers list; the following list works
                    // the same way.
                    SearchFragement.ide1 = SearchFragement.ide;
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new followers(), R.id.frame);
                }
            }
        });

        followinglayout.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v)
                                               {
                                                   if(following.getText().toString().equals("0"))
                                                   {
                                                       show(getResources().getString(R.string.no_following_yet));
                                                   }
                                                   else {
                                                       SearchFragement.ide1 = SearchFragement.ide;
                                                       UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new Followings(), R.id.frame);
                                                   }
                                               }
                                           }
        );

        questionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(Questions.getText().toString().equals("0"))
                {
                    show(getResources().getString(R.string.no_question_yet));
                }
                else {

                    // MyProfile.setTitle is set before the switch, and no arguments are passed, so
                    // the target screen relies on shared static state; the answers tile does the
                    // same.
                    MyProfile.setTitle = getResources().getString(R.string.questions_);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyQuestionsList_Fragment(), R.id.frame);
                }


            }
        });

        answerslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(answers.getText().toString().equals("0"))
                {
                    show(getResources().getString(R.string.no_answers_yet));
                }
                else {
                    MyProfile.setTitle = getResources().getString(R.string.answers_);
                    UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new MyAnswersFragementy(), R.id.frame);
                }
            }
        });

        btnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Follow toggles from the current label, compared case-insensitively. For example,
                // a label reading Follow sets isBlock "1", changes the label to Unfollow, shows
                // the questions/answers row, and then posts follow_user_id=ide with is_follow=1.
                // The screen changes before the request and is not changed back if the request
                // fails.
                if(is_blocked ==0)
                {
                    url = Aber_Constant.follow;
                    friendIdTag="follow_user_id";
                    is_blockTag="is_follow";

                    if (btnfollow.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {

                        isBlock = "1";
                        followed=getString(R.string.unfollow);

                        btnfollow.setText(followed);
                        questionsAndAnswersLayout.setVisibility(View.VISIBLE);


                    } else {
                        isBlock = "0";
                        followed=getString(R.string.follow);
                        btnfollow.setText(getString(R.string.follow));
                        questionsAndAnswersLayout.setVisibility(View.GONE);
                    }

                    new follow_person().execute();

                }
                else
                {
                    // A blocked user cannot be followed, so no request is sent.
                    Toast.makeText(getActivity(),R.string.bloackedUser, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    private void show(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a popup with one item that shows the current blocked label. Tapping it sets the block
     * endpoint and tags, asks for confirmation, and closes the popup at once, whether or not the
     * user confirms.
     */
    private void openDialog() {
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayoutpop);
        final TextView block=(TextView)dialog.findViewById(R.id.block);
        block.setText(blocked);
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                url = Aber_Constant.block_user;
                friendIdTag="block_user_id";
                is_blockTag="is_block";

                // Choosing between block and unblock depends on the item's text, which came from
                // blocked. If the text equals the blockuser string, the confirmation leads to a
                // block; any other text leads to an unblock.
                if (block.getText().toString().equalsIgnoreCase(getString(R.string.blockuser))) {


                    block.setText(blocked);


                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    alertDialog.setTitle("");
                    alertDialog.setMessage(R.string.blockUser);

                    alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();


                                    // State changes only after Yes and only with connectivity. The
                                    // label switches to unblock, isBlock becomes "1", and
                                    // is_blocked becomes 1, which turns off the follow button.
                                    // Without connectivity, only a toast is shown and nothing
                                    // changes.
                                    if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {

                                        blocked=getString(R.string.unblockuser);
                                        isBlock = "1";
                                        is_blocked=1;
                                        new follow_person().execute();
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                    alertDialog.setNeutralButton(getResources().getString(R.string.No),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                } else {


                    block.setText(blocked);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    alertDialog.setTitle("");
                    alertDialog.setMessage(R.string.blockUser);

                    alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();



                                    if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {

                                        // The reverse of the block branch: is_blocked 0 turns the
                                        // follow button back on, and the next popup offers block
                                        // again.
                                        isBlock = "0";
                                        is_blocked=0;
                                        blocked=getString(R.string.blockuser);
                                        new follow_person().execute();
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                    alertDialog.setNeutralButton(getResources().getString(R.string.No),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }

                // Closes the small popup right away; the confirmation alert shown above stays open
                // on its own.
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Looks up each view in the inflated view, so it must run after view is assigned in
     * onCreateView.
     */
    public void init()
    {
        profileimage = (ImageView) view.findViewById(R.id.profileim);
        follow=(TextView)view.findViewById(R.id.follow);
        following=(TextView)view.findViewById(R.id.followings);
        Questions=(TextView)view.findViewById(R.id.questionss);
        answers=(TextView)view.findViewById(R.id.ans);
        tvName=(TextView)view.findViewById(R.id.tvName);
        biotextsearchProfile=(TextView)view.findViewById(R.id.biotextsearchProfile);
        biotextsearchProfile.setMovementMethod(new ScrollingMovementMethod());
        block=(ImageView)view.findViewById(R.id.block);
        backimge=(LinearLayout)view.findViewById(R.id.backimge);
        ivBack=(ImageView)view.findViewById(R.id.ivBack);
        followers=(ImageView)view.findViewById(R.id.followers);
        followings=(ImageView)view.findViewById(R.id.following);
        myquestions=(ImageView)view.findViewById(R.id.myQuestion);
        myanswers=(ImageView)view.findViewById(R.id.myandwers);
        followerlayout=(RelativeLayout)view.findViewById(R.id.followerlayout);
        followinglayout=(RelativeLayout)view.findViewById(R.id.followinglayout);
        questionlayout=(RelativeLayout)view.findViewById(R.id.questionlayout);
        answerslayout=(RelativeLayout)view.findViewById(R.id.answerslayout);
        btnfollow=(TextView)view.findViewById(R.id.btnfollow);
        fullNameTexTView=(TextView)view.findViewById(R.id.fullNameTexTView);
        userNameTexTView=(TextView)view.findViewById(R.id.userNameTexTView);
        questionsAndAnswersLayout=(LinearLayout)view.findViewById(R.id.questionsAndAnswersLayout);

    }
    /**
     * user_id and country_id are null when those keys have never been saved.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_id=sharedPreferences.getString("country_id",null);
    }

    /**
     * Non-cancelable alert shown for a blocked profile; its button steps back through
     * backSetFragment, so the user cannot stay on this screen.
     */
    public void profileNotAvailable()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Profile Not Available.");
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Full-screen photo viewer. As a static nested class it cannot reach the fragment's instance
     * fields, so it reads the static profileimages and bitmap.
     */
    public static class MyDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
        }

        /**
         * Stretches the dialog window to fill both dimensions. getDialog can be null when the
         * fragment is not shown as a dialog, so the window is touched only when one exists.
         */
        @Override
        public void onStart() {
            super.onStart();
            //  sets the height and width constraints for the dialog frame

            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View v = inflater.inflate(R.layout.dialoglayoutpopfullimage, container, false);
            ImageView fullimage= (ImageView) v.findViewById(R.id.fullimage);

            // When no bitmap is stored, the placeholder is decoded into bitmap; the picture the
            // user actually sees is set by DownloadImageTask.
            if(bitmap==null) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.user_placeholder);
                bitmap = null;
                bitmap = icon;
            }


            // Each DownloadImageTask fetches the users path plus profileimages on a background
            // thread and puts the decoded result, or null if the download failed, into fullimage.
            new DownloadImageTask(fullimage)
                    .execute("http://www.app-host.example/public/users/"+profileimages);
            ImageView done = (ImageView) v.findViewById(R.id.done);
            new DownloadImageTask(fullimage)
                    .execute("http://www.app-host.example/public/users/"+profileimages);

            // The done icon closes the viewer.
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getDialog().dismiss();
                }
            });
            // Clears the shared bitmap once the viewer's view is built, so the next opening starts
            // from null.
            bitmap=null;
            return v;
        }
    }
    /**
     * Shared with MyDialogFragment: Profile_date sets it to the loaded photo or the placeholder,
     * and the viewer clears it.
     */
    private static Bitmap bitmap=null;
    /**
     * A logout notification type opens Login_Activity and finishes the host activity. Otherwise
     * the root view takes focus, because a View key listener only receives keys while its view is
     * focused.
     */
    public void onResume() {
        super.onResume();

        Log.e("Enter", "in OnResume");

        if(GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")){
            startActivity(new Intent(getActivity(), Login_Activity.class));
            getActivity().finish();
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // handle back button's click listener
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    Bundle b = getArguments();
                    if (b != null && b.containsKey("userIdFromIntent")) {

                        userIdFromIntent = b.getString("userIdFromIntent");
                        Bundle bundle = new Bundle();
                        bundle.putString("userIdFromIntent",userIdFromIntent);
                        MyAnswersFragementy myAnswersFragementy = new MyAnswersFragementy();
                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.frame, myAnswersFragementy);
                        myAnswersFragementy.setArguments(bundle);
                        trans.addToBackStack(null);
                        trans.commit();

                    }
                    else if (b != null && b.containsKey("userIdForMyQuestionsList"))
                    {
                        userIdForMyQuestionsList = b.getString
                                ("userIdForMyQuestionsList");
                        Bundle bundle = new Bundle();
                        bundle.putString("userIdForMyQuestionsList",userIdForMyQuestionsList);
                        MyQuestionsList_Fragment myQuestionsList_fragment = new MyQuestionsList_Fragment();
                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.frame, myQuestionsList_fragment);
                        myQuestionsList_fragment.setArguments(bundle);
                        trans.addToBackStack(null);
                        trans.commit();

                    }

                    else {
                        if (GcmBroadcastReceiver.notification_type.equals("Follow"))

                        {
                            UpdateFragments.setFragment(getActivity().getSupportFragmentManager().beginTransaction(), new HomeFragment_(), R.id.frame);
                            GcmBroadcastReceiver.notification_type = "";
                        } else {

                            UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);

                        }

                    }

                    return true;
                }

                return false;
            }
        });
    }
   /**
    * Posts user_id, friendIdTag=ide and is_blockTag=isBlock to url. The shared fields are read
    * when doInBackground runs, so callers set them before execute. An AsyncTask instance can run
    * only once, so each action creates a new task and params never builds up across requests.
    */
   class follow_person extends AsyncTask<URL, Integer, String> {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;

            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair(friendIdTag, SearchFragement.ide));
                params.add(new BasicNameValuePair(is_blockTag,isBlock));
                Log.e("FollwPersonParams...",""+params);

                // Any exception, including one thrown by logging a null result, is caught and
                // leaves result null.
                result = IOUtils.getPostURLResponse(params,url,getActivity(),getActivity());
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

            // A null or malformed reply is caught below and only printed. A status_code other than
            // "1" shows nothing.
            try {
                JSONObject jsono = new JSONObject(result);

                if (jsono.getString("status_code").equals("1"))
                {

                    String message=jsono.getString("message");

                    // The toast depends on the tag and on the exact message, ignoring case. In a
                    // block request, the blocked-success text shows the block toast and any other
                    // message shows the unblock toast; follow requests split the same way on the
                    // followed-success text.
                    if(is_blockTag.equals("is_block")) {
                        if (message.equalsIgnoreCase("User blocked successfully")) {

                            Toast.makeText(getActivity(), R.string.Bloak_sucessfully, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.Unblock_sucessfully, Toast.LENGTH_SHORT).show();


                        }
                    }
                else
                    {

                        if(message.equalsIgnoreCase("User followed sucessfully"))
                        {

                            Toast.makeText(getActivity(), R.string.Follow_sucessfully, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.Unfollow_sucessfully, Toast.LENGTH_SHORT).show();


                        }
                    }



                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Fetches the viewed profile by posting friend_id=SearchFragement.ide and the current user_id.
     */
    class Profile_date extends AsyncTask<URL, Integer, String> {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

        @Override
        protected String doInBackground(URL... arg0) {
            String result = null;

            try {
                params.add(new BasicNameValuePair("friend_id", SearchFragement.ide));
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...",""+params);
                result = IOUtils.getPostURLResponse(params,"http://www.app-host.example/public/api/get_profile_info",getActivity(),getActivity());
                Log.e("result..", result);
            } catch (Exception e) {
                e.printStackTrace();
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

            try {
                Log.e("Result....", result);

                JSONObject jsono = new JSONObject(result);

                // Only status_code "1" is used. Each getString throws JSONException when a key is
                // missing; the catch at the end then leaves the views unfilled.
                if (jsono.getString("status_code").equals("1")) {
                    JSONObject jo_inside = jsono.getJSONObject("profile");

                    profileimages=jo_inside.getString("profile_image");
                    String name=jo_inside.getString("first_name")+" "+
                            jo_inside.getString("last_name");
                    String follers=jo_inside.getString("follower_user_count");
                    String nfollowing=jo_inside.getString("following_user_count");
                    String questions=jo_inside.getString("total_question_count");
                    String answerss=jo_inside.getString("total_answer_count");
                    String Country=jo_inside.getString("country_name");
                    String country_id=jo_inside.getString("country_id");
                    String f_name=jo_inside.getString("first_name");
                    String lname=jo_inside.getString("last_name");
                    String email=jo_inside.getString("email");
                    String description=jo_inside.getString("description");
                    String is_block=jo_inside.getString("is_block");
                    String is_follow=jo_inside.getString("is_follow");


                    // Stores the viewed user's details in the default preferences under their own
                    // keys, such as country_ids, p_image and followers_id, apart from the user_id
                    // and country_id keys that LoadPreferences reads.
                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putString("country_name",Country);
                    editor.putString("country_ids",country_id);
                    editor.putString("f_name", f_name);
                    editor.putString("lname", lname);
                    editor.putString("email", email);
                    editor.putString("description", description);
                    editor.putString("p_image",profileimages);
                    editor.putString("followers_id", SearchFragement.ide);
                    editor.commit();
                    editor.apply();


                    // is_block "0" fills the screen. getString on resources is guarded by
                    // getActivity and isAdded because it throws once the fragment is detached; the
                    // setText calls are not guarded.
                    if(is_block.equals("0"))
                    {
                        is_blocked=0;
                        Activity activity = getActivity();
                        if(activity!=null && isAdded()) {

                            blocked =getString(R.string.blockuser);
                        }
                        follow.setText(follers);
                        following.setText(nfollowing);
                        Questions.setText(questions);
                        answers.setText(answerss);
                        tvName.setText(name);
                        fullNameTexTView.setText(name);
                        userNameTexTView.setText(jo_inside.getString("username"));
                        biotextsearchProfile.setText(description);

                        // is_follow "0" gives the Follow label and hides the questions/answers
                        // row; any other value gives Unfollow and shows it. When the fragment is
                        // detached, followed keeps its previous static value.
                        if (is_follow.equals("0")) {
                            Activity activity2 = getActivity();
                            if(activity2!=null && isAdded()) {
                                followed =getString(R.string.follow);
                               questionsAndAnswersLayout.setVisibility(View.GONE);

                            }
                        } else {
                            Activity activity2 = getActivity();
                            if(activity2!=null && isAdded()) {
                               followed =getString(R.string.unfollow);
                               questionsAndAnswersLayout.setVisibility(View.VISIBLE);


                            }

                        }

                        // With a file name, the image loader draws into profileimage and stores
                        // the finished bitmap in the static field for the viewer. Otherwise the
                        // placeholder is stored there instead.
                        if(profileimages!=null)
                            {

                            imageLoader.displayImage("http://www.app-host.example/public/users/" + profileimages
                                    , profileimage, options, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                    new BitmapDrawable(loadedImage);
                                    bitmap=null;
                                    bitmap=loadedImage;


                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });

                        }
                        else
                            {
                            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.user_placeholder);
                            bitmap=null;
                            bitmap=icon;
                        }


                       }
                    else
                        {

                        // A blocked profile sets is_blocked and the unblock label and shows the
                        // not-available alert; the counts, name and photo are not filled.
                        is_blocked=1;
                        Activity activity = getActivity();
                        if(activity!=null && isAdded()) {

                            blocked =getString(R.string.unblockuser);
                        }

                        profileNotAvailable();

                    }

                   // Runs in both branches, so a blocked profile shows whatever followed last
                   // held.
                   btnfollow.setText(followed);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads one image URL and decodes it into a Bitmap off the UI thread, then sets it on the
     * given ImageView on the UI thread.
     */
    static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Uses only the first URL. Any exception is logged and yields null, which onPostExecute
         * then sets on the view.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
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
}
