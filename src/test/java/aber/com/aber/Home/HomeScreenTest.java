/*
 * Tests the home screen's frame around the feed: the bottom bar, the update prompt, the missing
 * theme action bar, and an older home screen variant. Each test starts from a reset stub server
 * and a logged-in user 1 in country 1. Frames are paused, so the main looper moves only through
 * frames(), 50 ms at a time. Launching waits until the static feed list holds five rows; the
 * version-check wrapper then drains background tasks, so the update reply has arrived before a
 * test looks for a dialog.
 */
package aber.com.aber.Home;

import aber.com.aber.CreatePost.PostTextActivity;
import aber.com.aber.HomeScreen_Prv;
import aber.com.aber.Login_Activity;
import aber.com.aber.MyApplication;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.NotificationList;
import aber.com.aber.User_Profile.MyProfile;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The app's default preferences, which hold the notification counter.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private HomeScreen home;

    @Before
    public void start() {
        StubServer.ensureStarted();
        // The feed's rows are static: tasks of an earlier test's screens finish first.
        TestSupport.waitForTasks();
        StubServer.reset();
        HomeScreen.checkAppStatus = false;
        MyProfile.goToProfile = 0;
        ShadowChoreographer.setPaused(true);
        TestSupport.loginAs("1", "1");
    }

    @After
    public void noUpdatePending() {
        // Cleared again after each test, so a value set during the test does not carry into the
        // next.
        HomeScreen.checkAppStatus = false;
    }

    private void launchAndWaitForTheFeed() throws Exception {
        home = (HomeScreen) StartApp.launch();
        TestSupport.waitFor(() -> {
            frames();
            // The null check covers polls before the fragment has created its static list.
            return HomeFragment_.arrDashBoardData != null && HomeFragment_.arrDashBoardData.size() == 5;
        });
    }

    /** The feed's rows are static, so a second launch can find them loaded before its version check is answered. */
    private void launchAndWaitForTheVersionCheck() throws Exception {
        launchAndWaitForTheFeed();
        TestSupport.waitForTasks();
        frames();
    }

    /** Lets time pass on the main thread: frames and layout. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Fragment shown() {
        frames();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private int icon(int id) {
        // Returns the resource the image's drawable was created from, so selected and unselected
        // bar icons can be told apart.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a bar item, then checks the fragment now in the frame and the drawable of the named
     * icon.
     */
    private void tap(int id, Class<? extends Fragment> screen, int iconId, int selectedIcon) {
        home.findViewById(id).performClick();
        assertTrue(screen.isInstance(shown()));
        assertEquals(selectedIcon, icon(iconId));
    }

    @Test
    public void bottomBarSwitchesScreensAndTheBellClearsTheBadge() throws Exception {
        // A stored counter of 3 must show as the badge when the screen opens.
        prefs.edit().putString("counter", "3").commit();
        launchAndWaitForTheFeed();
        TextView badge = (TextView) home.findViewById(R.id.tvCounter);
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());
        assertTrue(shown() instanceof HomeFragment_);

        tap(R.id.ivSearch, SearchFragement.class, R.id.ivSearch, R.mipmap.search_r);
        assertEquals(R.mipmap.home_g, icon(R.id.ivHome));
        // Opening the bell hides the badge and resets both the stored counter, to "0", and the
        // application's pending count.
        tap(R.id.bellFrameLayout, NotificationList.class, R.id.ivBell, R.mipmap.belll_r);
        assertFalse(badge.isShown());
        assertEquals("0", prefs.getString("counter", null));
        assertEquals(0, MyApplication.getPendingNotificationsCount());
        assertEquals(R.mipmap.search_g, icon(R.id.ivSearch));
        tap(R.id.ivProfilee, MyProfile.class, R.id.ivProfilee, R.mipmap.user_r);
        tap(R.id.ivHome, HomeFragment_.class, R.id.ivHome, R.mipmap.home_r);

        home.findViewById(R.id.ivPost).performClick();
        assertEquals(GetbottomDoalog.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogOnlyWhenTheServersVersionDiffers() throws Exception {
        launchAndWaitForTheVersionCheck();
        // With the stub's default version, the launch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // A different server version makes the second launch show the update dialog.
        StubServer.setAppVersion("1.1");
        launchAndWaitForTheVersionCheck();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.updateButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Update opens the app's store page through a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=aber.com.aber&hl=en", store.getDataString());
        // Close sends the user to the launcher with a HOME intent but leaves the dialog showing.
        update.findViewById(R.id.closeButton).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(update.isShowing());
    }

    @Test
    public void screensShowTheirOwnTopBarAndNoThemeBar() throws Exception {
        launchAndWaitForTheFeed();
        // A null support action bar means the theme supplies none; the login and text post screens
        // are checked for the same below.
        assertNull(home.getSupportActionBar());
        int[] at = new int[2];
        shown().getView().getLocationInWindow(at);
        assertEquals(0, at[1]);   // the screen's own top bar comes first
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(Login_Activity.class, PostTextActivity.class)) {
            assertNull(Robolectric.buildActivity(screen).setup().get().getSupportActionBar());
        }
    }

    @Test
    public void olderHomeScreenOpensAndItsSearchShowsSearch() {
        HomeScreen_Prv older = Robolectric.buildActivity(HomeScreen_Prv.class).setup().visible().get();
        assertNotNull(older.getSupportActionBar());   // its own Toolbar
        // Its search button must replace the frame's fragment with the search screen and set the
        // home title text to SEARCH.
        older.findViewById(R.id.ivSearch).performClick();
        frames();
        assertEquals("SEARCH", ((TextView) older.findViewById(R.id.home)).getText().toString());
        assertTrue(older.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof SearchFragement);
    }
}
