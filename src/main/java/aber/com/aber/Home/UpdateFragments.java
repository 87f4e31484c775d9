/*
 * Swaps screen fragments in and out of a container and pops them again. The constructor stores the
 * activity in a static field that every later call shares. backSetFragment and removeAllFragments
 * read it, so an instance must first be created with a FragmentActivity. setFragment works only
 * from the transaction it is given.
 */
package aber.com.aber.Home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows the screens' fragments in a container of the activity given at creation, keeping them on
 * its back stack.
 */
public class UpdateFragments {

    /**
     * Cast to FragmentActivity on each use, so any other Activity causes ClassCastException.
     */
    private static Activity activity;

    public UpdateFragments(Activity activity) {
        UpdateFragments.activity = activity;
    }

    public static void setFragment(FragmentTransaction ft, Fragment fragment, int containerId) {
        ft.replace(containerId, fragment);
        // Recording the replace on the back stack lets backSetFragment or the back key undo it.
        ft.addToBackStack(null);
        ft.commit();
    }

    public static void backSetFragment(FragmentTransaction ft, int containerId) {
        fragmentManager().popBackStack();
    }

    public static void removeAllFragments() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every stacked transaction, not just the
        // top one.
        fragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private static FragmentManager fragmentManager() {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }
}
