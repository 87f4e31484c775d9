package aber.com.aber.Home;

import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.TestSupport;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Answer_Details_FragmentTest {

    @Test
    public void anAnswerNotificationListsTheAnswersOfItsQuestion() {
        StubServer.reset();
        TestSupport.loginAs("2", "1");
        GcmBroadcastReceiver.notification_type = "Answer";
        TestSupport.signApp();
        GcmBroadcastReceiver.ques_id = "1";
        final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        final Fragment[] shown = new Fragment[1];
        TestSupport.waitFor(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.frame)) instanceof Answer_Details_Fragment
                && answers(shown[0]) != null);

        // Ben's park question has two answers, newest first.
        ListAdapter answers = answers(shown[0]);
        assertEquals(2, answers.getCount());
        TextView first = (TextView) answers.getView(0, null, (ViewGroup) shown[0].getView()).findViewById(R.id.tvAnswer);
        assertEquals("Richmond Park, and look out for the deer.", first.getText().toString());
    }

    static ListAdapter answers(Fragment fragment) {
        if (fragment.getView() == null) {
            return null;
        }
        ViewGroup pullToRefresh = (ViewGroup) fragment.getView().findViewById(R.id.contacts_list);
        ListAdapter adapter = ((ListView) pullToRefresh.getChildAt(0)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }
}
