/*
 * Drives the my-questions list reached from a profile, reading rows by scrolling each index into
 * view. One test leaves the list while offline, while a page load is held back, and while a slow
 * tune plays. The other pages through six questions, deletes one, opens photos, a tune and
 * answers, then views another user's questions. Test data is added by posting to the server before
 * the screen loads, and StubServer is restarted in a finally block so a failed assert doesn't
 * leave it down.
 */
package aber.com.aber.MyQuestions;

import aber.com.aber.Home.Answer_Details_Fragment;
import aber.com.aber.Home.FullScreenVideoClass;
import aber.com.aber.Home.Post_Photos;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

import static aber.com.aber.User_Profile.Screens.allTexts;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionsListTest {

    private Screens s;

    private ListView list() {
        return s.list(R.id.lvQustions);
    }

    /** The questions of the shown list, in order. */
    private String questions() {
        // Joins each row's txtStatusMsg text in order, compared as a bracketed list string.
        return allTexts(list(), R.id.txtStatusMsg);
    }

    /** The on-screen row of the list's item at index, scrolled into view. */
    private View row(int index) {
        ListView list = list();
        // Header rows come before the items, so their count is added to reach the item's list
        // position.
        list.setSelection(index + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt indexes visible children only, hence the first visible position is
        // subtracted.
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static final String TUNE = "Can anyone name this tune? @ben_h you might know it";

    /** Waits for Anna's profile, loaded. */
    private void profile() {
        // Waits for the profile to show two questions, the seeded count; each part of the test
        // returns here.
        TestSupport.waitFor(() -> s.shown() instanceof MyProfile && s.text(R.id.questionss).equals("2"));
    }

    @Test
    public void listLeftWhileOfflineLoadingOrPlaying() throws Exception {
        s = new Screens("1", "1");
        s.home.findViewById(R.id.ivProfilee).performClick();
        // Opened while the network is down: nothing to show.
        profile();
        s.view(R.id.questionlayout).performClick();
        // Stopped after the tap, so the screen opens but its load fails.
        StubServer.stop();
        try {
            TestSupport.waitForTasks();
            assertEquals("[]", questions());
        } finally {
            StubServer.ensureStarted();
        }
        s.click(R.id.ivBack);

        // Left while its page loads: the page comes after the screen has gone.
        profile();
        // Holding tasks until countDown lets the back click happen before the page arrives.
        CountDownLatch held = TestSupport.holdTasks();
        s.view(R.id.questionlayout).performClick();
        TestSupport.waitFor(() -> s.shown() instanceof MyQuestionsList_Fragment);
        s.click(R.id.ivBack);
        held.countDown();
        // Waits for the released load to finish after the screen has gone; its late result must
        // not break the next step.
        TestSupport.waitForTasks();

        // The tune takes 3 seconds to load: the tap returns at once, it plays once loaded, and stops
        // when the list is left.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Aber_Constant.IMG_PATH + "seed_audio.wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 3000));
        profile();
        s.view(R.id.questionlayout).performClick();
        TestSupport.waitFor(() -> questions().equals("[What is this dish called?, " + TUNE + "]"));
        // The fragment's own player, read by reflection to check that it plays and is later
        // released.
        MediaPlayer player = ReflectionHelpers.getField(s.shown(), "mPlayer");
        // Row 1 is the tune question, the second in the list.
        View play = row(1).findViewById(R.id.ivPlay);
        long tap = SystemClock.uptimeMillis();
        play.performClick();
        assertTrue(SystemClock.uptimeMillis() - tap < 1000);   // not held up by the load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(player.isPlaying());
        s.click(R.id.ivBack);
        // END is the state after release, so leaving the list let the player go.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void myAndOthersQuestionsPageDeleteOpenAnswersAndMedia() throws Exception {
        s = new Screens("1", "1");
        // Anna asks four more questions: six, two pages of five.
        for (int i = 1; i <= 4; i++) {
            TestSupport.post(Aber_Constant.add_question, "user_id", "1", "question", "My question " + i, "type", "text");
        }
        s.home.findViewById(R.id.ivProfilee).performClick();
        // Six questions: the two from the seed plus the four posted.
        TestSupport.waitFor(() -> s.text(R.id.questionss).equals("6"));
        s.view(R.id.questionlayout).performClick();
        // Newest first and five to a page, so the first page stops at the seeded dish question.
        TestSupport.waitFor(() -> questions().equals(
                "[My question 4, My question 3, My question 2, My question 1, What is this dish called?]"));

        // The last page is added below the first.
        ((PullToRefreshListView) s.view(R.id.lvQustions)).refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
        TestSupport.waitFor(() -> questions().equals(
                "[My question 4, My question 3, My question 2, My question 1, What is this dish called?, " + TUNE + "]"));

        // Delete, once confirmed, removes the question here and on the server.
        row(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this question?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Question deleted successfully");
        // The deleted row was the newest, so the list now starts with My question 3.
        assertTrue(questions().startsWith("[My question 3, "));
        // Page 1 from the server, requested as user 1 viewing their own questions, no longer holds
        // the deleted text.
        assertFalse(TestSupport.post(Aber_Constant.get_my_question + "?page=1", "user_id", "1", "is_other_user", "0")
                .contains("My question 4"));

        // The dish's photos open in Post_Photos; the tune plays.
        row(3).findViewById(R.id.feedImage2).performClick();
        Intent photos = shadowOf(s.home).getNextStartedActivity();
        assertEquals(Post_Photos.class.getName(), photos.getComponent().getClassName());
        assertEquals("1", photos.getStringExtra("POS"));
        assertTrue(photos.getStringExtra("PHOTOS").contains("seed_video_thumb.png"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Aber_Constant.IMG_PATH + "seed_audio.wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        row(4).findViewById(R.id.ivPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int progress = ((ProgressBar) row(4).findViewById(R.id.progressBar1)).getProgress();
        // Two seconds into a 4000 ms clip is halfway; the test accepts progress between 25 and 75
        // around that point.
        assertTrue("progress " + progress, progress >= 25 && progress <= 75);

        // The tune's "Answers(1)" opens its answers.
        TextView answers = (TextView) row(4).findViewById(R.id.lblAnswer);
        assertEquals("ANSWERS(1)", answers.getText().toString());
        answers.performClick();
        TestSupport.waitFor(() -> s.shown() instanceof Answer_Details_Fragment
                && StartApp.visibleTexts(s.home.getWindow().getDecorView()).contains("Sounds like an old jazz standard"));

        // Ben's questions, from his profile, leave out his anonymous one and offer no delete.
        s.home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> s.text(R.id.follow).equals("5"));
        s.view(R.id.followerlayout).performClick();
        TestSupport.waitFor(() -> s.list(R.id.followers).getAdapter() != null);
        s.list(R.id.followers).performItemClick(null, 5, 0);     // Ben, Anna's fifth follower
        TestSupport.waitFor(() -> s.shown() instanceof SearchPeopleProfile
                && s.text(R.id.questionss).equals("2"));
        s.view(R.id.questionlayout).performClick();
        TestSupport.waitFor(() -> questions().equals("[Which gym exercise is this?, Which park in London is best for a quiet Sunday walk?]"));
        // GONE here, unlike the INVISIBLE delete icon on the answers list.
        assertEquals(View.GONE, row(0).findViewById(R.id.ivDelete).getVisibility());
        row(0).findViewById(R.id.rlVideo).performClick();
        Intent video = shadowOf(s.home).getNextStartedActivity();
        assertEquals(FullScreenVideoClass.class.getName(), video.getComponent().getClassName());
        // The video row passes the full media URL, built from IMG_PATH, as the url extra.
        assertEquals(Aber_Constant.IMG_PATH + "seed_video.mp4", video.getStringExtra("url"));
    }
}
