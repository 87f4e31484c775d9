package aber.com.aber.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first activity becomes visible)
 * and when it leaves it (its last visible activity stops).
 */
public class AppForegroundStateManager {

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppForegroundStateChange(AppForegroundState newState);
    }

    private static AppForegroundStateManager instance;

    private final List<OnAppForegroundStateChangeListener> listeners = new ArrayList<>();
    /**
     * Listeners hear only the 0 to 1 and 1 to 0 changes of this count. Each onActivityVisible
     * needs a matching onActivityNotVisible: one extra "not visible" call leaves the count at -1,
     * and the next visible activity then brings it only to 0, with no notice.
     */
    private int visibleActivities = 0;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static AppForegroundStateManager getInstance() {
        if (instance == null) {
            instance = new AppForegroundStateManager();
        }
        return instance;
    }

    /**
     * A listener added while the app is in the foreground is told so at once.
     */
    public void addListener(OnAppForegroundStateChangeListener listener) {
        listeners.add(listener);
        if (visibleActivities > 0) {
            listener.onAppForegroundStateChange(AppForegroundState.IN_FOREGROUND);
        }
    }

    public void onActivityVisible(Activity activity) {
        visibleActivities++;
        if (visibleActivities == 1) {
            notifyListeners(AppForegroundState.IN_FOREGROUND);
        }
    }

    public void onActivityNotVisible(Activity activity) {
        visibleActivities--;
        if (visibleActivities == 0) {
            notifyListeners(AppForegroundState.NOT_IN_FOREGROUND);
        }
    }

    private void notifyListeners(AppForegroundState state) {
        // Iterates over a copy, so a listener may add listeners during the call without breaking
        // the loop.
        for (OnAppForegroundStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onAppForegroundStateChange(state);
        }
    }
}
