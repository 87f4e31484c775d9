/*
 * Robolectric test of Answer_Details_Fragment opened from three places: the feed, the user's own
 * questions and a question search. Against a reset stub server with one answer posted as user 2,
 * it logs in as user 1. It then checks the answer rows, liking and unliking them (compared with
 * the server's counts), and tapping a mention to open that person's profile. The helpers find the
 * fragment in R.id.frame and unwrap the adapters of pull-to-refresh lists, and other tests reuse
 * them.
 */
package aber.com.aber.Home;

import aber.com.aber.MyAnswers.MyAnswers_answersFragement;
import aber.com.aber.MyQuestions.MyQuestionsList_Fragment;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Answer_Details_FragmentTest {

    /**
     * Set by the test and read by frame() and answer().
     */
    HomeScreen home;

    @Test
    public void listsTheAnswersFromTheFeedMyQuestionsAndSearchAndLikesThemAndOpensMentions() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        // Ben answers the newest question of the feed, Hana's mushroom, from his phone.
        TestSupport.post(Aber_Constant.post_answer, "user_id", "2", "question_id", "12",
                "answer", "Ask @cara_m, she forages", "is_anonymous", "0");
        TestSupport.loginAs("1", "1");
        home = (HomeScreen) StartApp.launch();

        // From the feed.
        ListView feed = (ListView) home.findViewById(R.id.contacts_list);
        TestSupport.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        // Tapping the ivDelete view in feed row 0 is what opens the answers of that question, as
        // answer(0, 1) then waits for.
        click(list(feed), 0, R.id.ivDelete);
        View row = answer(0, 1);
        assertEquals("Ben Hart", text(row, R.id.name));
        assertTrue(text(row, R.id.timestamp).length() > 0);
        // The label is "Like" or "Unlike" followed by the like count. A tap flips it straight
        // away, and the server's copy is checked separately through liked().
        assertEquals("Like(0)", text(row, R.id.isbest));
        row.findViewById(R.id.isbest).performClick();
        assertEquals("Unlike(1)", text(answer(0, 1), R.id.isbest));
        // The server is updated asynchronously, so the test polls until it reports "1 1", meaning
        // liked with one like.
        TestSupport.waitFor(() -> liked("12").equals("1 1"));
        answer(0, 1).findViewById(R.id.isbest).performClick();
        assertEquals("Like(0)", text(answer(0, 1), R.id.isbest));
        TestSupport.waitFor(() -> liked("12").equals("0 0"));
        // The cast means the fragment shown must also be a MyAnswers_answersFragement; the wait
        // ends once its user list holds five entries.
        TestSupport.waitFor(() -> ((MyAnswers_answersFragement) frame()).userListArrayList.size() == 5);
        TextView mention = (TextView) answer(0, 1).findViewById(R.id.tvAnswer);
        int at = mention.getText().toString().indexOf("@cara_m");
        ((Spanned) mention.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(mention);
        TestSupport.waitFor(() -> frame() instanceof SearchPeopleProfile);
        // The profile that opens is for user id "3", which the search fragment keeps in a static
        // field.
        assertEquals("3", SearchFragement.ide);

        // From my questions (the tune, answered by Ben with a photo that Anna liked).
        home.findViewById(R.id.ivProfilee).performClick();
        // The wait is for the profile's question count to read "2" before the question list is
        // opened.
        TestSupport.waitFor(() -> home.findViewById(R.id.questionlayout) != null
                && text(home.getWindow().getDecorView(), R.id.questionss).equals("2"));
        home.findViewById(R.id.questionlayout).performClick();
        TestSupport.waitFor(() -> frame() instanceof MyQuestionsList_Fragment && list(frame().getView(), R.id.lvQustions) != null
                && list(frame().getView(), R.id.lvQustions).getCount() == 2);
        // Row 1 of My questions is the question Anna liked; it shows "Unlike(1)" and an answer
        // photo.
        click(list(frame().getView(), R.id.lvQustions), 1, R.id.lblAnswer);
        row = answer(0, 1);
        assertEquals("Ben Hart", text(row, R.id.name));
        assertEquals("Unlike(1)", text(row, R.id.isbest));
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedImage1).getVisibility());

        // From a search result (the park question, with two answers).
        home.findViewById(R.id.ivSearch).performClick();
        TestSupport.waitFor(() -> frame() instanceof SearchFragement && frame().getView() != null);
        // Switches the search to questions before the query is set.
        frame().getView().findViewById(R.id.question).performClick();
        ((SearchView) frame().getView().findViewById(R.id.searchView1)).setQuery("park", false);
        TestSupport.waitFor(() -> list(frame().getView(), R.id.search_item) != null
                && list(frame().getView(), R.id.search_item).getCount() == 1);
        click(list(frame().getView(), R.id.search_item), 0, R.id.questionss);
        // Both answers are checked in order: position 0 then position 1.
        assertEquals("Richmond Park, and look out for the deer.", text(answer(0, 2), R.id.tvAnswer));
        assertEquals("Try Hampstead Heath early in the morning.", text(answer(1, 2), R.id.tvAnswer));
    }

    Fragment frame() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Waits for Answer_Details_Fragment to list count answers, and returns the row of one. */
    View answer(int position, int count) {
        TestSupport.waitFor(() -> frame() instanceof Answer_Details_Fragment && answers(frame()) != null
                && answers(frame()).getCount() == count);
        return answers(frame()).getView(position, null, (ViewGroup) frame().getView());
    }

    /** "is_liked like_count" of the question's first answer, as the server has them for Anna. */
    static String liked(String questionId) {
        // Checked exceptions are rethrown unchecked so this can be called inside a waitFor lambda.
        try {
            JSONObject first = new JSONObject(TestSupport.post(Aber_Constant.get_answers + "?page=1",
                    "user_id", "1", "question_id", questionId)).getJSONObject("answer").getJSONArray("data").getJSONObject(0);
            return first.getString("is_liked") + " " + first.getString("like_count");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void click(ListAdapter rows, int position, int id) {
        // The row is built with a null parent, which these row views are expected to accept.
        rows.getView(position, null, null).findViewById(id).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The answers adapter inside Answer_Details_Fragment's pull-to-refresh list. */
    public static ListAdapter answers(Fragment fragment) {
        // Gives null until the fragment's view exists, so waitFor conditions can poll it.
        return fragment.getView() == null ? null : list(fragment.getView(), R.id.contacts_list);
    }

    /** The rows of a pull-to-refresh list. */
    public static ListAdapter list(View parent, int id) {
        // The pull-to-refresh view with this id is expected to hold its ListView as its first
        // child.
        return list((ListView) ((ViewGroup) parent.findViewById(id)).getChildAt(0));
    }

    static ListAdapter list(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping gives the app's adapter, so positions and counts leave out those extra rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
