/*
 * Covers another user's profile, reached from search or from a follow list. It checks the counts,
 * following and unfollowing, blocking and unblocking through the block dialog and its
 * confirmation, a block's effect on the home feed, a failed load, and each count row opening that
 * user's items. Tests sign in as user 1, Anna. Each change is checked both on screen through
 * Screens and on the server, by posting get_profile_info with the friend's id. openProfile and
 * blockMenu chain the taps a user would make, and waitFor polls between steps because the loads
 * are asynchronous.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.MyAnswers.MyAnswersFragementy;
import aber.com.aber.MyQuestions.MyQuestionsList_Fragment;
import aber.com.aber.R;
import aber.com.aber.SearchFragement;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.Followings;
import aber.com.aber.UserActions.followers;
import aber.com.aber.info.Aber_Constant;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static aber.com.aber.TestSupport.waitFor;
import static aber.com.aber.User_Profile.Screens.rows;
import static aber.com.aber.User_Profile.Screens.texts;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchPeopleProfileTest {

    /** Finds the person through the search screen and opens their profile. */
    private static void openProfile(Screens s, String search, String name) {
        s.home.findViewById(R.id.ivSearch).performClick();
        ListView list = s.list(R.id.search_item);
        // Waits for the list's first load before typing, so the later wait is on filtered rows.
        waitFor(() -> !rows(list).isEmpty());
        SearchView box = (SearchView) s.view(R.id.searchView1);
        box.performClick();
        s.focus();
        // false submits nothing. The list filters as the text changes, and the wait passes once
        // exactly one name is shown.
        box.setQuery(search, false);
        waitFor(() -> texts(list, R.id.namee).equals("[" + name + "]"));
        // Opens the profile by tapping the name view in the single row, not the row itself.
        rows(list).get(0).findViewById(R.id.namee).performClick();
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.fullNameTexTView).equals(name));
    }

    private static JSONObject profile(String friendId) throws Exception {
        // Asks for the friend's profile as seen by user 1, so is_follow and is_block describe
        // Anna's relation to that person.
        return new JSONObject(TestSupport.post(Aber_Constant.get_profile_info, "user_id", "1", "friend_id", friendId))
                .getJSONObject("profile");
    }

    /** Taps the block icon, then the dialog's one item, and answers its confirmation. */
    private static void blockMenu(Screens s, String item, int answer) {
        s.click(R.id.block);
        // Inside the dialog, the item reuses the id R.id.block. Its text tells whether the dialog
        // offers Block or Unblock.
        TextView choice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.block);
        assertEquals(item, choice.getText().toString());
        choice.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
    }

    @Test
    public void followUnfollowBlockAndUnblockThroughTheDialogs() throws Exception {
        Screens s = new Screens("1", "1");
        openProfile(s, "hart", "Ben Hart");
        // followers, followings, questions and answers (his anonymous question left out)
        assertEquals("ben_h|Cyclist in East London.|1 2 2 2", s.text(R.id.userNameTexTView) + "|"
                + s.text(R.id.biotextsearchProfile) + "|" + s.text(R.id.follow) + " " + s.text(R.id.followings)
                + " " + s.text(R.id.questionss) + " " + s.text(R.id.ans));
        // Anna already follows Ben (user 2), so the button starts as Unfollow.
        assertEquals("Unfollow", s.text(R.id.btnfollow));
        assertTrue(s.view(R.id.questionsAndAnswersLayout).isShown());
        MyProfileTest.cardsShowWholeLabels(s, R.id.followerlayout, R.id.followinglayout, R.id.questionlayout, R.id.answerslayout);

        s.click(R.id.btnfollow);
        // The label changes at once, before the server's toast, so it is asserted before
        // waitToast.
        assertEquals("Follow", s.text(R.id.btnfollow));
        waitToast("User unfollowed successfully");
        assertEquals("0", profile("2").getString("is_follow"));
        s.click(R.id.btnfollow);
        assertEquals("Unfollow", s.text(R.id.btnfollow));
        waitToast("User followed successfully");
        assertEquals("1", profile("2").getString("is_follow"));

        // "No" leaves Ben unblocked: follow still works, and the dialog still offers Block.
        blockMenu(s, "Block", DialogInterface.BUTTON_NEUTRAL);
        // Anna followed Ben again above, so this tap unfollows him. That it works shows he was not
        // blocked.
        s.click(R.id.btnfollow);
        waitToast("User unfollowed successfully");
        assertEquals("0", profile("2").getString("is_block"));

        // "Yes" blocks him; follow is then refused.
        blockMenu(s, "Block", DialogInterface.BUTTON_POSITIVE);
        waitToast("User blocked successfully");
        assertEquals("1", profile("2").getString("is_block"));
        // Clearing the toasts ensures the toast read next comes from this tap and not from the
        // block.
        ShadowToast.reset();
        s.click(R.id.btnfollow);
        // The toast is read directly, not waited for, so the refusal must happen within the click
        // itself.
        assertEquals("You have blocked this user. Unblock them to follow.", ShadowToast.getTextOfLatestToast());
        assertEquals("Follow", s.text(R.id.btnfollow));

        blockMenu(s, "Unblock", DialogInterface.BUTTON_POSITIVE);
        waitToast("User unblocked successfully");
        assertEquals("0", profile("2").getString("is_block"));

        // Blocked again, his questions leave Anna's feed.
        blockMenu(s, "Block", DialogInterface.BUTTON_POSITIVE);
        waitToast("User blocked successfully");
        s.home.findViewById(R.id.ivHome).performClick();
        waitFor(() -> s.texts().contains("Is this mushroom safe to eat?"));
        // The test first waits for a question that stays in the feed, so Ben's missing question is
        // not read from a feed that is still loading.
        assertFalse(s.texts().contains("Which gym exercise is this?"));
    }

    @Test
    public void aFailedProfileLoadClosesItsDialogAndTheScreenStays() throws Exception {
        Screens s = new Screens("1", "1");
        StubServer.stop();
        try {
            // SearchPeopleProfile takes the profile to load from the static SearchFragement.ide.
            // The test sets it to Ben's id and puts the fragment in the frame directly, skipping
            // the search, which would need the server.
            SearchFragement.ide = "2";
            UpdateFragments.setFragment(s.home.getSupportFragmentManager().beginTransaction(), new SearchPeopleProfile(), R.id.frame);
            waitFor(() -> s.shown() instanceof SearchPeopleProfile && !((SearchPeopleProfile) s.shown()).progress_dialog.isShowing());
        } finally {
            StubServer.ensureStarted();
        }
    }

    @Test
    public void countRowsListThatUsersItemsAlsoWhenReachedThroughAList() throws Exception {
        Screens s = new Screens("1", "1");
        openProfile(s, "hart", "Ben Hart");
        // Count rows open the lists of the profile's user, here Ben, not the lists of the
        // signed-in user.
        s.click(R.id.questionlayout);
        ListView questions = s.list(R.id.lvQustions);
        waitFor(() -> s.texts().contains("Ben Hart"));
        // His two questions, newest first; the anonymous one is left out.
        assertEquals(2, questions.getCount() - questions.getHeaderViewsCount() - questions.getFooterViewsCount());
        // Scrolls so the older question's row is laid out and its text becomes visible to texts().
        questions.setSelection(2);
        waitFor(() -> s.texts().contains("Which park in London is best for a quiet Sunday walk?"));
        s.click(R.id.ivBack);
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.ans).equals("2"));
        s.click(R.id.answerslayout);
        TestSupport.waitForTasks();   // both of the screen's loads, each of which sets a new list
        // His answer to Eli's question comes first, below that question.
        waitFor(() -> s.shown() instanceof MyAnswersFragementy && s.texts().contains("Eli Ross"));
        ((ListView) s.view(R.id.expandableListView)).setSelection(1);
        waitFor(() -> s.texts().contains("Check the spoke tension first."));
        s.click(R.id.ivBack);
        // Back returns to Ben's profile. Waiting for a count shows that it has reloaded.
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.follow).equals("1"));
        s.click(R.id.followerlayout);
        waitFor(() -> s.shown() instanceof followers && texts(s.list(R.id.followers), R.id.namee).equals("[Anna Kent]"));
        s.click(R.id.ivBack);
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.followings).equals("2"));
        s.click(R.id.followinglayout);
        ListView following = s.list(R.id.followeing);
        waitFor(() -> s.shown() instanceof Followings && texts(following, R.id.namee).equals("[Cara Moss, Anna Kent]"));

        // Cara, reached through Ben's list: her own rows list her followers and followings.
        View cara = rows(following).get(0);
        // performItemClick goes through the list's item listener, the path a tap on a row takes,
        // instead of clicking a child view.
        following.performItemClick(cara, following.getPositionForView(cara), 0);
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.follow).equals("2"));
        assertEquals("Cara Moss", s.text(R.id.fullNameTexTView));
        s.click(R.id.followerlayout);
        waitFor(() -> s.shown() instanceof followers
                && texts(s.list(R.id.followers), R.id.namee).equals("[Ben Hart, Anna Kent]")
                && texts(s.list(R.id.followers), R.id.follow).equals("[Unfollow, Follow]"));   // Anna's follows, not Cara's
        s.click(R.id.ivBack);
        // Cara's following count of 1 is Anna, as the list below confirms.
        waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.followings).equals("1"));
        s.click(R.id.followinglayout);
        waitFor(() -> s.shown() instanceof Followings
                && texts(s.list(R.id.followeing), R.id.namee).equals("[Anna Kent]"));
    }
}
