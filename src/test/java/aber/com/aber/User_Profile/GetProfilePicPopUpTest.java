/*
 * Checks, under Robolectric, that a photo handed back by the camera is shared through static
 * fields of both profile screens, MyProfile and EditProfile, and that the pop-up then finishes.
 * The test taps the camera row and captures the intent started for a result. It then returns a
 * result that carries the bitmap under the "data" extra, as the camera would.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetProfilePicPopUpTest {

    @Test
    public void cameraPictureGoesToBothProfileScreens() {
        GetProfilePicPopUp popUp = Robolectric.buildActivity(GetProfilePicPopUp.class).setup().get();
        popUp.findViewById(R.id.tvCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(popUp).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The result goes back against the captured intent, so the pop-up's own result handler
        // runs just as it would after the camera.
        shadowOf(popUp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        assertSame(picture, MyProfile.user_pic_bitmapp);
        assertSame(picture, EditProfile.user_pic_bitmapp);
        assertEquals((byte) 0xFF, MyProfile.bytess[0]);   // JPEG start marker FF D8
        assertEquals((byte) 0xD8, MyProfile.bytess[1]);
        // assertSame, not assertEquals: both screens must hold the one array, so a change made
        // through either screen shows in the other.
        assertSame(MyProfile.bytess, EditProfile.bytess);
        assertTrue(popUp.isFinishing());
    }
}
