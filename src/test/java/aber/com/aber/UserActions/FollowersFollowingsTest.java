package aber.com.aber.UserActions;

import aber.com.aber.R;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

import static aber.com.aber.User_Profile.Screens.allTexts;
import static aber.com.aber.User_Profile.Screens.rows;
import static aber.com.aber.User_Profile.Screens.texts;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowersFollowingsTest {

    /** Whether the row's round picture shows the image loaded from url. */
    public static boolean shows(View row, String url) {
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // Matches the exact Bitmap instance cached for url, so a placeholder or another image
        // fails even at the same size.
        return image.getDrawable() instanceof BitmapDrawable && MemoryCacheUtil.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** A finger drags the swipe-refresh layout down from its top, past the refresh distance. */
    static void dragDown(View view) {
        // All events share down time t. Each move's time is t plus its y, so y doubles as
        // milliseconds.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten moves of 40 px take the finger from y 10 to 400, a 390 px drag.
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger lifts 20 ms after the last move, at the last move's height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        // The spinner's animation ends at a drawn frame, which Robolectric does not draw: end it as that frame does.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
        // Two seconds of looper time let the refresh start and its animation settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void followersAndFollowingsFollowForTheViewerReloadAndOpenProfiles() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivProfilee).performClick();
        // Waits for the profile's counts, so the followers row opens loaded data.
        TestSupport.waitFor(() -> s.text(R.id.follow).equals("5"));

        s.view(R.id.followerlayout).performClick();
        final ListView followers = s.list(R.id.followers);
        // Anna's followers, newest first, each with the picture the server serves.
        TestSupport.waitFor(() -> texts(followers, R.id.namee).equals("[Hana Ito, Dev Patel, Eli Ross, Cara Moss, Ben Hart]"));
        // The labels say whether Anna follows each follower back.
        assertEquals("[Follow, Follow, Follow, Unfollow, Unfollow]", texts(followers, R.id.follow));
        TestSupport.waitFor(() -> rows(followers).stream().allMatch(r -> shows(r, "http://www.app-server.example/public/users/seed_avatar.png")));

        // Anna follows Hana back: the first tap already sends a follow, for Anna.
        rows(followers).get(0).findViewById(R.id.followimg).performClick();
        // The text must match the app's toast exactly, spelling included.
        waitToast("User followed sucessfully");
        // The server, not only the label, must now list Hana among Anna's followings.
        assertTrue(TestSupport.post(Aber_Constant.Followings, "user_id", "1").contains("\"username\":\"hana_i\""));
        // Drawn again, Hana's row keeps its new label.
        assertEquals("[Unfollow, Follow, Follow, Unfollow, Unfollow]", allTexts(followers, R.id.follow));

        // Pulling the list down loads it again, and the server now has Hana followed.
        ListAdapter before = followers.getAdapter();
        dragDown(s.view(R.id.activity_main_swipe_refresh_layout));
        TestSupport.waitFor(() -> followers.getAdapter() != before
                && texts(followers, R.id.follow).equals("[Unfollow, Follow, Follow, Unfollow, Unfollow]"));

        // Ben's row opens Ben's profile, and from there his followings.
        followers.performItemClick(rows(followers).get(4), 5, 0);
        TestSupport.waitFor(() -> s.shown() instanceof SearchPeopleProfile
                && s.text(R.id.followings).equals("2"));
        // Another user's profile uses followinglayout. Anna's own profile uses followeringlayout.
        s.view(R.id.followinglayout).performClick();
        final ListView followings = s.list(R.id.followeing);
        TestSupport.waitFor(() -> texts(followings, R.id.namee).equals("[Cara Moss, Anna Kent]"));
        assertEquals("[Unfollow, Follow]", texts(followings, R.id.follow));   // whether Anna follows each, not Ben

        // Unfollowing Cara from Ben's list stops Anna following her, not Ben.
        rows(followings).get(0).findViewById(R.id.followimg).performClick();
        waitToast("User unfollowed sucessfully");
        // The unfollow must apply to the viewer (1) and leave Ben's (2) followings untouched.
        assertFalse(TestSupport.post(Aber_Constant.Followings, "user_id", "1").contains("\"username\":\"cara_m\""));
        assertTrue(TestSupport.post(Aber_Constant.Followings, "user_id", "2").contains("\"username\":\"cara_m\""));
        // Drawn again, Cara's row keeps Follow, and a second tap follows her again.
        assertEquals("[Follow, Follow]", allTexts(followings, R.id.follow));
        rows(followings).get(0).findViewById(R.id.followimg).performClick();
        waitToast("User followed sucessfully");
        assertTrue(TestSupport.post(Aber_Constant.Followings, "user_id", "1").contains("\"username\":\"cara_m\""));

        // A following's row opens that user's profile.
        followings.performItemClick(rows(followings).get(0), 1, 0);
        TestSupport.waitFor(() -> s.shown() instanceof SearchPeopleProfile
                && s.text(R.id.fullNameTexTView).equals("Cara Moss"));
    }

    /** With the server down, a follow tap and a pull-down reload fail: the rows stay and still open profiles. */
    private static void failFollowAndReload(Screens s, ListView list) {
        // Every request in the try fails while the server is down. finally restarts it for later
        // tests.
        StubServer.stop();
        try {
            rows(list).get(0).findViewById(R.id.followimg).performClick();
            // Lets the failed follow's task finish before the pull starts another.
            TestSupport.waitForTasks();
            dragDown(s.view(R.id.activity_main_swipe_refresh_layout));
            TestSupport.waitForTasks();
        } finally {
            StubServer.ensureStarted();
        }
        // Read after the failures: the row must still be there with its name.
        String name = ((TextView) rows(list).get(1).findViewById(R.id.namee)).getText().toString();
        list.performItemClick(rows(list).get(1), 2, 0);
        TestSupport.waitFor(() -> s.shown() instanceof SearchPeopleProfile && s.text(R.id.fullNameTexTView).equals(name));
    }

    @Test
    public void followersKeepTheirRowsWhenAFollowOrReloadFails() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> s.text(R.id.follow).equals("5"));
        s.view(R.id.followerlayout).performClick();
        final ListView followers = s.list(R.id.followers);
        TestSupport.waitFor(() -> texts(followers, R.id.namee).equals("[Hana Ito, Dev Patel, Eli Ross, Cara Moss, Ben Hart]"));
        failFollowAndReload(s, followers);
    }

    @Test
    public void followingsKeepTheirRowsWhenAFollowOrReloadFails() throws Exception {
        Screens s = new Screens("1", "1");
        s.home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> s.text(R.id.followings).equals("2"));
        // The followings row of Anna's own profile has this id.
        s.view(R.id.followeringlayout).performClick();
        final ListView followings = s.list(R.id.followeing);
        // Anna follows two people, matching the count of "2" awaited above.
        TestSupport.waitFor(() -> texts(followings, R.id.namee).equals("[Cara Moss, Ben Hart]"));
        failFollowAndReload(s, followings);
    }
}
