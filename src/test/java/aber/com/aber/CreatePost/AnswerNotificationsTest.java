/*
 * Robolectric test of notifications for an answer that mentions the asker. Against a freshly reset
 * stub server, it first posts an answer as user 2 straight to the server. Then it logs in as user
 * 1, opens the notification list from the bell and checks the two newest rows. Finally it taps the
 * "answered" row and checks that the answer's text shows in Answer_Details_Fragment.
 */
package aber.com.aber.CreatePost;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.Answer_Details_FragmentTest;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.NotificationList;
import aber.com.aber.info.Aber_Constant;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnswerNotificationsTest {

    /**
     * Set by the test before rows() is called, because rows() reads it.
     */
    HomeScreen home;

    @Test
    public void anAnswerWithAMentionTellsTheAskerInHerNotificationList() throws Exception {
        // Starting and resetting the stub server gives every run the same seeded users and
        // questions.
        StubServer.ensureStarted();
        StubServer.reset();
        // Ben answers Anna's dish question from his phone, mentioning her.
        assertEquals("1", new JSONObject(TestSupport.post(Aber_Constant.post_answer, "user_id", "2", "question_id", "7",
                "answer", "Paella, @anna_k try it in Valencia", "is_anonymous", "0")).getString("status_code"));

        // Logs in as user 1, the asker whose question 7 was answered above.
        TestSupport.loginAs("1", "1");
        home = (HomeScreen) StartApp.launch();
        home.findViewById(R.id.bellFrameLayout).performClick();
        // The wait covers all of these at once: the right fragment in the frame, its view created,
        // and at least two rows.
        TestSupport.waitFor(() -> frame(home) instanceof NotificationList && frame(home).getView() != null
                && rows() != null && rows().getCount() > 1);
        View answered = null;
        Set<String> newest = new HashSet<String>();
        // The order of the two newest rows is not fixed, so each row's message goes into a set and
        // the answered one is kept for later.
        for (int i = 0; i < 2; i++) {
            View row = rows().getView(i, null, (ViewGroup) frame(home).getView());
            assertEquals("Ben Hart", ((TextView) row.findViewById(R.id.name)).getText().toString().trim());
            String msg = ((TextView) row.findViewById(R.id.msg)).getText().toString();
            newest.add(msg);
            if (msg.equals("answered your question")) {
                answered = row;
            }
        }
        // Comparing sets lets either order pass, and it also fails if the same message shows up
        // twice.
        assertEquals(new HashSet<String>(Arrays.asList("answered your question", "mentioned you in an answer")), newest);

        // Tapping the answer's notification shows the question's answers.
        answered.findViewById(R.id.msg).performClick();
        // The wait ends only when the answers adapter exists, so reading row 0 afterwards cannot
        // hit a null adapter.
        TestSupport.waitFor(() -> frame(home) instanceof Answer_Details_Fragment
                && Answer_Details_FragmentTest.answers(frame(home)) != null);
        View answer = Answer_Details_FragmentTest.answers(frame(home)).getView(0, null, (ViewGroup) frame(home).getView());
        assertEquals("Paella, @anna_k try it in Valencia", ((TextView) answer.findViewById(R.id.tvAnswer)).getText().toString());
    }

    /**
     * The notification list sits inside a pull-to-refresh view, so the shared helper unwraps it
     * down to the app's own adapter.
     */
    ListAdapter rows() {
        return Answer_Details_FragmentTest.list(frame(home).getView(), R.id.notifications);
    }

    /**
     * Gives whatever fragment is currently in the container R.id.frame, or null if there is none.
     */
    static Fragment frame(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
