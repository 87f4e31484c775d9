/*
 * Robolectric tests of the search screen opened from the home feed's search icon, run against the
 * stub server. Each test builds Anna's screens through Screens, types into the search view with
 * type(), and waits on row texts. People results and question results are checked, along with
 * follow taps, failed requests and the screens that rows open. Follow state is read back from the
 * server with follows(), not from the rows.
 */
package aber.com.aber;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.Post_Photos;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static aber.com.aber.TestSupport.waitFor;
import static aber.com.aber.User_Profile.Screens.allTexts;
import static aber.com.aber.User_Profile.Screens.rows;
import static aber.com.aber.User_Profile.Screens.texts;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragementTest {

    /**
     * Posts the user id to the Followings endpoint and looks for the username as a quoted JSON
     * field in the raw body. The check therefore reflects what the server stored, whatever the
     * row's label shows.
     */
    private static boolean follows(String userId, String username) {
        return TestSupport.post(Aber_Constant.Followings, "user_id", userId).contains("\"username\":\"" + username + "\"");
    }

    /**
     * Clicks the search view and focuses the window before setQuery. Passing false for submit
     * means only the query-text listener reacts, as when someone types.
     */
    private static SearchView type(Screens s, String text) {
        SearchView search = (SearchView) s.view(R.id.searchView1);
        search.performClick();
        s.focus();
        search.setQuery(text, false);
        return search;
    }

    @Test
    public void recentSearchesPeopleFollowAndOpeningAProfile() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivSearch).performClick();
        ListView list = s.list(R.id.search_item);
        // Anna's recent searches, newest first, without follow controls.
        waitFor(() -> texts(list, R.id.namee).equals("[Hana Ito, Cara Moss]"));
        // The recent list's rows keep the follow image hidden, so a follow tap is only tested on
        // search results.
        assertFalse(rows(list).get(0).findViewById(R.id.followimg).isShown());

        // People of Anna's country whose names match; Fay (blocked) and Anna herself are left out.
        type(s, "h");
        waitFor(() -> texts(list, R.id.namee).equals("[Ben Hart, Hana Ito]"));
        // Labels follow the row order: Ben is already followed, so his row says Unfollow; Hana's
        // says Follow.
        assertEquals("[Unfollow, Follow]", texts(list, R.id.follow));

        // Follow and unfollow Hana from her row; the rows, drawn again, keep the labels.
        rows(list).get(1).findViewById(R.id.followimg).performClick();
        // The label flips at the tap, before the server's toast, which is awaited only afterwards.
        assertEquals("[Unfollow, Unfollow]", allTexts(list, R.id.follow));
        waitToast("User followed sucessfully");
        assertTrue(follows("1", "hana_i"));
        rows(list).get(1).findViewById(R.id.followimg).performClick();
        assertEquals("[Unfollow, Follow]", allTexts(list, R.id.follow));
        waitToast("User unfollowed sucessfully");
        assertFalse(follows("1", "hana_i"));
        // Two taps before the first request goes: each request is for its own row.
        CountDownLatch held = TestSupport.holdTasks();
        rows(list).get(1).findViewById(R.id.followimg).performClick();
        rows(list).get(0).findViewById(R.id.followimg).performClick();
        held.countDown();
        TestSupport.waitForTasks();
        assertTrue(follows("1", "hana_i"));
        assertFalse(follows("1", "ben_h"));

        // Clearing the text empties the list.
        type(s, "");
        // An empty query clears the rows at once, with no request to wait for.
        assertTrue(rows(list).isEmpty());

        type(s, "zzz");
        waitToast("No record found");
        waitFor(() -> rows(list).isEmpty());

        // Tapping Eli opens his profile, and going back shows him first among the recent searches.
        type(s, "ross");
        waitFor(() -> texts(list, R.id.namee).equals("[Eli Ross]"));
        rows(list).get(0).findViewById(R.id.namee).performClick();
        // The tap on a name opens the profile fragment, which is awaited with its full name filled
        // in.
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.fullNameTexTView).equals("Eli Ross"));
        s.click(R.id.ivBack);
        ListView recent = s.list(R.id.search_item);
        // The list is fetched again after going back, since the fragment holding the recent
        // searches is a new one.
        waitFor(() -> texts(recent, R.id.namee).equals("[Eli Ross, Hana Ito, Cara Moss]"));
    }

    /**
     * With the server stopped, each request fails. The finally block restarts it so later tests
     * find it running.
     */
    @Test
    public void failedRequestsLeaveTheSearchAsItWas() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivSearch).performClick();
        ListView list = s.list(R.id.search_item);
        waitFor(() -> rows(list).size() == 2);
        type(s, "h");
        waitFor(() -> texts(list, R.id.namee).equals("[Ben Hart, Hana Ito]"));
        StubServer.stop();
        try {
            // A follow tap, a longer word and the search opened again, all unanswered.
            rows(list).get(1).findViewById(R.id.followimg).performClick();
            type(s, "ha");
            TestSupport.waitForTasks();
            // The failed search for "ha" leaves the earlier results in place rather than clearing
            // them.
            assertEquals("[Ben Hart, Hana Ito]", texts(list, R.id.namee));
            s.home.findViewById(R.id.ivSearch).performClick();
            // The reopened search's recent-searches request also fails; the test passes as long as
            // nothing throws.
            TestSupport.waitForTasks();
        } finally {
            StubServer.ensureStarted();
        }
    }

    @Test
    public void questionsTabFollowsTheAskerAndOpensAnswersAndPhotos() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivSearch).performClick();
        ListView list = s.list(R.id.search_item);
        waitFor(() -> rows(list).size() == 2);
        s.click(R.id.question);
        // Switching to the questions tab shows a prompt instead of rows until a word is typed.
        assertEquals("Type a word to search questions", s.text(R.id.lblNoRecord));

        type(s, "zzz");
        waitFor(() -> s.view(R.id.lblNoRecord).isShown() && s.text(R.id.lblNoRecord).equals("No record found"));

        // Ben's question: Anna follows Ben, so its row offers Unfollow, and a tap sends it.
        type(s, "park");
        waitFor(() -> texts(list, R.id.namee).equals("[Ben Hart]"));
        assertEquals("[Unfollow]", texts(list, R.id.follow));
        rows(list).get(0).findViewById(R.id.followimg).performClick();
        // No toast is awaited here, so the server is polled until Ben no longer appears in Anna's
        // followings.
        waitFor(() -> !follows("1", "ben_h"));

        // Hana's question: following her from the row sends a follow, then an unfollow.
        type(s, "mushroom");
        waitFor(() -> texts(list, R.id.questionss).equals("[Is this mushroom safe to eat?]"));
        assertFalse(s.view(R.id.lblNoRecord).isShown());
        View row = rows(list).get(0);
        assertEquals("[Hana Ito]", texts(list, R.id.namee));
        row.findViewById(R.id.followimg).performClick();
        waitToast("User followed sucessfully");
        assertTrue(follows("1", "hana_i"));
        // After following the asker, every row's label reads Unfollow.
        assertEquals("[Unfollow]", allTexts(list, R.id.follow));
        row.findViewById(R.id.followimg).performClick();
        waitToast("User unfollowed sucessfully");
        assertFalse(follows("1", "hana_i"));

        // Its photo thumbnail opens the photos.
        row.findViewById(R.id.feedImage1).performClick();
        // The thumbnail starts the photos activity instead of a fragment. Its intent carries the
        // tapped position as a string and the photo list, which must name the seeded image.
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Post_Photos.class.getName(), photos.getComponent().getClassName());
        assertEquals("0", photos.getStringExtra("POS"));
        assertTrue(photos.getStringExtra("PHOTOS").contains("seed_photo.png"));

        type(s, "");
        assertTrue(rows(list).isEmpty());

        // Cara's question opens with its answer.
        type(s, "rose");
        waitFor(() -> texts(list, R.id.questionss).equals("[Is this the right way to prune a rose bush?]"));
        rows(list).get(0).findViewById(R.id.questionss).performClick();
        // Tapping the question text opens the answer details, which are awaited until the seeded
        // answer is among the screen's texts.
        waitFor(() -> s.shown() instanceof Answer_Details_Fragment
                && s.texts().contains("Yes, cut just above an outward-facing bud."));
    }
}
