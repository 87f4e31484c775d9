/*
 * Robolectric test of answering from the home feed. It taps the answer button on the newest feed
 * question and checks the question shown in PostAnswer_HomeFragment. It then checks that an empty
 * answer is refused and that typing "@" offers five users, one of which can be tapped into the
 * text. Finally it posts the answer and expects Answer_Details_Fragment to list it as the only
 * answer, under the logged-in user's name.
 */
package aber.com.aber.CreatePost;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.Answer_Details_FragmentTest;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostAnswer_HomeFragmentTest {

    @Test
    public void answersTheTopQuestionOfTheFeedWithAMentionThenItsAnswersShowIt() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        HomeScreen home = (HomeScreen) StartApp.launch();
        // The newest question of Anna's country is Hana's mushroom photo, which has no answers.
        ListView feed = (ListView) home.findViewById(R.id.contacts_list);
        // Row 0 is used below; waiting for more than one row makes sure the feed has loaded.
        TestSupport.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.btnAnswer).performClick();
        TestSupport.waitFor(() -> frame(home) instanceof PostAnswer_HomeFragment && frame(home).getView() != null);
        assertEquals("Hana Ito", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Is this mushroom safe to eat?", ((TextView) home.findViewById(R.id.tvQuestion)).getText().toString());

        home.findViewById(R.id.btnPost).performClick();
        // Runs the pending main-thread work so the toast queued by the click exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.enter_answer), ShadowToast.getTextOfLatestToast());
        // A refused post must leave the answer screen in place.
        assertTrue(frame(home) instanceof PostAnswer_HomeFragment);

        ListView users = (ListView) home.findViewById(R.id.userListView);
        // The mention list loads on its own, so the wait is for all five users before any row is
        // tapped.
        TestSupport.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 5);
        // A trailing "@" in the text is what makes the user list visible.
        PostAnswer_HomeFragment.edPostAnswer.setText("Ask @");
        assertEquals(View.VISIBLE, users.getVisibility());
        // Tapping the first user puts that user's name right after the "@", so "Ask @" becomes
        // "Ask @ben_h".
        users.getAdapter().getView(0, null, users).findViewById(R.id.userListLayout).performClick();
        assertEquals("Ask @ben_h", PostAnswer_HomeFragment.edPostAnswer.getText().toString());

        home.findViewById(R.id.btnPost).performClick();
        TestSupport.waitFor(() -> frame(home) instanceof Answer_Details_Fragment
                && Answer_Details_FragmentTest.answers(frame(home)) != null);
        // The question had no answers before, so exactly one row shows that this post went
        // through.
        assertEquals(1, Answer_Details_FragmentTest.answers(frame(home)).getCount());
        View row = Answer_Details_FragmentTest.answers(frame(home)).getView(0, null, (ViewGroup) frame(home).getView());
        assertEquals("Ask @ben_h", ((TextView) row.findViewById(R.id.tvAnswer)).getText().toString());
        // The answer is shown under the logged-in user 1, not anonymously.
        assertEquals("Anna Kent", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    static Fragment frame(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
