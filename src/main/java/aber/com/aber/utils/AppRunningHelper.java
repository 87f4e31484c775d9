/*
 * Checks whether any running app process has exactly the given name, using the ActivityManager's
 * process list.
 */
package aber.com.aber.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class AppRunningHelper {

    public static boolean isAppRunning(Context context, String packagename) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        // A null list means no match, so the method returns false.
        if (l != null) {
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo inf = (ActivityManager.RunningAppProcessInfo) i.next();
                // Case-sensitive exact match, so a process named pkg:remote does not match pkg.
                if (inf.processName.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }
}
