/*
 * Robolectric test of the language list reached from Settings. It checks that picking a language
 * stores its code in the default preferences. It then checks that the home feed sends that code
 * with the user id in its language request.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.TestSupport;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static aber.com.aber.Settings.SettingsFragmentTest.goHome;
import static aber.com.aber.Settings.SettingsFragmentTest.openSettings;
import static aber.com.aber.Settings.SettingsFragmentTest.shown;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageFragementTest {

    @Test
    public void chosenLanguageIsStoredAndSentByTheHomeFeed() throws Exception {
        HomeScreen home = openSettings();
        home.findViewById(R.id.rlChangeLanguage).performClick();
        TestSupport.waitWithFrames(() -> home.findViewById(R.id.lvLanguages) != null);
        ((ListView) home.findViewById(R.id.lvLanguages)).performItemClick(null, 1, 1);
        TestSupport.waitWithFrames(() -> shown(home) instanceof SettingsFragment);
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(home).getString("languageide", null));

        // Going home makes the feed send its request again with the stored code, which is checked
        // only through the request's logged params.
        goHome(home);
        // the home feed's Change_Language request, as it logs its params
        TestSupport.waitWithFrames(() -> ShadowLog.getLogsForTag("params...").stream()
                .anyMatch(l -> l.msg.equals("[user_id=1, lang_code=ar]")));
    }
}
