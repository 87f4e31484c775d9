package aber.com.aber.User_Profile;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.StartApp;
import aber.com.aber.TestSupport;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The app started for a signed-in user, and lookups in the screen that its frame shows. */
public class Screens {

    public final HomeScreen home;

    public Screens(String userId, String countryId) throws Exception {
        // Starting, then resetting, gives each test the seed data afresh. The login must come
        // before the launch so the app opens signed in.
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs(userId, countryId);
        home = (HomeScreen) StartApp.launch();
    }

    public Fragment shown() {
        // Idling runs pending fragment transactions, so the lookup sees the screen just opened.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public View view(int id) {
        return shown().getView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Robolectric leaves Activity.getCurrentFocus() unset: give it the view that has the focus. */
    public void focus() {
        shadowOf(home).setCurrentFocus(home.getWindow().getDecorView().findFocus());
    }

    public void click(int id) {
        // Sets the focus first, so click handlers that read the current focus get a view.
        focus();
        view(id).performClick();
        // Runs the work that the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ListView inside a pull-to-refresh list. */
    public ListView list(int id) {
        // Relies on the ListView being the wrapper's first child.
        return (ListView) ((ViewGroup) view(id)).getChildAt(0);
    }

    /** The texts that the shown screen shows. */
    public String texts() {
        return StartApp.visibleTexts(shown().getView());
    }

    /** The shown data rows of a list (its header and footer left out). */
    public static List<View> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position firstVisible + i. With 1 header, 2 rows and 1
            // footer, the count is 4 and only positions 1 and 2 are kept.
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The texts of one view of each row, e.g. "[Ben Hart, Hana Ito]". */
    public static String texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    /** The texts of one view of every row, as the list's adapter makes them, shown or not. */
    public static String allTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The wrapped adapter leaves out headers and footers, and a missing adapter gives "[]". A
        // null convertView makes every row anew.
        for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
            View row = adapter.getWrappedAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    public static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
