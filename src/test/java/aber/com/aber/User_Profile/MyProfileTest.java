/*
 * Exercises the signed-in user's own profile screen, launched through Screens against the
 * StubServer. It covers the counts and their cards, the rows that open each list, the coin and the
 * gear, the zero-count toasts, a server that is down, and a gallery picture that goes through
 * GetProfilePicPopUp to the server and back. Each test starts a fresh app on reset server data and
 * opens the profile from the home screen's icon. Loads run asynchronously, so the tests poll with
 * waitFor. The static picture fields on MyProfile are state that the pop-up and the profile share.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.MyPoints;
import aber.com.aber.MyAnswers.MyAnswersFragementy;
import aber.com.aber.MyQuestions.MyQuestionsList_Fragment;
import aber.com.aber.R;
import aber.com.aber.Settings.SettingsFragment;
import aber.com.aber.TestSupport;
import aber.com.aber.UserActions.Followings;
import aber.com.aber.UserActions.followers;
import aber.com.aber.info.Aber_Constant;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

import static aber.com.aber.TestSupport.waitFor;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private static void openMyProfile(Screens s) {
        s.home.findViewById(R.id.ivProfilee).performClick();
        // The name must also be non-empty, because the fragment can be in the frame before its
        // data arrive; a type check alone would let the assertions read empty fields.
        waitFor(() -> s.shown() instanceof MyProfile && !s.text(R.id.username).isEmpty());
    }

    /** Each count card shows its number and its whole label (the card's last view). */
    static void cardsShowWholeLabels(Screens s, int... cards) {
        for (int id : cards) {
            ViewGroup card = (ViewGroup) s.view(id);
            // The label is taken as the card's last child, so this check relies on the layout
            // keeping it last. A height below the text layout's height means the label is clipped,
            // and the failure message names the clipped text.
            TextView label = (TextView) card.getChildAt(card.getChildCount() - 1);
            assertTrue(label.getText() + " cut", label.getHeight() >= label.getLayout().getHeight());
        }
    }

    private static Bitmap picture(ImageView view) {
        Drawable d = view.getDrawable();
        // Gives null for a missing drawable or for any drawable that is not a BitmapDrawable, so
        // callers can poll until a loaded bitmap is in place.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void profileShowsTheCountsAndEachRowOpensItsList() throws Exception {
        // Signs in as user 1, whose server data give the name Anna Kent, in country 1.
        Screens s = new Screens("1", "1");
        openMyProfile(s);
        assertEquals("Anna Kent", s.text(R.id.username));
        assertEquals("anna_k", s.text(R.id.userNameTexTView));
        assertEquals("Walker, cook and amateur musician.", s.text(R.id.biotext));
        // followers, followings, questions, answers (her anonymous answer included)
        assertEquals("5 2 2 4", s.text(R.id.follow) + " " + s.text(R.id.followings) + " "
                + s.text(R.id.questionss) + " " + s.text(R.id.ans));
        cardsShowWholeLabels(s, R.id.followerlayout, R.id.followeringlayout, R.id.questionlayout, R.id.answerslayout);

        s.click(R.id.questionlayout);
        waitFor(() -> s.shown() instanceof MyQuestionsList_Fragment && s.texts().contains("What is this dish called?"));
        // Each list replaces the profile in the frame, so the profile is reopened from the home
        // icon before the next row is tapped.
        openMyProfile(s);
        s.click(R.id.answerslayout);
        waitFor(() -> s.shown() instanceof MyAnswersFragementy
                && s.texts().contains("Look at refurbished ThinkPads, @cara_m, they are great value."));
        openMyProfile(s);
        s.click(R.id.followerlayout);
        waitFor(() -> s.shown() instanceof followers && s.texts().contains("Dev Patel"));
        openMyProfile(s);
        s.click(R.id.followeringlayout);
        waitFor(() -> s.shown() instanceof Followings && s.texts().contains("Cara Moss"));

        // The coin shows her points (likes on her answers), as My points does; the gear opens the settings.
        openMyProfile(s);
        assertEquals("5", s.text(R.id.count_point));
        s.click(R.id.ivCoin);
        waitFor(() -> s.shown() instanceof MyPoints && s.text(R.id.tvPoints).equals("5"));
        openMyProfile(s);
        s.click(R.id.setting);
        // There is no wait here: click idles the main looper, and shown() idles it again, so the
        // fragment swap has already happened.
        assertTrue(s.shown() instanceof SettingsFragment);
    }

    @Test
    public void aCountOfZeroToastsInsteadOfOpening() throws Exception {
        Screens s = new Screens("8", "1");   // Hana: no followers, no answers
        openMyProfile(s);
        s.click(R.id.followerlayout);
        waitToast("No followers yet");
        s.click(R.id.answerslayout);
        waitToast("No answers yet");
        // A zero count only toasts, so the profile must still be the fragment in the frame.
        assertTrue(s.shown() instanceof MyProfile);
    }

    @Test
    public void aFailedLoadOrUploadClosesItsDialogAndTheProfileStays() throws Exception {
        Screens s = new Screens("1", "1");
        // Stopping the server makes every request fail. The finally block restarts it so that
        // later tests still have a server.
        StubServer.stop();
        try {
            s.home.findViewById(R.id.ivProfilee).performClick();
            // The profile load fails, and the test only passes if the progress dialog is dismissed
            // on that failure path too.
            waitFor(() -> s.shown() instanceof MyProfile && !((MyProfile) s.shown()).progress_dialog.isShowing());
            // A picture handed back by the picture pop-up is uploaded when the profile resumes.
            MyProfile.user_pic_bitmapp = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
            // Pausing and then resuming the home activity runs the profile's resume handling,
            // which picks up the static bitmap.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(s.home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(s.home);
            // The bitmap field must end up null and the dialog closed, even though the upload
            // failed.
            waitFor(() -> MyProfile.user_pic_bitmapp == null && !((MyProfile) s.shown()).progress_dialog.isShowing());
            // Edit profile still opens, with no stored name to fill in.
            s.click(R.id.editProfile);
            waitFor(() -> s.shown() instanceof EditProfile && !((EditProfile) s.shown()).progress_dialog.isShowing());
        } finally {
            StubServer.ensureStarted();
        }
    }

    @Test
    public void aGalleryPictureShowsIsUploadedAndComesBackFullSize() throws Exception {
        Screens s = new Screens("1", "1");
        openMyProfile(s);
        s.click(R.id.camera);
        // The camera icon starts an activity, not a fragment. Robolectric only records that
        // intent, so the test builds the named activity from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The home activity is paused first, so the later resume behaves like a return from the
        // pop-up.
        instrumentation.callActivityOnPause(s.home);
        GetProfilePicPopUp popUp = (GetProfilePicPopUp) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        // The gallery answers with a 48x36 picture.
        popUp.findViewById(R.id.tvGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(popUp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Bitmap chosen = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
        // A solid colour lets the last pixel check recognise this same picture after its trip
        // through the server.
        chosen.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        chosen.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/41");
        // The PNG bytes are registered under a content URI, so the pop-up gets them when it reads
        // that URI through its content resolver.
        shadowOf(popUp.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // As a gallery would, the pick result carries only the URI.
        shadowOf(popUp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(popUp.isFinishing());
        instrumentation.callActivityOnResume(s.home);

        // It shows on the profile at once and is uploaded.
        waitFor(() -> picture((ImageView) s.view(R.id.profileimg)) != null
                && picture((ImageView) s.view(R.id.profileimg)).getHeight() == 36);
        waitToast("Profile updated successfully");
        // Reads the profile straight from the server. A file name other than seed_avatar.png shows
        // that the upload stored a new image.
        String file = new JSONObject(TestSupport.post(Aber_Constant.get_profile_info, "user_id", "1"))
                .getJSONObject("profile").getString("profile_image");
        assertNotEquals("seed_avatar.png", file);

        // Opened again, the profile loads the picture that the server serves, and tapping it shows it full size.
        openMyProfile(s);
        ImageView shown = (ImageView) s.view(R.id.profileimg);
        // Besides the image view, waits for the static MyProfile.bitmap to be set before the
        // picture is tapped.
        waitFor(() -> picture(shown) != null && picture(shown).getHeight() == 36 && MyProfile.bitmap != null);
        s.click(R.id.profileimg);
        Bitmap full = picture((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.profileImageView));
        assertEquals(48, full.getWidth());
        assertEquals(36, full.getHeight());
        int pixel = full.getPixel(24, 18);
        // Red and blue must each lie within 12 of the 40 and 200 painted earlier, because the
        // picture is stored as JPEG (its bytes start FF D8), which does not keep colours exactly.
        // The pixel in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.blue(pixel) - 200) < 12 && Math.abs(Color.red(pixel) - 40) < 12);
    }
}
