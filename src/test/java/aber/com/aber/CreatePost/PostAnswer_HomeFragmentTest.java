package aber.com.aber.CreatePost;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.TestSupport;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostAnswer_HomeFragmentTest {

    HomeScreen home;

    @Before
    public void setUp() {
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        GcmBroadcastReceiver.notification_type = "a";
        TestSupport.signApp();
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The newest question of Anna's country is Hana's mushroom photo, which has no answers.
        final ListView feed = (ListView) home.findViewById(R.id.contacts_list);
        TestSupport.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.btnAnswer).performClick();
        TestSupport.waitFor(() -> frame() instanceof PostAnswer_HomeFragment && frame().getView() != null);
    }

    Fragment frame() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void showsTheQuestionAndPostsAnAnswerWithAMentionThenListsTheAnswers() {
        assertEquals("Hana Ito", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Is this mushroom safe to eat?", ((TextView) home.findViewById(R.id.tvQuestion)).getText().toString());
        final ListView users = (ListView) home.findViewById(R.id.userListView);
        TestSupport.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        PostAnswer_HomeFragment.edPostAnswer.setText("Ask @");
        users.getAdapter().getView(0, null, users).findViewById(R.id.userListLayout).performClick();
        String answer = PostAnswer_HomeFragment.edPostAnswer.getText().toString();
        assertTrue(answer.matches("Ask @\\w+"));

        home.findViewById(R.id.btnPost).performClick();
        TestSupport.waitFor(() -> frame() instanceof Answer_Details_Fragment && answers() != null && answers().getCount() == 1);
        View row = answers().getView(0, null, (ViewGroup) frame().getView());
        assertEquals(answer, ((TextView) row.findViewById(R.id.tvAnswer)).getText().toString());
    }

    @Test
    public void refusesAnEmptyAnswer() {
        home.findViewById(R.id.btnPost).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(home.getString(R.string.enter_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(frame() instanceof PostAnswer_HomeFragment);
    }

    /** The answers adapter inside Answer_Details_Fragment's pull-to-refresh list. */
    ListAdapter answers() {
        ViewGroup pullToRefresh = (ViewGroup) frame().getView().findViewById(R.id.contacts_list);
        ListAdapter adapter = ((ListView) pullToRefresh.getChildAt(0)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }
}
