package aber.com.aber.Home;

import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.MyProfile;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {

    @Test
    public void showsTheLikesOnTheUsersAnswersAndGoesBack() {
        StubServer.ensureStarted();
        StubServer.reset();
        TestSupport.loginAs("1", "1");
        GcmBroadcastReceiver.notification_type = "a";
        TestSupport.signApp();
        final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.ivProfilee).performClick();
        TestSupport.waitFor(() -> home.findViewById(R.id.ivCoin) != null);

        home.findViewById(R.id.ivCoin).performClick();
        // Anna's answers have 5 likes in the seed.
        TestSupport.waitFor(() -> home.findViewById(R.id.tvPoints) != null
                && "5".equals(((TextView) home.findViewById(R.id.tvPoints)).getText().toString()));

        home.findViewById(R.id.ivBack).performClick();
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MyProfile);
    }
}
