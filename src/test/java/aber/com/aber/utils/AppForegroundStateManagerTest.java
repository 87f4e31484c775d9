/*
 * Checks under Robolectric that the foreground manager sends IN_FOREGROUND once while two
 * activities overlap on screen, and sends NOT_IN_FOREGROUND only after the last visible one is
 * hidden. It also checks that a listener added while the app is in the foreground is told so on
 * registration and then gets later changes like any other listener.
 */
package aber.com.aber.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static aber.com.aber.utils.AppForegroundStateManager.AppForegroundState.IN_FOREGROUND;
import static aber.com.aber.utils.AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundStateManagerTest {

    @Test
    public void tellsListenersWhenTheAppEntersAndLeavesTheForeground() {
        AppForegroundStateManager manager = new AppForegroundStateManager();
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        List<AppForegroundStateManager.AppForegroundState> early = new ArrayList<>();
        List<AppForegroundStateManager.AppForegroundState> late = new ArrayList<>();

        manager.addListener(early::add);
        // A new listener hears nothing while no activity has been visible.
        assertEquals(asList(), early);

        manager.onActivityVisible(first);
        // the next screen starts before the first one stops: the app stays in the foreground
        manager.onActivityVisible(second);
        manager.onActivityNotVisible(first);
        // Only one IN_FOREGROUND arrived, although two activities became visible and one of them
        // was then hidden.
        assertEquals(asList(IN_FOREGROUND), early);

        // registered while in the foreground, it learns so at once
        manager.addListener(late::add);
        assertEquals(asList(IN_FOREGROUND), late);

        manager.onActivityNotVisible(second);
        // Hiding the last visible activity reaches both listeners, so the late one is kept, not
        // only told the state once.
        assertEquals(asList(IN_FOREGROUND, NOT_IN_FOREGROUND), early);
        assertEquals(asList(IN_FOREGROUND, NOT_IN_FOREGROUND), late);
    }
}
