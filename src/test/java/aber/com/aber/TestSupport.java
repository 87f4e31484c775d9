package aber.com.aber;

import android.content.Context;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: waiting for and holding the app's AsyncTasks, and a stored login. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper and waits until cond holds, failing after 20 seconds. */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is wall-clock time, because the AsyncTasks and the stub server run on real
        // threads and not on Robolectric's clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the posted main-thread work, such as onPostExecute results, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            try {
                // A short pause lets background threads progress without a busy spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the shown screen start its loads, and waits until the AsyncTasks started so far have run. */
    public static void waitForTasks() {
        // Idles first, so the tasks the screen starts on resume are queued ahead of the marker.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs in order, so the marker runs only after every task queued
        // before it. Tasks on other executors are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /**
     * waitFor for tests that pause the Choreographer (so spinners can't animate forever in one idle):
     * each turn lets 20 ms pass, so that frames, and the layouts that hold back other messages, run.
     */
    public static void waitWithFrames(BooleanSupplier cond) {
        waitFor(() -> {
            // Advances the looper's clock by 20 ms per turn, so frame callbacks due by then run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /** Holds the app's AsyncTasks, which run one after another, until the latch is counted down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        // This runnable blocks the serial executor, so every later AsyncTask queues behind it. The
        // caller must count the latch down, or waitForTasks fails after 20 s.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return held;
    }

    /** Stores the prefs that Login_Activity stores after a successful email login. */
    public static void loginAs(String userId, String countryId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() is synchronous, so the prefs are stored before the next activity reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("user_id", userId)
                .putString("country_id", countryId)
                .putString("is_notification_on", "1")
                .putString("search_range", "250")
                .putString("logintype", "email")
                .commit();
    }

    /** Posts the form (name, value, name, value, ...) to a server URL, as the app does, and returns the reply. */
    public static String post(String url, String... nameValues) {
        java.util.List<org.apache.http.NameValuePair> params = new java.util.ArrayList<>();
        // Names and values come in pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.add(new org.apache.http.message.BasicNameValuePair(nameValues[i], nameValues[i + 1]));
        }
        return aber.com.aber.info.IOUtils.getPostURLResponse(params, url, null, null);
    }

    /** Robolectric installs the app unsigned, while an installed app always has a signing certificate. */
    public static void signApp() {
        // Edits the installed package info in place, so the package must already be installed
        // under aber.com.aber.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("aber.com.aber").signatures = new Signature[] {new Signature("00")};
    }
}
