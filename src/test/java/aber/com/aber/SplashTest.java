/*
 * Drives SplashActivity through Robolectric's full start-up in two states and checks where it
 * hands off. With a stored login and a stored language it starts HomeScreen, and with neither it
 * starts Login_Activity in English. Each test reads the splash's next started intent from its
 * shadow, checks the static fields the splash sets, and expects the splash to finish itself.
 */
package aber.com.aber;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void linkedAccountGoesToHomeFeedInStoredLanguage() {
        TestSupport.loginAs("1", "1");
        // commit writes synchronously, so the language is stored before setup runs onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("languageide", "ar").commit();

        // setup runs create, start, postCreate, resume and visible, so everything the splash does
        // on launch has happened by the asserts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("a", GcmBroadcastReceiver.notification_type);
        assertEquals("ar", SplashActivity.currentLang);
        assertNotNull(SplashActivity.LIST_SearchItems);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAccountGoesToLoginInEnglish() {
        // No prefs are written here, and Robolectric gives each test a fresh application, so no
        // user id is stored.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        // currentLang is static and survives between tests, so this checks that the splash sets
        // "en" itself rather than keeping "ar" from the first test.
        assertEquals("en", SplashActivity.currentLang);
        assertTrue(splash.isFinishing());
    }
}
