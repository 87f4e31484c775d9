/*
 * Drives the home feed end to end against a local stub server. Each test logs a user in, launches
 * the app, and steers the feed through clicks, scrolls, pull gestures and questions posted as
 * other users, then reads the row ids from the fragment's static list. Main-looper time advances
 * in 16 ms steps through frames, while TestSupport waits for background tasks; settle and await
 * combine the two, and await reports the current rows when it gives up. The server and two app
 * statics are reset before each test, and background tasks are drained after each, because the
 * static rows outlive a test's screens.
 */
package aber.com.aber.Home;

import aber.com.aber.CategoryList.CategoryListFragment;
import aber.com.aber.CreatePost.PostAnswer_HomeFragment;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The first page of the most recent feed for country 1 in the stub server's data, written as
     * List.toString renders the ids.
     */
    private static final String PAGE_1 = "[12, 11, 10, 8, 7]";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch, or replaced when a test rebuilds the screen; every view helper reads the
     * fragment currently in this activity's frame container.
     */
    private HomeScreen home;

    @Before
    public void start() {
        StubServer.ensureStarted();
        // Frames run only as time passes, so the list's "loading" spinner can't spin forever in one idle.
        ShadowChoreographer.setPaused(true);
        // Frames are paused before leftover tasks are drained, so their posted UI work waits for
        // this test's frames. The server reset comes after the drain, so requests still running
        // from an earlier test land before the data is restored.
        finishEarlierTasks();
        StubServer.reset();
        // Both are statics that would otherwise carry over from an earlier test.
        HomeScreen.checkAppStatus = false;
        MyProfile.goToProfile = 0;
    }

    /** The feed's rows are static: tasks of an earlier screen finish before this test's screens start. */
    @After
    public void finishEarlierTasks() {
        TestSupport.waitForTasks();
    }

    /**
     * Stores a login for user 1 with the given country id, then launches through StartApp; the
     * cast expects the launch to land on HomeScreen.
     */
    private void launch(String countryId) throws Exception {
        TestSupport.loginAs("1", countryId);
        home = (HomeScreen) StartApp.launch();
    }

    /** Lets time pass on the main thread, frame by frame: timers, frames and layout. */
    private static void frames(long ms) {
        // Rounds up to whole 16 ms steps. For example, frames(20) idles twice (32 ms) and
        // frames(0) not at all. Each step lets one frame's callbacks post work that the next step
        // then runs.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets the screen lay out and start its loads, and waits until they have run. */
    private static void settle() {
        // Two rounds, because results posted back by the first round's loads can start further
        // loads that only the second round lets finish.
        frames(1000);
        TestSupport.waitForTasks();
        frames(1000);
        TestSupport.waitForTasks();
    }

    /** Waits for cond while time passes on the main thread. */
    private static void await(BooleanSupplier cond) {
        try {
            // Each poll first lets 20 ms (two steps) pass, so the condition sees the state after
            // pending main-thread callbacks have run.
            TestSupport.waitFor(() -> {
                frames(20);
                return cond.getAsBoolean();
            });
        } catch (AssertionError e) {
            // The rethrown error keeps the original as its cause and adds the current row ids.
            throw new AssertionError("rows " + ids(), e);
        }
    }

    private Fragment shown() {
        // The 50 ms lets pending fragment transactions commit before the container is read;
        // findFragmentById gives null if nothing is there.
        frames(50);
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Lets the click's posted work, and any fragment switch it starts, run before the caller
        // looks.
        frames(100);
    }

    /** The ids of the feed's rows, in order. */
    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Reads the static list directly, so it reflects the data whether or not the list view has
        // drawn those rows.
        for (DashBoardData d : HomeFragment_.arrDashBoardData) ids.add(d.getPost_id());
        return ids;
    }

    private static void waitForIds(String expected) {
        // Matches on the toString form, so expected values must use the same comma-and-space
        // format, e.g. "[12, 11, 10, 8, 7]".
        await(() -> ids().toString().equals(expected));
    }

    /** The row of a question, scrolled into view. */
    private View row(String id) {
        ListView list = (ListView) view(R.id.contacts_list);
        // An id not in the list gives -1 here, which leads getChildAt to return null.
        int position = ids().indexOf(id);
        list.setSelection(position);
        frames(100);
        // Child views exist only for visible rows, so the index is relative. For example, position
        // 8 with first visible position 6 gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Once the list has settled, scrolls it to its end, where the next page loads. */
    private void scrollToEndUntil(String expected) {
        // The first second lets the list lay out the rows already loaded, so getCount covers them
        // and the selection reaches the real last row.
        frames(1000);
        ListView list = (ListView) view(R.id.contacts_list);
        list.setSelection(list.getCount() - 1);
        waitForIds(expected);
    }

    /**
     * Country 1 has three pages: five rows, then five more, then the last single row, eleven ids
     * in all.
     */
    private void loadAllPages() {
        waitForIds(PAGE_1);
        scrollToEndUntil("[12, 11, 10, 8, 7, 6, 5, 4, 3, 2]");
        scrollToEndUntil("[12, 11, 10, 8, 7, 6, 5, 4, 3, 2, 1]");
    }

    /**
     * A finger dragging the list down from its top. On a phone, drawing the spinner's animation ends it
     * and that starts the refresh; here the end is handed over once the drag has set it refreshing.
     */
    private void pullToRefresh() {
        ((ListView) view(R.id.contacts_list)).setSelection(0);   // back at the top first
        // The layout, not the list, receives the gesture, since the pull is handled by the
        // swipe-refresh parent.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view(R.id.activity_main_swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y 10 down to 650 in 100-pixel steps (50, 150 … 650), with event times rising
        // alongside, so the layout sees one continuous drag long enough to start refreshing.
        for (int y = 50; y <= 650; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        frames(500);
        assertTrue(layout.isRefreshing());
        // Reaches the layout's private circle view by field name, so this helper depends on that
        // support-library field existing.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(layout, "mCircleView"), "onAnimationEnd");
    }

    /** A question asked from another phone. */
    private static void ask(String userId, String question, String lat, String lon) {
        // Posts straight to the add_question endpoint as a non-anonymous text question in country
        // 1, so it appears in feeds without using the app's UI.
        TestSupport.post(Aber_Constant.add_question, "user_id", userId, "type", "text", "is_anonymous", "0",
                "country_id", "1", "latitude", lat, "longitude", lon, "question", question);
    }

    private void waitForText(int id, String text) {
        // Uses contains rather than equals, so any surrounding text in the view does not matter.
        await(() -> ((TextView) view(id)).getText().toString().contains(text));
    }

    @Test
    public void mostRecentShowsTheCountrysNewestRefreshesPagesAndShowsNoRecord() throws Exception {
        launch("4");   // nobody in Anna's country yet
        // isShown also requires every parent to be visible, so this waits until the empty label is
        // actually on screen.
        await(() -> view(R.id.lblNoRecord).isShown());

        // Anna moves to country 1, as EditProfile stores it; a pull reloads the feed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country_id", "1").commit();
        home.findViewById(R.id.ivHome).performClick();
        pullToRefresh();
        waitForIds(PAGE_1);
        assertFalse(view(R.id.lblNoRecord).isShown());

        // Scrolled away from the end and back while the next page loads: that page is asked for once.
        CountDownLatch held = TestSupport.holdTasks();
        frames(1000);
        ListView list = (ListView) view(R.id.contacts_list);
        for (int position : new int[] {list.getCount() - 1, 0, list.getCount() - 1}) {
            list.setSelection(position);
            frames(100);
        }
        // Releasing lets the held request finish. Exactly ten ids afterwards shows the page was
        // appended once, not twice.
        held.countDown();
        TestSupport.waitForTasks();
        frames(100);
        assertEquals("[12, 11, 10, 8, 7, 6, 5, 4, 3, 2]", ids().toString());
        scrollToEndUntil("[12, 11, 10, 8, 7, 6, 5, 4, 3, 2, 1]");
        // Moves to the end again after the final page, and 500 ms lets any further request and its
        // rows arrive.
        list.setSelection(list.getCount() - 1);
        frames(500);
        assertEquals(11, ids().size());   // nothing after the last page

        click(R.id.mostrecent);   // the stored first page again
        assertEquals(PAGE_1, ids().toString());
    }

    @Test
    public void mostNearbyUsesTheStoredLocationAndStaysNearbyForPagesAndRefresh() throws Exception {
        // Four questions from user 3 at nearly the same coordinates as the device location set
        // below; the first wait shows they take ids 17 to 20.
        for (int i = 1; i <= 4; i++) ask("3", "Manchester question " + i, "53.48", "-2.24");
        Location manchester = new Location(LocationManager.GPS_PROVIDER);
        manchester.setLatitude(53.4808);
        manchester.setLongitude(-2.2426);
        // The shadow returns this location from getLastKnownLocation for the GPS provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, manchester);
        launch("1");
        waitForIds("[20, 19, 18, 17, 12]");

        click(R.id.mostnearby);
        // Nearby keeps the four new questions first, followed only by seeded rows within range: 6
        // on the first page and 2 on the next.
        waitForIds("[20, 19, 18, 17, 6]");
        scrollToEndUntil("[20, 19, 18, 17, 6, 2]");
        // A pull and a round trip through most recent both return to the nearby first page, not
        // the recent one.
        pullToRefresh();
        waitForIds("[20, 19, 18, 17, 6]");
        click(R.id.mostrecent);
        click(R.id.mostnearby);
        waitForIds("[20, 19, 18, 17, 6]");

        // updateLatLong stored the location: the server's nearby list without coordinates uses it.
        String stored = TestSupport.post(Aber_Constant.get_most_nearby_question, "user_id", "1");
        // The reply is used as the failure message, so a failed check shows what the server
        // returned.
        assertTrue(stored, stored.contains("Manchester question 1") && !stored.contains("mushroom"));

        // A wider range, as Settings sets it: the next tap shows that range's first page, then its next.
        TestSupport.post(Aber_Constant.update_range, "user_id", "1", "range", "200 MILES");
        click(R.id.mostrecent);
        click(R.id.mostnearby);
        // With the wider range, the first nearby page matches the recent feed's opening rows after
        // the four new questions, and the next page adds five more.
        waitForIds("[20, 19, 18, 17, 12]");
        scrollToEndUntil("[20, 19, 18, 17, 12, 11, 10, 8, 7, 6]");
    }

    @Test
    public void mostRecentTappedWhileTheFirstPageLoadsShowsItOnce() throws Exception {
        // The latch holds the first page's load, so the most recent tap happens while that load is
        // still pending. The finally releases it even if launch or the click throws, so later
        // waits cannot block on it.
        CountDownLatch held = TestSupport.holdTasks();
        try {
            launch("1");
            click(R.id.mostrecent);
        } finally {
            held.countDown();
        }
        settle();
        // Exactly five ids means the launch load and the tap's load did not both append the same
        // page.
        assertEquals(PAGE_1, ids().toString());
    }

    @Test
    public void homeAgainAfterProfileOrTheBellShowsTheFirstPageOnce() throws Exception {
        launch("1");
        waitForIds(PAGE_1);
        // Leaves the feed for the profile and for the bell in turn. Each return home must replace
        // the static rows with the first page, not add it again on top.
        for (int other : new int[] {R.id.ivProfilee, R.id.bellFrameLayout}) {
            home.findViewById(other).performClick();
            frames(500);
            home.findViewById(R.id.ivHome).performClick();
            settle();
            assertEquals(PAGE_1, ids().toString());
        }
    }

    @Test
    public void categoryFilterShowsOnlyThatCategorysQuestions() throws Exception {
        launch("1");
        waitForIds(PAGE_1);
        click(R.id.categoryFilterImageView);
        assertTrue(shown() instanceof CategoryListFragment);
        RecyclerView categories = (RecyclerView) view(R.id.categoryListRecyclerView);
        // Polls until the adapter is set and holds the six categories the stub server returns.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 6);
        frames(100);
        View food = categories.findViewHolderForAdapterPosition(3).itemView;
        // The label at position 3 is checked before tapping, so a change in order fails here
        // rather than later in the feed.
        assertEquals("Food", ((TextView) food.findViewById(R.id.categoryNameTextView)).getText().toString());

        food.performClick();
        // The category tap starts a new HomeScreen through the application. It is built from that
        // intent and replaces home for the remaining helpers.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeScreen.class, next).setup().visible().get();
        // Only questions 12 and 7 belong to that category in the seed data.
        waitForIds("[12, 7]");
    }

    @Test
    public void newQuestionsBannerAppearsAfterItsTimerAndReloads() throws Exception {
        launch("1");
        View banner = view(R.id.btnNewQuestions);
        assertFalse(banner.isShown());
        waitForIds(PAGE_1);
        ask("2", "Any good bakeries near Borough Market?", "51.50", "-0.09");

        // Six seconds of frames outlast the banner's timer. The click then reloads, putting the
        // new question, id 17, first in a page of five.
        frames(6000);
        assertTrue(banner.isShown());
        banner.performClick();
        waitForIds("[17, 12, 11, 10, 8]");
        assertFalse(banner.isShown());
    }

    @Test
    public void newQuestionsOnTheOnlyPageAndAClipSlowToLoad() throws Exception {
        // Country 3 has only two questions, so its first page is also its last.
        launch("3");
        waitForIds("[16, 15]");
        frames(6000);
        click(R.id.btnNewQuestions);
        settle();
        ListView list = (ListView) view(R.id.contacts_list);
        list.setSelection(list.getCount() - 1);   // at its end
        settle();
        assertEquals("[16, 15]", ids().toString());   // the only page, once

        // The clip takes 3 seconds to load: the tap returns at once, and it plays once loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 3000));
        // The player is read by field name from the shown fragment, so the same instance can be
        // checked after the activity is destroyed.
        MediaPlayer player = ReflectionHelpers.getField(shown(), "mPlayer");
        View play = row("15").findViewById(R.id.ivPlay);
        long tap = SystemClock.uptimeMillis();
        play.performClick();
        // The simulated clock is read around the tap; staying under a second shows the tap did not
        // wait out the 3-second preparation.
        assertTrue(SystemClock.uptimeMillis() - tap < 1000);   // not held up by the load
        // The 3.5 seconds covers the 3-second preparation, after which playback must have begun.
        frames(3500);
        assertTrue(player.isPlaying());

        // The app closes: the feed lets go of its player.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy run in the system's order; END is the shadow's state once the
        // player has been released.
        phone.callActivityOnPause(home);
        phone.callActivityOnStop(home);
        phone.callActivityOnDestroy(home);
        frames(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void flagPassesAQuestionOnConfirmAndCancelKeepsIt() throws Exception {
        launch("1");
        waitForIds(PAGE_1);
        row("12").findViewById(R.id.btnPass).performClick();
        // getLatestAlertDialog returns the last dialog shown, so each tap's dialog is fetched
        // straight after that tap.
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.pass_message), shadowOf(cancelled).getMessage().toString());
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(1500);
        // Cancelling must leave all five rows; 1.5 seconds gives any request and list update time
        // to finish.
        assertEquals(PAGE_1, ids().toString());

        row("11").findViewById(R.id.btnPass).performClick();
        AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object for each tap shows the first one is not reused.
        assertNotSame(cancelled, confirmed);
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1500);
        assertEquals("[12, 10, 8, 7]", ids().toString());

        row("12").findViewById(R.id.btnPass).performClick();   // asks again after a pass
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf gives "null" for a missing message, where toString would throw.
        assertEquals(app.getString(R.string.pass_message), String.valueOf(shadowOf(again).getMessage()));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1500);
        assertEquals("[10, 8, 7]", ids().toString());

        pullToRefresh();   // the server leaves them out from now on
        // After the refresh, the passed 12 and 11 stay out, and the page fills to five rows with 6
        // and 5.
        waitForIds("[10, 8, 7, 6, 5]");
    }

    @Test
    public void answersCountOpensThatQuestionsAnswers() throws Exception {
        // One answer from user 2, posted before launch, makes question 12's count read ANSWERS(1).
        TestSupport.post(Aber_Constant.post_answer, "user_id", "2", "question_id", "12", "is_anonymous", "0",
                "answer", "Please do not eat it");
        launch("1");
        waitForIds(PAGE_1);
        // The answers count is the row's view with id ivDelete.
        TextView count = (TextView) row("12").findViewById(R.id.ivDelete);
        assertEquals("ANSWERS(1)", count.getText().toString());

        count.performClick();
        assertTrue(shown() instanceof Answer_Details_Fragment);
        // visibleTexts collects the text shown in the window, so this passes once the answer has
        // loaded and drawn.
        await(() -> StartApp.visibleTexts(home.getWindow().getDecorView()).contains("Please do not eat it"));
    }

    @Test
    public void answerOpensTheAnswerScreenForThatQuestion() throws Exception {
        launch("1");
        waitForIds(PAGE_1);
        row("12").findViewById(R.id.btnAnswer).performClick();
        assertTrue(shown() instanceof PostAnswer_HomeFragment);
        // The answer screen receives the text of the tapped question, which is question 12.
        assertEquals("Is this mushroom safe to eat?", ((TextView) view(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void rowMediaOpenPhotosPlayAudioAndOpenVideo() throws Exception {
        launch("1");
        loadAllPages();
        row("7").findViewById(R.id.feedImage2).performClick();
        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals(Post_Photos.class.getName(), photos.getComponent().getClassName());
        // The photos screen gets the position as the string "1" and a photo list that includes the
        // video's thumbnail.
        assertEquals("1", photos.getStringExtra("POS"));
        assertTrue(photos.getStringExtra("PHOTOS").contains("seed_video_thumb.png"));

        row("11").findViewById(R.id.rlVideo).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenVideoClass.class.getName(), video.getComponent().getClassName());
        // The address is the server's image path followed by the file name.
        assertEquals(Aber_Constant.IMG_PATH + "seed_video.mp4", video.getStringExtra("url"));

        // The phone's player: the clip at that address lasts 4 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Aber_Constant.IMG_PATH + "seed_audio.wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        row("3").findViewById(R.id.ivPlay).performClick();
        frames(2000);
        int progress = ((ProgressBar) row("3").findViewById(R.id.progressBar1)).getProgress();
        // Two seconds into a four-second clip the bar should sit near 50 of 100; the 25 to 75
        // window allows for when the updates run.
        assertTrue("progress " + progress, progress >= 25 && progress <= 75);
    }

    @Test
    public void playOnAnotherAudioRowPlaysItsClipAndPlayAgainStops() throws Exception {
        // Uploads two audio questions from user 2 as multipart posts, each with a two-byte body
        // named after its clip; they take ids 17 and 18.
        for (String clip : new String[] {"first.wav", "second.wav"}) {
            List<org.apache.http.NameValuePair> params = new ArrayList<>();
            for (String[] p : new String[][] {{"user_id", "2"}, {"type", "audio"}, {"country_id", "1"}, {"question", clip}}) {
                params.add(new org.apache.http.message.BasicNameValuePair(p[0], p[1]));
            }
            IOUtils.getMultipartPostURLResponse(params, Aber_Constant.add_question, new byte[] {1, 2}, clip, null, null);
        }
        // Gives every data source a 4-second clip with no preparation delay, so each play starts
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        launch("1");
        waitForIds("[18, 17, 12, 11, 10]");
        MediaPlayer player = ReflectionHelpers.getField(shown(), "mPlayer");

        row("17").findViewById(R.id.ivPlay).performClick();
        DataSource first = shadowOf(player).getDataSource();
        row("18").findViewById(R.id.ivPlay).performClick();
        frames(100);
        assertTrue(player.isPlaying());
        // Tapping row 18 while 17 plays must switch the one shared player to 18's source. The
        // icons flip: 17 back to play, 18 to pause.
        assertNotEquals(first, shadowOf(player).getDataSource());
        assertEquals(R.drawable.ic_media_play, playIcon("17"));
        assertEquals(R.drawable.ic_media_pause, playIcon("18"));

        // A second tap on the playing row stops the player and restores that row's play icon.
        row("18").findViewById(R.id.ivPlay).performClick();
        frames(100);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_media_play, playIcon("18"));
    }

    private int playIcon(String id) {
        // The drawable's shadow tells which resource it was created from, which is how play and
        // pause icons are told apart.
        return shadowOf(((ImageView) row(id).findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void askerAndMentionTapsOpenOtherUsersProfiles() throws Exception {
        launch("1");
        loadAllPages();
        row("7").findViewById(R.id.name).performClick();         // Anna's own question
        row("5").findViewById(R.id.profilePic).performClick();   // an anonymous one
        // Neither tap may leave the feed.
        assertTrue(shown() instanceof HomeFragment_);

        TextView mentioning = (TextView) row("3").findViewById(R.id.txtStatusMsg);
        // indexOf plus one points inside the mention, so getSpans finds the clickable span
        // covering it. If the mention is missing, at becomes 0 and the array may be empty.
        int at = mentioning.getText().toString().indexOf("@ben_h") + 1;
        ((Spanned) mentioning.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(mentioning);
        assertTrue(shown() instanceof SearchPeopleProfile);
        // The static ide must hold user 2 after the mention tap.
        assertEquals("2", SearchFragement.ide);
        waitForText(R.id.tvName, "Ben");

        // Back returns to the feed, which shows its first page again; an asker's name then opens
        // that asker's profile.
        home.onBackPressed();
        waitForIds(PAGE_1);
        row("12").findViewById(R.id.name).performClick();
        assertTrue(shown() instanceof SearchPeopleProfile);
        waitForText(R.id.tvName, "Hana");
    }

    @Test
    public void backAsksToExitAndOkClosesTheApp() throws Exception {
        launch("1");
        waitForIds(PAGE_1);
        pressBack();
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.exit_aber), shadowOf(cancelled).getMessage().toString());
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(100);
        assertFalse(home.isFinishing());

        pressBack();
        // OK makes the app call System.exit, which would end the test's JVM; the manager below
        // records the status and throws instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The process's end, as the phone would do it, is recorded instead.
        final int[] exit = {-1};
        // The empty checkPermission lets everything else through, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        // The SecurityException unwinds out of the looper and is caught here; finally removes the
        // manager before any assertion.
        try {
            frames(100);
        } catch (RuntimeException e) {
            // the exit ends the click's handling
        } finally {
            System.setSecurityManager(null);
        }
        // A value of -1 would mean exit was never called.
        assertEquals(0, exit[0]);
        assertTrue(home.isFinishing());
    }

    /**
     * Lets pending frames run, then sends a full down-and-up back key pair through the activity,
     * as a hardware key would.
     */
    private void pressBack() {
        frames(100);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void accountTheServerNoLongerKnowsIsBlockedAndOkLogsOut() throws Exception {
        // User 99 is not on the stub server, so the app's account check comes back as blocked.
        TestSupport.loginAs("99", "1");
        home = (HomeScreen) StartApp.launch();
        // The blocked dialog is the support library's AlertDialog, so the wait checks for that
        // type and not the framework one.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog blocked = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Blocked!", ((TextView) blocked.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Your account is no longer available",
                ((TextView) blocked.findViewById(android.R.id.message)).getText().toString());

        blocked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(home::isFinishing);
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // OK must also clear the stored user_id as part of logging out.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", null));
    }
}
