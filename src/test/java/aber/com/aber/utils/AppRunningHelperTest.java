/*
 * Checks that isAppRunning finds the test application's own process by its package name, but not a
 * name with the ":push" suffix.
 */
package aber.com.aber.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRunningHelperTest {

    @Test
    public void findsTheAppsOwnProcessOnly() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppRunningHelper.isAppRunning(context, "aber.com.aber"));
        assertFalse(AppRunningHelper.isAppRunning(context, "aber.com.aber:push"));
    }
}
