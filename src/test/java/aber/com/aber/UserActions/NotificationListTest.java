/*
 * Tests the notification list opened from the home screen's bell, with a stored login for user 1
 * against the stub server. Before each test, the server data is restored, a badge counter of 2 and
 * a location are stored, and the app is launched up to HomeScreen. The row helper finds a laid-out
 * row by its visible text, and background reads which resource that row's highlight view was
 * created from. The tests check order and unread highlighting, where each kind of tap leads, and
 * that a failed load keeps the screen and recovers on pull-down. The h900dp qualifier gives a tall
 * screen so that all six rows are laid out.
 */
package aber.com.aber.UserActions;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bell's list of Anna's notifications and where a tap on a row leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class NotificationListTest {

    private HomeScreen home;

    @Before
    public void start() throws Exception {
        StubServer.ensureStarted();
        // Restores server data that earlier tests changed, such as follows.
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        // Two pushes came in while the app was closed; the phone is in Manchester.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("counter", "2").putString("lat", "53.4808").putString("lon", "-2.2426").commit();
        // launch follows the splash, which goes on to HomeScreen because a user_id is stored; the
        // cast fails if the chain ends elsewhere.
        home = (HomeScreen) StartApp.launch();
    }

    private String texts() {
        return StartApp.visibleTexts(home.getWindow().getDecorView());
    }

    private void openBell() {
        home.findViewById(R.id.bellFrameLayout).performClick();
        // A known notification text being shown means the list has loaded.
        TestSupport.waitFor(() -> texts().contains("liked your answer"));
    }

    /** The shown row of the notification list that holds the text. */
    private View row(String text) {
        // The rows are the children of the notifications view's first child; only laid-out rows
        // are searched.
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.notifications)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every shown text, so the actual screen can be compared with what was
        // expected.
        throw new AssertionError(text + " not in " + texts());
    }

    private int background(View row) {
        // getCreatedFromResId gives the resource a drawable was loaded from, which tells the
        // highlight drawable apart from the plain white color.
        return shadowOf(row.findViewById(R.id.change_color).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bellListsNewestFirstWithSenderMessageTimeAndUnreadHighlighted() {
        openBell();
        String list = texts();
        // The end index is that of "12:00 PM\n" plus its 9 characters, so the substring runs from
        // the first sender through the oldest row's newline.
        assertEquals(" Hana Ito\nstarted following you\n10 May 2024 09:00 AM\n"
                + "asked a question near you\n10 May 2024 08:25 AM\n"
                + " Dev Patel\nstarted following you\n07 May 2024 08:00 AM\n"
                + " Eli Ross\nliked your answer\n06 May 2024 03:00 PM\n"
                + " Ben Hart\nanswered your question\n03 May 2024 07:00 PM\n"
                + " Cara Moss\nliked your answer\n01 May 2024 12:00 PM\n",
                list.substring(list.indexOf(" Hana Ito"), list.indexOf("12:00 PM\n") + 9));
        // The badge said 2: the two newest rows are the unread ones.
        assertEquals(R.drawable.corner_follow_feeds, background(row("09:00 AM")));
        assertEquals(R.drawable.corner_follow_feeds, background(row("08:25 AM")));
        // The older rows, beyond the badge's count of 2, keep a white background.
        assertEquals(R.color.white, background(row("Dev Patel")));
        assertEquals(R.color.white, background(row("Cara Moss")));
    }

    @Test
    public void rowsOpenTheQuestionNearbyFeedOrProfileAndNameOrPictureTheSender() {
        openBell();
        // An answer notification opens the question, whose answer text then shows.
        row("Ben Hart").performClick();
        TestSupport.waitFor(() -> texts().contains("Sounds like an old jazz standard"));

        openBell();
        row("asked a question near you").performClick();
        TestSupport.waitFor(() -> texts().contains("What is the best laptop for programming"));
        // The home feed's newest question must no longer be shown, so the nearby feed has replaced
        // it.
        assertTrue(texts(), !texts().contains("Is this mushroom safe to eat?"));

        openBell();
        row("Dev Patel").performClick();
        // A follow notification opens the sender's profile, which shows the username.
        TestSupport.waitFor(() -> texts().contains("dev_p"));

        openBell();
        // The sender's name view opens the profile on its own.
        row("Eli Ross").findViewById(R.id.name).performClick();
        TestSupport.waitFor(() -> texts().contains("eli_r"));

        openBell();
        // The picture does the same.
        row("Cara Moss").findViewById(R.id.profilePic).performClick();
        TestSupport.waitFor(() -> texts().contains("cara_m"));
    }

    @Test
    public void aFailedLoadLeavesTheScreenUpAndAPullDownLoadsIt() {
        // The server is down while the bell is tapped, so the list request fails.
        StubServer.stop();
        try {
            home.findViewById(R.id.bellFrameLayout).performClick();
            // Waits until the failed request's task has run, and idling then delivers its result
            // on the main thread.
            TestSupport.waitForTasks();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restarted in finally so later steps and tests have a server even if the tap throws.
            StubServer.ensureStarted();
        }
        // The failure must leave the notification list in the frame, not go back or close.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NotificationList);
        // The drag moves a finger from y 10 to 400 and ends the spinner's animation, which should
        // start a reload now that the server is up.
        FollowersFollowingsTest.dragDown(home.findViewById(R.id.activity_main_swipe_refresh_layout));
        TestSupport.waitFor(() -> texts().contains("liked your answer"));
    }
}
