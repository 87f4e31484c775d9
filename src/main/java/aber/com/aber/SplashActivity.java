package aber.com.aber;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.model.search_data;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import java.util.ArrayList;

/**
 * The launcher. It loads the stored language and sends the user to the home feed when an account
 * is linked (prefs user_id), or to the login screen otherwise.
 */
public class SplashActivity extends Activity {

    /**
     * Language code for the whole process: loaded here, "en" when none is stored, and replaced by
     * ChangeLanguageFragement on a tap.
     */
    public static String currentLang;
    // Recent profiles opened from the search screen, kept for the whole process.
    public static ArrayList<search_data> LIST_SearchItems = new ArrayList<search_data>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        currentLang = sharedPreferences.getString("languageide", "en");
        String user_id = sharedPreferences.getString("user_id", null);

        // Only whether user_id is stored picks the screen; its value is not checked here.
        if (user_id != null) {
            // "a" is the home-feed route of HomeScreen.
            GcmBroadcastReceiver.notification_type = "a";
            startActivity(new Intent(SplashActivity.this, HomeScreen.class));
        } else {
            startActivity(new Intent(SplashActivity.this, Login_Activity.class));
        }
        // Finished so that Back from the next screen does not return to the splash.
        finish();
    }
}
