package aber.com.aber.UserActions;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.SearchPeopleProfile;
import aber.com.aber.info.Aber_Constant;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowersFollowingsTest {

    private HomeScreen home;

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private ListView list(int id) {
        return (ListView) ((ViewGroup) view(id)).getChildAt(0);
    }

    /** The shown data rows of a pull-to-refresh list (its header and footer left out). */
    public static List<View> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    public static String texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts.toString();
    }

    /** Whether the row's round picture shows the image loaded from url. */
    public static boolean shows(View row, String url) {
        ImageView image = (ImageView) row.findViewById(R.id.image);
        return image.getDrawable() instanceof BitmapDrawable && MemoryCacheUtil.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** A finger drags the swipe-refresh layout down from its top, past the refresh distance. */
    static void dragDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        // The spinner's animation ends at a drawn frame, which Robolectric does not draw: end it as that frame does.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void followersAndFollowingsFollowForTheViewerReloadAndOpenProfiles() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        home = (HomeScreen) StartApp.launch();
        home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> ((TextView) view(R.id.follow)).getText().toString().equals("5"));

        view(R.id.followerlayout).performClick();
        final ListView followers = list(R.id.followers);
        // Anna's followers, newest first, each with the picture the server serves.
        TestSupport.waitFor(() -> texts(followers, R.id.namee).equals("[Hana Ito, Dev Patel, Eli Ross, Cara Moss, Ben Hart]"));
        assertEquals("[Follow, Follow, Follow, Unfollow, Unfollow]", texts(followers, R.id.follow));
        TestSupport.waitFor(() -> rows(followers).stream().allMatch(r -> shows(r, "http://www.app-server.example/public/users/seed_avatar.png")));

        // Anna follows Hana back: the first tap already sends a follow, for Anna.
        rows(followers).get(0).findViewById(R.id.followimg).performClick();
        TestSupport.waitFor(() -> "User followed sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.post(Aber_Constant.Followings, "user_id", "1").contains("\"username\":\"hana_i\""));

        // Pulling the list down loads it again, and the server now has Hana followed.
        ListAdapter before = followers.getAdapter();
        dragDown(view(R.id.activity_main_swipe_refresh_layout));
        TestSupport.waitFor(() -> followers.getAdapter() != before
                && texts(followers, R.id.follow).equals("[Unfollow, Follow, Follow, Unfollow, Unfollow]"));

        // Ben's row opens Ben's profile, and from there his followings.
        followers.performItemClick(rows(followers).get(4), 5, 0);
        TestSupport.waitFor(() -> shown() instanceof SearchPeopleProfile
                && ((TextView) view(R.id.followings)).getText().toString().equals("2"));
        view(R.id.followinglayout).performClick();
        final ListView followings = list(R.id.followeing);
        TestSupport.waitFor(() -> texts(followings, R.id.namee).equals("[Cara Moss, Anna Kent]"));

        // Unfollowing Cara from Ben's list stops Anna following her, not Ben.
        rows(followings).get(0).findViewById(R.id.followimg).performClick();
        TestSupport.waitFor(() -> "User unfollowed sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.post(Aber_Constant.Followings, "user_id", "1").contains("\"username\":\"cara_m\""));
        assertTrue(TestSupport.post(Aber_Constant.Followings, "user_id", "2").contains("\"username\":\"cara_m\""));

        // A following's row opens that user's profile.
        followings.performItemClick(rows(followings).get(0), 1, 0);
        TestSupport.waitFor(() -> shown() instanceof SearchPeopleProfile
                && ((TextView) view(R.id.fullNameTexTView)).getText().toString().equals("Cara Moss"));
    }
}
