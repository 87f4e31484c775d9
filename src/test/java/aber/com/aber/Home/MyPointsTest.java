/*
 * Drives the home screen from the profile to the points view and back. It checks that the points
 * shown equal the like total of the user's answers, and that the back button puts MyProfile back
 * in the frame.
 */
package aber.com.aber.Home;

import aber.com.aber.R;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.MyProfile;
import aber.com.aber.User_Profile.Screens;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {

    @Test
    public void showsTheLikesOnTheUsersAnswersAndGoesBack() throws Exception {
        final HomeScreen home = new Screens("1", "1").home;
        home.findViewById(R.id.ivProfilee).performClick();
        // The profile click must first load the view that holds ivCoin, so the test waits for it
        // before clicking.
        TestSupport.waitFor(() -> home.findViewById(R.id.ivCoin) != null);

        home.findViewById(R.id.ivCoin).performClick();
        // Anna's answers have 5 likes in the seed.
        TestSupport.waitFor(() -> home.findViewById(R.id.tvPoints) != null
                && "5".equals(((TextView) home.findViewById(R.id.tvPoints)).getText().toString()));

        home.findViewById(R.id.ivBack).performClick();
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MyProfile);
    }
}
