/*
 * Tests the static helpers of UpdateFragments on a bare FragmentActivity whose whole content is
 * one FrameLayout. setFragment adds to the back stack, backSetFragment pops one entry and
 * removeAllFragments empties it. After each step the main looper is idled, so committed
 * transactions have run before the asserts.
 */
package aber.com.aber.Home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentsTest {

    /**
     * Id given to the frame built in the test; every helper call targets this one container.
     */
    private static final int FRAME = 0x7f0f0001;

    @Test
    public void keepsShownFragmentsOnTheBackStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(FRAME);
        activity.setContentView(frame);
        // Built with the activity before any static helper is called; the instance itself is not
        // kept.
        new UpdateFragments(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment home = new Fragment();
        Fragment profile = new Fragment();

        UpdateFragments.setFragment(fm.beginTransaction(), home, FRAME);
        UpdateFragments.setFragment(fm.beginTransaction(), profile, FRAME);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(profile, fm.findFragmentById(FRAME));
        // Two shown fragments give two back stack entries, one per setFragment call.
        assertEquals(2, fm.getBackStackEntryCount());

        UpdateFragments.backSetFragment(fm.beginTransaction(), FRAME);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, fm.findFragmentById(FRAME));
        assertEquals(1, fm.getBackStackEntryCount());

        UpdateFragments.setFragment(fm.beginTransaction(), new Fragment(), FRAME);
        // Called right after a third setFragment, with no idle in between; the one idle that
        // follows must still leave no entries and no fragment in the frame.
        UpdateFragments.removeAllFragments();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertNull(fm.findFragmentById(FRAME));
    }
}
