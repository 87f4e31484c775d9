package aber.com.aber.CreatePost;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.TestSupport;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.JSONParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTextActivityTest {

    PostTextActivity activity;

    @Before
    public void setUp() {
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("lat", "51.5074").putString("lon", "-0.1278").commit();
        activity = Robolectric.buildActivity(PostTextActivity.class).setup().get();
    }

    @Test
    public void postsTheQuestionUnderTheTappedCategoryAndOpensTheFeed() throws Exception {
        final ListView categories = (ListView) activity.findViewById(R.id.categoryListView);
        TestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        categories.performItemClick(null, 2, 2);
        SharedPreferences chosen = activity.getSharedPreferences("categoryPreferences", Context.MODE_PRIVATE);
        assertEquals(2, chosen.getInt("categoryPosition", -1));
        assertEquals("3", chosen.getString("categoryId", null));

        PostTextActivity.edPostAnswer.setText("Which phone has the best battery?");
        ((Switch) activity.findViewById(R.id.anonymousSwitch)).setChecked(true);
        activity.findViewById(R.id.btnPost).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(200, next.getIntExtra("is_posted", 0));
        assertEquals("a", GcmBroadcastReceiver.notification_type);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", "1"));
        params.add(new BasicNameValuePair("country_id", "1"));
        params.add(new BasicNameValuePair("category", "3"));
        JSONObject newest = new JSONParser().makeHttpRequest(Aber_Constant.get_most_recent_questions + "?page=1", "POST", params)
                .getJSONObject("questions").getJSONArray("data").getJSONObject(0);
        assertEquals("Which phone has the best battery?", newest.getString("question"));
        assertEquals("1", newest.getString("is_anonymous"));
        assertEquals("51.5074", newest.getString("latitude"));
    }

    @Test
    public void refusesAnEmptyQuestion() {
        PostTextActivity.edPostAnswer.setText("   ");
        activity.findViewById(R.id.btnPost).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.enter_question), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAtSignOffersTheUsersPeopleAndATapMentionsOne() {
        final ListView users = (ListView) activity.findViewById(R.id.userListView);
        TestSupport.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        assertTrue(((MultiAutoCompleteTextView) PostTextActivity.edPostAnswer).getAdapter().getCount() > 0);

        PostTextActivity.edPostAnswer.setText("Any tips @");
        assertEquals(View.VISIBLE, users.getVisibility());
        users.getAdapter().getView(0, null, users).findViewById(R.id.userListLayout).performClick();

        String username = ((aber.com.aber.getUsersListUtils.UserListPojo) users.getAdapter().getItem(0)).getUser_name();
        assertEquals("Any tips @" + username, PostTextActivity.edPostAnswer.getText().toString());
        assertEquals(View.GONE, users.getVisibility());
    }
}
