/*
 * Drives the my-answers screen reached from a profile, where answers are grouped under their
 * questions in an ExpandableListView, and the all-answers list that one question opens. Test data
 * is changed by posting straight to the server before the screen loads. Results are read back both
 * from the rows on screen and from the server's reply. groups(), answer() and row() scroll each
 * packed position into view before reading its TextViews, since only visible rows exist as child
 * views. The tests cover like and unlike, confirmed delete, another user's answers, failed loads,
 * and an audio clip that plays once loaded and is released when the list closes.
 */
package aber.com.aber.MyAnswers;

import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAnswersFragementyTest {

    /**
     * Set at the start of each test; the helpers read views through it.
     */
    private Screens s;

    /** Waits for the new screen's loads, and lays out their results. */
    private static void waitForTasks() {
        TestSupport.waitForTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Each question with its answers, as the list shows them on screen. */
    private String groups() {
        // Counts come from the adapter rather than the view, so groups not yet laid out are still
        // included.
        ExpandableListAdapter adapter = ((ExpandableListView) s.view(R.id.expandableListView)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> answers = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                answers.add(text(answer(g, c), R.id.tvAnswer));
            }
            // Each line is a question followed by its answers in List.toString form, for example
            // Q[a, b]; the lines are joined with newlines.
            groups.add(text(row(ExpandableListView.getPackedPositionForGroup(g)), R.id.tvQusetion) + answers);
        }
        return String.join("\n", groups);
    }

    /** The on-screen row of a question's answer. */
    private View answer(int group, int child) {
        return row(ExpandableListView.getPackedPositionForChild(group, child));
    }

    /** The on-screen row at a packed position, scrolled into view. */
    private View row(long packed) {
        ExpandableListView list = (ExpandableListView) s.view(R.id.expandableListView);
        // The flat index counts the rows of expanded groups before it: if group 0 is expanded with
        // two answers, group 1 sits at flat position 3.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt indexes visible children only, so the first visible position is subtracted.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The like count that the server holds for an answer of Anna's. */
    private static String likeCount(String answerId) throws Exception {
        // Queries as user 1 viewing their own answers, then walks every question's my_answers
        // array looking for the id.
        JSONArray questions = new JSONObject(TestSupport.post(Aber_Constant.get_my_answers, "user_id", "1",
                "is_other_user", "0", "view_by_id", "1")).getJSONObject("answers").getJSONArray("questions");
        for (int q = 0; q < questions.length(); q++) {
            JSONArray answers = questions.getJSONObject(q).getJSONArray("my_answers");
            for (int a = 0; a < answers.length(); a++) {
                if (answers.getJSONObject(a).getString("id").equals(answerId)) {
                    return answers.getJSONObject(a).getString("like_count");
                }
            }
        }
        // Null when no answer has that id, as after a delete.
        return null;
    }

    private static final String PARK = "Which park in London is best for a quiet Sunday walk?";
    /**
     * Expected lines for the other three questions, which the like and delete steps leave
     * unchanged.
     */
    private static final String OTHERS = "What is the best laptop for programming under 800 pounds?"
            + "[Look at refurbished ThinkPads, @cara_m, they are great value.]\n"
            + "Is it normal to feel nervous before starting a new job?[Yes, everyone feels that. It passes after the first week.]\n"
            + "Is this the right way to prune a rose bush?[Yes, cut just above an outward-facing bud.]";

    @Test
    public void answersGroupedUnderQuestionsDeleteLikeAndOpenAllAnswers() throws Exception {
        s = new Screens("1", "1");
        // Anna answers the park question a second time, and likes all her answers but the first.
        TestSupport.post(Aber_Constant.post_answer, "user_id", "1", "question_id", "1", "answer", "Or Regent's Park.");
        for (String id : new String[] {"3", "6", "7", "8"}) {
            TestSupport.post(Aber_Constant.like_answer, "user_id", "1", "answer_id", id, "is_liked", "1");
        }
        s.home.findViewById(R.id.ivProfilee).performClick();
        // The answer count goes from the four seen in an untouched run to five after the extra
        // post.
        TestSupport.waitFor(() -> s.text(R.id.ans).equals("5"));
        s.view(R.id.answerslayout).performClick();
        waitForTasks();
        // The newly posted answer is listed first in the park group, ahead of the older one.
        assertEquals(PARK + "[Or Regent's Park., Try Hampstead Heath early in the morning.]\n" + OTHERS, groups());

        // Like on the one answer not liked yet, then unlike on the laptop answer: each changes its own count.
        TextView like = (TextView) answer(0, 1).findViewById(R.id.isbest);
        // Like(2) marks an answer not yet liked that has two likes; a tap flips the label and
        // count to Unlike(3) at once, without waiting for the server.
        assertEquals("Like(2)", like.getText().toString());
        like.performClick();
        assertEquals("Unlike(3)", like.getText().toString());
        TextView unlike = (TextView) answer(1, 0).findViewById(R.id.isbest);
        assertEquals("Unlike(3)", unlike.getText().toString());
        unlike.performClick();
        assertEquals("Like(2)", unlike.getText().toString());
        waitForTasks();
        // Once the tasks finish, the server agrees: answer 1 went from 2 to 3 likes and answer 7
        // from 3 to 2.
        assertEquals("3", likeCount("1"));
        assertEquals("2", likeCount("7"));

        // Delete, once confirmed, removes the answer here and on the server.
        answer(0, 0).findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this answer?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Answer deleted successfully");
        assertEquals(PARK + "[Try Hampstead Heath early in the morning.]\n" + OTHERS, groups());
        assertNull(likeCount("8"));

        // The park question's answers count opens all of its answers.
        View park = row(ExpandableListView.getPackedPositionForGroup(0));
        park.findViewById(R.id.totalanswers).performClick();
        waitForTasks();
        ListView all = s.list(R.id.contacts_list);
        // Two answers plus whatever header and footer rows the list adds.
        assertEquals(2 + all.getHeaderViewsCount() + all.getFooterViewsCount(), all.getAdapter().getCount());
        // This text is not among user 1's own answers, so seeing it shows the list holds every
        // answer to the question.
        assertTrue(StartApp.visibleTexts(s.home.getWindow().getDecorView()).contains("Richmond Park, and look out for the deer."));

        // Ben's answers, from his profile, are grouped the same way, with no delete icon.
        s.home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> s.text(R.id.follow).equals("5"));
        s.view(R.id.followerlayout).performClick();
        TestSupport.waitFor(() -> s.list(R.id.followers).getAdapter() != null);
        // Item position 5 opens the profile of user 2, whose account is deleted later in this
        // test.
        s.list(R.id.followers).performItemClick(null, 5, 0);
        TestSupport.waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.ans).equals("2"));
        s.view(R.id.answerslayout).performClick();
        waitForTasks();
        assertEquals("How do I fix this wobble in my bike wheel?[Check the spoke tension first.]\n"
                + "Can anyone name this tune? @ben_h you might know it[Sounds like an old jazz standard, this is the sheet I found.]", groups());
        // INVISIBLE rather than GONE, so the icon keeps its space in the row.
        assertEquals(View.INVISIBLE, answer(0, 0).findViewById(R.id.ivDelete).getVisibility());

        // Ben closes his account; back in the app, the reload finds no such user and the list stays.
        String bens = groups();
        TestSupport.post(Aber_Constant.DeleteAccount, "user_id", "2");
        // The instrumentation calls run the activity's real pause and resume callbacks, which is
        // how the reload is started.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(s.home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(s.home);
        waitForTasks();
        assertEquals(bens, groups());
    }

    @Test
    public void failedLoadsLeaveBothAnswersScreensEmpty() throws Exception {
        s = new Screens("1", "1");
        s.home.findViewById(R.id.ivProfilee).performClick();
        // Four answers, because this test posts nothing before opening the profile.
        TestSupport.waitFor(() -> s.text(R.id.ans).equals("4"));
        s.view(R.id.answerslayout).performClick();
        waitForTasks();
        View park = row(ExpandableListView.getPackedPositionForGroup(0));
        StubServer.stop();   // the network goes down
        // The finally block restarts the server even if an assert fails, so later tests find it
        // running.
        try {
            park.findViewById(R.id.totalanswers).performClick();
            waitForTasks();
            assertTrue(s.shown() instanceof MyAnswers_answersFragement);
            // The all-answers screen still opens, but its list stays empty.
            assertTrue(Screens.rows(s.list(R.id.contacts_list)).isEmpty());
            s.click(R.id.ivBack);   // Anna's answers again, loaded anew
            waitForTasks();
            assertTrue(s.shown() instanceof MyAnswersFragementy);
            // When the reload fails, no adapter is set at all, rather than an empty one.
            assertNull(((ExpandableListView) s.view(R.id.expandableListView)).getExpandableListAdapter());
        } finally {
            StubServer.ensureStarted();
        }
    }

    @Test
    public void audioQuestionWithoutAClipShowsItsAnswerAndATuneSlowToLoadPlaysOnceLoaded() throws Exception {
        s = new Screens("1", "1");
        // Ben asks by voice, but no clip comes with the question; Anna answers it, then her own tune.
        String hum = new JSONObject(TestSupport.post(Aber_Constant.add_question, "user_id", "2", "type", "audio",
                "question", "Hum along?")).getJSONObject("data").getString("id");
        TestSupport.post(Aber_Constant.post_answer, "user_id", "1", "question_id", hum, "answer", "La la la.");
        TestSupport.post(Aber_Constant.post_answer, "user_id", "1", "question_id", "3", "answer", "Maybe swing.");
        s.home.findViewById(R.id.ivProfilee).performClick();
        // Six answers: the four from the seed plus the two just posted.
        TestSupport.waitFor(() -> s.text(R.id.ans).equals("6"));
        s.view(R.id.answerslayout).performClick();
        waitForTasks();
        assertTrue(groups().startsWith("Can anyone name this tune? @ben_h you might know it[Maybe swing.]\n"
                + "Hum along?[La la la.]\n"));
        // Group 1 is the voice question that has no clip, so its audio area is hidden.
        assertEquals(View.GONE, row(ExpandableListView.getPackedPositionForGroup(1)).findViewById(R.id.rlAudio).getVisibility());

        // The tune takes 3 seconds to load: the tap returns at once, and it plays once loaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Aber_Constant.IMG_PATH + "seed_audio.wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 3000));
        View play = row(ExpandableListView.getPackedPositionForGroup(0)).findViewById(R.id.ivPlay);
        // The adapter's own player field, read by reflection to check its state.
        MediaPlayer player = ReflectionHelpers.getField(
                ((ExpandableListView) s.view(R.id.expandableListView)).getExpandableListAdapter(), "mPlayer");
        long tap = SystemClock.uptimeMillis();
        play.performClick();
        assertTrue(SystemClock.uptimeMillis() - tap < 1000);   // not held up by the load
        assertFalse(player.isPlaying());
        // Idling 3.5 s on the main looper passes the 3 s preparation delay, so playback has
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(player.isPlaying());
        s.click(R.id.ivBack);   // the answers closed: their player is let go
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
