/*
 * Hosts the main screen: a bottom bar of five icons swaps fragments into one frame container,
 * while the post icon opens a separate activity instead. On creation it starts a background check
 * of the server's app version. Unless an earlier check recorded a version mismatch, it then routes
 * to a fragment chosen from three inputs: the notification type held statically by
 * GcmBroadcastReceiver, the intent extras and the saved user_id. The same routing runs again from
 * onNewIntent. A static instance reference and a static counter view are published for other code;
 * instance is set in onCreate and onResume and cleared in onPause and onStop.
 */
package aber.com.aber.Home;

import aber.com.aber.Login_Activity;
import aber.com.aber.MyApplication;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.UserActions.NotificationList;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.activity.AbstractActivity;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;
import aber.com.aber.utils.AppForegroundStateManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanviza.LanviZa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers itself in onCreate for foreground changes reported by AppForegroundStateManager, and
 * reports its own visibility to that manager from onStart and onStop.
 */
public class HomeScreen extends AbstractActivity implements AppForegroundStateManager.OnAppForegroundStateChangeListener {
    FrameLayout bellFrameLayout;
    private String mSavedRegistrationId;
    /**
     * Read from the launching intent's extras; when it is present and the notification type is
     * "a", routeNotification hands it to the home fragment as an argument.
     */
    String categoryId;
    private ProgressBar progressBar2;
    /**
     * Configured in onCreate as non-cancelable with a custom indeterminate drawable, and built on
     * every path through onCreate.
     */
    ProgressDialog progress_dialog1;
    /**
     * Stays null until LoadPreferences runs, and stays null when no user_id is stored;
     * routeNotification treats null as not signed in and opens the login screen for every type
     * other than "a".
     */
    String user_id = null;


    /**
     * Created with the activity and released in onDestroy; the bell, search, post and profile
     * handlers stop it if it is playing, the home handler does not.
     */
    private final MediaPlayer mPlayer = new MediaPlayer();
    private ImageView ivProfile, ivBell, ivPost, ivSearch, ivHome;
    /**
     * Points at this activity only while it is resumed or just created, and is cleared in onPause
     * and onStop, so readers must expect null whenever the screen is not in the foreground.
     */
    public static HomeScreen instance = null;
    /**
     * Reset to "NO" in onCreate and set to "yes" only when a nearby-question or tagged
     * notification opens answer details; note the two values differ in case.
     */
    public static String isNOtification = "NO";
    /**
     * Static badge for the unread notification count, shown in onCreate when the stored counter is
     * above zero and hidden when the bell is tapped.
     */
    public static TextView tvCounter;

    Context context;

    /**
     * Taken from the extras key of the same name and left at 0 when that key is absent;
     * routeNotification forwards it to the home fragment only when it equals 200.
     */
    public int is_posted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the framework rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // instantiating calligraphy to make as default font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/opensans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.main_screen_layout);
        // starting the Test Fairy SDK with Api Key
        LanviZa.begin(this, "YOUR_LANVIZA_API_KEY");

        instance = this;

        AppForegroundStateManager.getInstance().addListener(this);
        // Runs the version request off the UI thread; its result is posted back later through
        // runOnUiThread, so it cannot change the checkAppStatus branch below during this call.
        new GetUpdateVersionTask(this).execute();

        ivProfile = (ImageView) findViewById(R.id.ivProfilee);
        ivBell = (ImageView) findViewById(R.id.ivBell);
        ivPost = (ImageView) findViewById(R.id.ivPost);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        bellFrameLayout = (FrameLayout) findViewById(R.id.bellFrameLayout);
        tvCounter = (TextView) findViewById(R.id.tvCounter);

        isNOtification = "NO";

        // generating App Key Hash in the console
        appSignGetKeyHash();

        // checkAppStatus is static and set only by a finished version check, so this branch sees
        // the result of an earlier check in the same process, or false if none has finished. On a
        // recorded mismatch, notification routing is skipped and the plain home fragment is shown.
        if (!checkAppStatus) {
            new UpdateFragments(this); // generating Object of UpdateFragment to to set current Fragment

            LoadPreferences();// getting user_id to check mobile is linked with account or not.

            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                categoryId = bundle.getString("categoryId");

                if (bundle.containsKey("is_posted")) {
                    is_posted = bundle.getInt("is_posted");
                }

            }
            // Comes after LoadPreferences and the extras are read because routing depends on
            // user_id, categoryId and is_posted.
            routeNotification();
        } else {
            UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new HomeFragment_(), R.id.frame);
        }
        progress_dialog1 = new ProgressDialog(this, R.style.MyTheme);
        progress_dialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        progress_dialog1.setCancelable(false);

        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences pr = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The counter is stored as a string; "3" shows the badge with 3, "0" or a negative
            // value leaves it untouched, and a malformed value throws NumberFormatException,
            // caught below.
            int count = Integer.parseInt(pr.getString("counter", "0"));
            if (count > 0) {
                tvCounter.setVisibility(View.VISIBLE);
                tvCounter.setText("" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Highlights only the home icon and shows a fresh home fragment with no arguments, so any
        // categoryId or is_posted passed earlier is not reused.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHome.setImageResource(R.mipmap.home_r);
                ivProfile.setImageResource(R.mipmap.user_g);
                ivBell.setImageResource(R.mipmap.bell_g);
                ivPost.setImageResource(R.mipmap.menu_logo);
                ivSearch.setImageResource(R.mipmap.search_g);
                UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new HomeFragment_(), R.id.frame);

            }
        });

        // Opening the notification list resets the unread count in three places, the stored
        // counter preference, the badge view and the application-wide pending count, so all of
        // them read zero together.
        bellFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                SharedPreferences.Editor editor = pr.edit();

                editor.putString("counter", "0");
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so a later read in this process already sees "0".
                editor.apply();

                tvCounter.setVisibility(View.GONE);
                MyApplication.setPendingNotificationsCount(0);
                ivHome.setImageResource(R.mipmap.home_g);
                ivProfile.setImageResource(R.mipmap.user_g);
                ivBell.setImageResource(R.mipmap.belll_r);
                ivPost.setImageResource(R.mipmap.menu_logo);
                ivSearch.setImageResource(R.mipmap.search_g);
                UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new NotificationList(), R.id.frame);

            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                ivHome.setImageResource(R.mipmap.home_g);
                ivProfile.setImageResource(R.mipmap.user_g);
                ivBell.setImageResource(R.mipmap.bell_g);
                ivPost.setImageResource(R.mipmap.menu_logo);
                ivSearch.setImageResource(R.mipmap.search_r);
                UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new SearchFragement(), R.id.frame);
            }
        });
        // The post icon does not replace the frame; it starts a separate activity with a slide-up
        // transition, and every icon goes back to its unselected image.
        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                ivHome.setImageResource(R.mipmap.home_g);
                ivProfile.setImageResource(R.mipmap.user_g);
                ivBell.setImageResource(R.mipmap.bell_g);
                ivPost.setImageResource(R.mipmap.menu_logo);
                ivSearch.setImageResource(R.mipmap.search_g);
                Intent intent = new Intent(getApplicationContext(), GetbottomDoalog.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info, R.anim.slide_down_info);

            }
        });
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                ivHome.setImageResource(R.mipmap.home_g);
                ivProfile.setImageResource(R.mipmap.user_r);
                ivBell.setImageResource(R.mipmap.bell_g);
                ivPost.setImageResource(R.mipmap.menu_logo);
                ivSearch.setImageResource(R.mipmap.search_g);
                UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new MyProfile(), R.id.frame);
            }
        });
    }


    /**
     * Only the routing is repeated: categoryId and is_posted keep the values read from the first
     * intent in onCreate, since the extras of the new intent are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tapped notification brings a running HomeScreen back without onCreate, so it is routed
        // here too.
        routeNotification();
    }

    /**
     * Chooses a fragment from the pending notification type and does nothing when that type is
     * null. Type "a" opens the home fragment, passing categoryId if set, else is_posted if it is
     * 200. Every other type needs a saved user_id, otherwise login starts. For example, "Like"
     * with a user_id shows answer details, "Follow" shows a searched person's profile, and an
     * unrecognised type falls back to the user's own profile.
     */
    private void routeNotification() {
        if (GcmBroadcastReceiver.notification_type != null) {
            if (GcmBroadcastReceiver.notification_type.equals("a")) {
                if (categoryId != null) {
                    Log.e("categoryIdHomeScreen", categoryId);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("categoryId", categoryId);
                    HomeFragment_ homeFragment_ = new HomeFragment_();
                    homeFragment_.setArguments(bundle1);
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), homeFragment_, R.id.frame);
                } else if (is_posted == 200) {
                    Bundle bundleSend = new Bundle();
                    bundleSend.putInt("is_posted", is_posted);
                    HomeFragment_ homeFragment_ = new HomeFragment_();
                    homeFragment_.setArguments(bundleSend);
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), homeFragment_, R.id.frame);
                } else {
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new HomeFragment_(), R.id.frame);
                }
            } else if (user_id != null) {
                // These three types are matched ignoring case, while the later branches use exact
                // equals, which is why both "tagged" and "Tagged" are listed.
                if (GcmBroadcastReceiver.notification_type.equalsIgnoreCase("Ask Question") || GcmBroadcastReceiver.notification_type.equalsIgnoreCase("Answer") || GcmBroadcastReceiver.notification_type.equalsIgnoreCase("Like")) {
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new Answer_Details_Fragment(), R.id.frame);

                } else if (GcmBroadcastReceiver.notification_type.equals("question_nearby") || GcmBroadcastReceiver.notification_type.equals("tagged") || GcmBroadcastReceiver.notification_type.equals("Tagged")) {
                    // Setting this flag is the only difference from the branch above; both open
                    // the same answer details fragment.
                    isNOtification = "yes";
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new Answer_Details_Fragment(), R.id.frame);

                } else if (GcmBroadcastReceiver.notification_type.equals("Follow")) {
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
                } else if (GcmBroadcastReceiver.notification_type.equals("logout")) {
                    // Starts login without finishing this activity, unlike
                    // onAppForegroundStateChange, which also calls finish.
                    startActivity(new Intent(getApplicationContext(), Login_Activity.class));


                } else {
                    UpdateFragments.setFragment(getSupportFragmentManager().beginTransaction(), new MyProfile(), R.id.frame);
                }
            } else {
                startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            }
        }
    }


    /**
     * Each time the app returns to the foreground, a pending logout type sends the user to login
     * and closes this screen. This check ignores case, while routeNotification matches "logout"
     * exactly.
     */
    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            if ("logout".equalsIgnoreCase(GcmBroadcastReceiver.notification_type)) {
                startActivity(new Intent(getApplicationContext(), Login_Activity.class));
                finish();
            }
            Log.e("HomeScreenInFg", "Yes");
        } else {
            Log.e("HomeScreenInFg", "NO");
        }
    }


    /**
     * Reports invisibility before super.onStop, whereas onStart reports visibility after
     * super.onStart.
     */
    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
        this.instance = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppForegroundStateManager.getInstance().onActivityVisible(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once released the player cannot be used again; it exists once per activity instance, so
        // this is its last use.
        mPlayer.release();
    }


    /**
     * Hashes each signing signature of the named package with SHA and writes the Base64 text to
     * the log and standard output. Both exceptions are swallowed, so nothing is logged when the
     * package or the algorithm cannot be found.
     */
    private void appSignGetKeyHash() {
        try {

            PackageInfo info = getPackageManager().getPackageInfo("aber.com.aber", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.e("MY KEY HASHGet:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                System.out.println("MY KEY HASHGEt:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    /**
     * Follows the same steps as appSignGetKeyHash for a different package name; when that package
     * is not installed the lookup fails silently and nothing is logged.
     */
    private void appSign() {
        try {

            PackageInfo info = getPackageManager().getPackageInfo("ted_n_fred.relianttekk.ted_n_fred", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                System.out.println("MY KEY HASH:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    /**
     * Confirming clears every fragment held by UpdateFragments, finishes the activity and then
     * ends the process with System.exit(0), so no further lifecycle code is guaranteed to run;
     * cancel only dismisses the dialog.
     */
    public void showCloseDialog() {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(HomeScreen.this);

        exitDialog.setMessage(getString(R.string.exit_aber));

        exitDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                UpdateFragments.removeAllFragments();                                   //clearing all fragments from backstack
                HomeScreen.this.finish();
                System.exit(0);

            }
        });

        exitDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg2) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = exitDialog.create();

        // show it
        alertDialog.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the default font set up in onCreate reach views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;


    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;

    }

    // method to get user_id to check mobile linked with account or not
    private void LoadPreferences() {
        // Uses the default preferences of the application context; a missing key yields null
        // rather than an empty string.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = sharedPreferences.getString("user_id", null);
    }

    /**
     * Shows a non-cancelable update prompt: the update button opens the store listing for this
     * package, and the close button brings up the device home screen. Neither button dismisses the
     * dialog, so it is still showing when the user returns to the activity.
     */
    public void showUpdateApplicationDialog() {

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_update_app_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        TextView view1 = (TextView) dialogView.findViewById(R.id.messageTextView);

        Button updateButton = (Button) dialogView.findViewById(R.id.updateButton);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=aber.com.aber&hl=en"));
                startActivity(i);

            }
        });

        Button closeButton = (Button) dialogView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launching the home category only moves this app to the background; the activity
                // itself is not finished.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });


    }

    // set when the installed version differs from the server's app version
    static boolean checkAppStatus = false;

    /**
     * Fetches the server's app version in the background, then compares it with the installed
     * versionName on the UI thread. A status_code other than "1" or a parse failure leaves
     * checkAppStatus unchanged. For example, server "2.1" against installed "2.0" shows the update
     * dialog and sets the flag true, while equal strings set it false.
     */
    public class GetUpdateVersionTask extends AsyncTask<Void, Void, Void> {
        Boolean error = false;
        String updateVersionUrl = "";
        String updateVersionResult;
        Context context;

        public GetUpdateVersionTask(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            updateVersionUrl = Aber_Constant.getUpdateVersionUrl;
            System.out.println("Categories.........>>>..." + updateVersionUrl);
            JSONParser jsonParser = new JSONParser();
            // A null response makes json.toString() throw a NullPointerException, which the catch
            // below absorbs before error is set.
            JSONObject json = jsonParser.makeHttpRequest(updateVersionUrl, "GET", params);

            try {
                updateVersionResult = json.toString();
                Log.e("updateVersionResult", updateVersionResult);
                JSONObject jsonObject = new JSONObject(updateVersionResult);
                String status_code = jsonObject.getString("status_code");
                if (status_code.equals("1")) {
                    JSONObject jsonObjectdata = jsonObject.getJSONObject("data");

                    final String app_version = jsonObjectdata.getString("app_version");
                    // The comparison and the dialog are posted to the UI thread because a dialog
                    // can only be shown from there.
                    HomeScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PackageManager packageManager = getPackageManager();
                            String packageName = getPackageName();
                            try {
                                String my_app_version = packageManager.getPackageInfo(packageName, 0).versionName;
                                Log.e("app_version", my_app_version);
                                // A plain string comparison: any difference, including an
                                // installed version newer than the server's, counts as a mismatch.
                                if (!my_app_version.equals(app_version)) {
                                    showUpdateApplicationDialog();
                                    checkAppStatus = true;
                                } else {
                                    checkAppStatus = false;
                                }
                                Log.e("checkAppStatus", String.valueOf(checkAppStatus));

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checked after the try block so the flag is still set even though a null response
            // already made the try fail.
            if (json == null) {
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }
}
