package aber.com.aber;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: waiting for the app's AsyncTasks, and a stored login. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper and waits until cond holds, failing after 20 seconds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the prefs that Login_Activity stores after a successful email login. */
    public static void loginAs(String userId, String countryId) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("user_id", userId)
                .putString("country_id", countryId)
                .putString("is_notification_on", "1")
                .putString("search_range", "50")
                .putString("logintype", "email")
                .commit();
    }

    /** Robolectric installs the app unsigned, while an installed app always has a signing certificate. */
    public static void signApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("aber.com.aber").signatures = new Signature[] {new Signature("00")};
    }
}
