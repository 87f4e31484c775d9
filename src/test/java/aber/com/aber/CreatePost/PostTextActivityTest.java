/*
 * Robolectric tests of asking a question through PostTextActivity. Each step is reached by taking
 * the next started intent and building its activity with next(). The first test posts twice, once
 * anonymously, and checks the feed order, the names shown and the stored category and location.
 * The second test checks the "@" user list: filtering, tapping a user, drop-down completion, and
 * the tag notification the post sends. Each test resets the stub server first, so the seeded ids
 * and counts hold.
 */
package aber.com.aber.CreatePost;

import aber.com.aber.Home.GetbottomDoalog;
import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.getUsersListUtils.GetUserListAdapter;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTextActivityTest {

    @Test
    public void postsAQuestionUnderACategoryThenTheFeedShowsItOnTopUnderTheNameOrAnonymous() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        // The location has to be stored before launch, because it is read back from the server at
        // the end of the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lat", "51.5074").putString("lon", "-0.1278").commit();
        HomeScreen home = (HomeScreen) StartApp.launch();

        // post() returns the HomeScreen started after posting, so the reference is replaced each
        // time.
        home = post(home, "Which phone has the best battery?", true);
        home = post(home, "Where can I learn to sail near London?", false);

        ListView feed = (ListView) home.findViewById(R.id.contacts_list);
        // The newest post goes first, so the first question ends up at row 1 once the second one
        // is at row 0. feedText returns "" while rows are missing, which lets this poll safely.
        TestSupport.waitFor(() -> feedText(feed, 1, R.id.txtStatusMsg).equals("Which phone has the best battery?"));
        assertEquals("Where can I learn to sail near London?", feedText(feed, 0, R.id.txtStatusMsg));
        assertEquals("Anna Kent", feedText(feed, 0, R.id.name));
        // The anonymous post shows the app's generic aber_user name instead of Anna Kent.
        assertEquals(home.getString(R.string.aber_user), feedText(feed, 1, R.id.name));
        // It went under the tapped category (Technology, id 3), with the stored location.
        JSONObject anonymous = new JSONObject(TestSupport.post(Aber_Constant.get_most_recent_questions + "?page=1",
                "user_id", "1", "country_id", "1", "category", "3")).getJSONObject("questions").getJSONArray("data").getJSONObject(1);
        // Index 1 of category 3's newest questions is the anonymous post, because the second post
        // is at index 0.
        assertEquals("Which phone has the best battery?", anonymous.getString("question"));
        assertEquals("51.5074", anonymous.getString("latitude"));
    }

    @Test
    public void anAtOffersTheUsersPeopleFilteredByTheTypedNameAndATapMentionsOne() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        HomeScreen home = (HomeScreen) StartApp.launch();
        // The post button opens GetbottomDoalog. Its ask option then opens PostTextActivity, and
        // each is built from the intent the previous tap started.
        home.findViewById(R.id.ivPost).performClick();
        next(GetbottomDoalog.class).setup().get().findViewById(R.id.tvAskQuestion).performClick();
        PostTextActivity activity = next(PostTextActivity.class).setup().get();
        MultiAutoCompleteTextView text = (MultiAutoCompleteTextView) PostTextActivity.edPostAnswer;
        ListView users = (ListView) activity.findViewById(R.id.userListView);
        // Anna's followers and followings: Ben, Cara, Eli, Dev and Hana.
        TestSupport.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 5);
        // Filtered by a name and then by a wider one, the list offers all who match again.
        GetUserListAdapter adapter = (GetUserListAdapter) users.getAdapter();
        // Filtering runs asynchronously, so filter() waits for it. "Cara" leaves one user, and ""
        // brings back all five.
        filter(adapter, "Cara");
        assertEquals(1, adapter.getCount());
        filter(adapter, "");
        assertEquals(5, adapter.getCount());

        type(text, "Who knows @");
        // A trailing "@" shows the list; picking a user hides it again, as the assertion after the
        // tap checks.
        assertEquals(View.VISIBLE, users.getVisibility());
        // Row 1 is cara_m and row 0 is ben_h, going by the resulting texts.
        users.getAdapter().getView(1, null, users).findViewById(R.id.userListLayout).performClick();
        assertEquals("Who knows @cara_m", text.getText().toString());
        assertEquals(View.GONE, users.getVisibility());
        // An "@" after another character: only the "@" gives way to the mention.
        type(text, " (@");
        users.getAdapter().getView(0, null, users).findViewById(R.id.userListLayout).performClick();
        assertEquals("Who knows @cara_m (@ben_h", text.getText().toString());

        // The suggestions follow an "@" word and match its name; picking one puts the mention there.
        type(text, " and @be");
        // The drop-down adapter filters on the "@be" word asynchronously, so the test waits until
        // only one suggestion remains.
        TestSupport.waitFor(() -> text.getAdapter().getCount() == 1);
        assertEquals("ben_h", ((UserListPojo) text.getAdapter().getItem(0)).getUser_name());
        // onCommitCompletion acts only while the drop-down is showing, and picks the item at the
        // CompletionInfo's position, here 0.
        text.showDropDown();
        text.onCommitCompletion(new CompletionInfo(0, 0, null));
        // The completion replaces "@be" with "@ben_h" and adds a trailing space.
        assertEquals("Who knows @cara_m (@ben_h and @ben_h ", text.getText().toString());
        type(text, "ben");
        // "ben" after that space has no "@", so no suggestions are offered.
        TestSupport.waitFor(() -> text.getAdapter().getCount() == 0);

        // Posted, it tags Ben: his newest notifications are the question near him and the tag.
        activity.findViewById(R.id.btnPost).performClick();
        // The activity finishes only after a successful post.
        TestSupport.waitFor(activity::isFinishing);
        JSONObject tag = new JSONObject(TestSupport.post(Aber_Constant.Notifications, "user_id", "2"))
                .getJSONObject("notifications").getJSONArray("data").getJSONObject(1);
        // Index 1 of user 2's notifications is expected to be the tag for question 17; index 0 is
        // the other newest notification.
        assertEquals("tagged 17", tag.getString("notification_type") + " " + tag.getString("question_id"));
    }

    /** Filters the list as a typed name would, and waits for the rows. */
    static void filter(GetUserListAdapter adapter, String name) {
        AtomicBoolean done = new AtomicBoolean();
        // The listener is called once filtering has finished, and the AtomicBoolean carries that
        // signal back to the polling thread.
        adapter.getFilter().filter(name, count -> done.set(true));
        TestSupport.waitFor(done::get);
    }

    /** Types at the end of the text, as the keyboard does. */
    static void type(MultiAutoCompleteTextView text, String typed) {
        // Putting the cursor at the end first keeps it after the appended text, just as typing
        // would, for any code that reads the text up to the cursor.
        text.setSelection(text.length());
        text.append(typed);
    }

    /** Post, then GetbottomDoalog's ask, then PostTextActivity: refuses an empty question, then posts this one. */
    static HomeScreen post(HomeScreen home, String question, boolean anonymous) {
        home.findViewById(R.id.ivPost).performClick();
        next(GetbottomDoalog.class).setup().get().findViewById(R.id.tvAskQuestion).performClick();
        PostTextActivity activity = next(PostTextActivity.class).setup().get();

        // The first attempt has an empty question on purpose, so the refusal path is checked
        // before the real post.
        activity.findViewById(R.id.btnPost).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.enter_question), ShadowToast.getTextOfLatestToast());
        // peek does not take the intent off the queue. null means the refused post started no
        // activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ListView categories = (ListView) activity.findViewById(R.id.categoryListView);
        // The wait is for all six categories before any row is clicked.
        TestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        // Sports, then Technology: only the last tapped row shows the red border.
        categories.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        categories.performItemClick(null, 2, 2);
        List<View> rows = Screens.rows(categories);
        for (int i = 0; i < rows.size(); i++) {
            // Only row 2, Technology, may have the red-border background; every other row must
            // not.
            assertEquals(i == 2, shadowOf(rows.get(i).getBackground()).getCreatedFromResId() == R.drawable.border_red_white_fill);
        }

        PostTextActivity.edPostAnswer.setText(question);
        ((Switch) activity.findViewById(R.id.anonymousSwitch)).setChecked(anonymous);
        activity.findViewById(R.id.btnPost).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // peek, not get, so that next(HomeScreen.class) below can still take this intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(200, intent.getIntExtra("is_posted", 0));
        // Not shown: the first HomeScreen stays on the test's screen, and both feeds share their rows.
        return next(HomeScreen.class).create().start().postCreate(null).resume().get();
    }

    /**
     * Takes the next started intent, checks that it targets the expected class, and builds that
     * activity with the same intent so its extras carry over.
     */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    static String feedText(ListView feed, int row, int id) {
        // Returns "" instead of throwing while the adapter is missing or too short, so it can be
        // polled inside waitFor.
        if (feed.getAdapter() == null || feed.getAdapter().getCount() <= row) {
            return "";
        }
        return ((TextView) feed.getAdapter().getView(row, null, feed).findViewById(id)).getText().toString();
    }
}
