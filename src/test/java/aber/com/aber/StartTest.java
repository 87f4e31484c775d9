/*
 * Runs the app from its launcher against the stub server, logs in through the login form, and
 * checks the home feed's question order and its bottom bar. StartApp.launch follows each activity
 * that finishes itself, so with no stored account it stops at the login screen. The HomeScreen
 * that the login asks for is then built by hand from the queued intent, because launch only
 * follows the start.
 */
package aber.com.aber;

import aber.com.aber.Home.DashBoardData;
import aber.com.aber.Home.HomeFragment_;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.User_Profile.MyProfile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggingInAtTheStartReachesTheHomeFeed() throws Exception {
        StubServer.ensureStarted();
        TestSupport.waitForTasks();   // the feed's rows are static: an earlier test's loads finish first
        // Resetting only after those loads have run keeps their requests from reaching the
        // restored data.
        StubServer.reset();
        MyProfile.goToProfile = 0;   // as in a new process: no profile visited yet
        Activity login = StartApp.launch();
        assertEquals(Login_Activity.class, login.getClass());

        ((EditText) login.findViewById(R.id.edEmail)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.edPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // waitFor idles the main looper every 20 ms until the login finishes itself, and fails
        // after 20 s.
        TestSupport.waitFor(login::isFinishing);
        // The intent is taken from the application's shadow, which queues the starts made by any
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final HomeScreen home = (HomeScreen) Robolectric.buildActivity(HomeScreen.class, next).setup().visible().get();

        // The first row is the newest question of Anna's country (1); question 13 is from another country.
        TestSupport.waitFor(() -> StartApp.visibleTexts(home.getWindow().getDecorView())
                .contains("Is this mushroom safe to eat?"));
        List<String> questions = new ArrayList<>();
        // The static rows the fragment holds are read, so the check covers every loaded row, not
        // just the ones laid out on screen.
        for (DashBoardData row : HomeFragment_.arrDashBoardData) {
            questions.add(row.getPost_question());
        }
        assertEquals(Arrays.asList("Is this mushroom safe to eat?", "Which gym exercise is this?",
                "Which airport lounge at Heathrow is worth paying for?", "Are there any good running clubs in Reading?",
                "What is this dish called?"), questions);
        // All five bottom-bar icons must be shown on the home screen.
        for (int id : new int[] {R.id.ivHome, R.id.ivSearch, R.id.ivPost, R.id.ivBell, R.id.ivProfilee}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }
}
