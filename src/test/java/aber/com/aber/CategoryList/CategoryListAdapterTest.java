/*
 * Robolectric test of the home screen's category filter. It opens HomeScreen through Screens, taps
 * the filter icon and waits for the category RecyclerView and its adapter. It lays the list out,
 * taps the second row and checks three results: the choice stored in SharedPreferences, a static
 * notification type, and the HomeScreen intent started with the category id.
 */
package aber.com.aber.CategoryList;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.Screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListAdapterTest {

    @Test
    public void tappedCategoryIsKeptAndFiltersTheHomeFeed() throws Exception {
        final HomeScreen home = new Screens("1", "1").home;
        TestSupport.waitFor(() -> home.findViewById(R.id.categoryFilterImageView) != null);
        home.findViewById(R.id.categoryFilterImageView).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.categoryListRecyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.categoryListRecyclerView)).getAdapter() != null);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.categoryListRecyclerView);
        // A RecyclerView creates view holders only once it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Adapter position 1 must be Sports, which the later assertions expect to have category id
        // "2".
        View sports = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sports", ((TextView) sports.findViewById(R.id.categoryNameTextView)).getText().toString());
        // Clearing the static field first makes sure the "a" checked below comes from this click
        // and not from state left over from earlier.
        GcmBroadcastReceiver.notification_type = "";
        sports.performClick();

        SharedPreferences prefs = home.getSharedPreferences("categoryPreferences", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("categoryPosition", -1));
        assertEquals("2", prefs.getString("categoryId", null));
        assertEquals("a", GcmBroadcastReceiver.notification_type);
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // checked only once this way.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("categoryId"));
    }
}
