package aber.com.aber.Settings;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.SplashActivity;
import aber.com.aber.TestSupport;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageFragementTest {

    @Test
    public void tapStoresTheLanguageAndGoesBack() {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        GcmBroadcastReceiver.notification_type = "a";
        TestSupport.signApp();
        final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.setting) != null);
        home.findViewById(R.id.setting).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.rlChangeLanguage) != null);
        home.findViewById(R.id.rlChangeLanguage).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.lvLanguages) != null);

        ListView languages = (ListView) home.findViewById(R.id.lvLanguages);
        languages.performItemClick(null, 1, 1);

        assertEquals("ar", SplashActivity.currentLang);
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(home).getString("languageide", null));
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof SettingsFragment);
    }
}
