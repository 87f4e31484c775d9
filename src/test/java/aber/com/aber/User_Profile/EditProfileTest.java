/*
 * Tests the profile edit screen reached from MyProfile, using Screens for user 1 against the stub
 * server. openEditProfile returns only after the screen's country list and username status have
 * loaded, and update clears earlier toasts before tapping update and waiting for the expected one.
 * The first test walks the field rules, the country picker, the description limit and a saved
 * update. The second stops the server and checks that each request's progress dialog closes while
 * the screen stays. The third covers the username dialog's local checks, a name the server
 * refuses, and the server's limit on renaming again.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.R;
import aber.com.aber.TestSupport;
import aber.com.aber.info.Aber_Constant;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static aber.com.aber.TestSupport.waitFor;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** Opens MyProfile and, from it, EditProfile once its countries and username status are in. */
    private static EditProfile openEditProfile(Screens s) {
        s.home.findViewById(R.id.ivProfilee).performClick();
        // A non-empty username means MyProfile has loaded the profile before edit is tapped.
        waitFor(() -> s.shown() instanceof MyProfile && !s.text(R.id.username).isEmpty());
        s.click(R.id.editProfile);
        EditProfile edit = (EditProfile) s.shown();
        // Five is the stub's country count, the same five the picker lists below; a non-null
        // update message means the username status request has answered.
        waitFor(() -> edit.countrydata.size() == 5 && edit.userName_Update_message != null);
        return edit;
    }

    private static void update(Screens s, String expectedToast) {
        // Clearing toasts means the toast waited for must be one that this tap produced.
        ShadowToast.reset();
        s.click(R.id.update);
        waitToast(expectedToast);
    }

    /**
     * Builds n copies of 'a'; for example, repeat(150) gives 150 characters.
     */
    private static String repeat(int n) {
        char[] c = new char[n];
        Arrays.fill(c, 'a');
        return new String(c);
    }

    @Test
    public void fieldsAreFilledEachRuleRefusesAndUpdateSaves() throws Exception {
        Screens s = new Screens("1", "1");
        openEditProfile(s);
        // Every field is filled from the stored profile before any edit.
        assertEquals("Anna|Kent|United Kingdom|Walker, cook and amateur musician.|anna_k",
                s.text(R.id.firstname) + "|" + s.text(R.id.lastname) + "|" + s.text(R.id.country) + "|"
                        + s.text(R.id.description) + "|" + s.text(R.id.userNameTextView));

        EditText first = (EditText) s.view(R.id.firstname);
        EditText last = (EditText) s.view(R.id.lastname);
        // Each rule is broken and then fixed before the next one, since the test expects a single
        // toast naming the field that is currently wrong.
        first.setText("");
        update(s, "Please enter your first name");
        first.setText("Ann4");
        update(s, "First name cannot contain numbers");
        first.setText("Annie");
        last.setText("K3nt");
        update(s, "Last name cannot contain numbers");
        last.setText("Kent");
        ((EditText) s.view(R.id.country)).setText("");
        update(s, "Please select your country");

        // The picker lists the server's countries.
        s.click(R.id.country);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[United Kingdom, India, United States, Canada, Australia]",
                Arrays.toString(shadowOf(picker).getItems()));
        // Index 1 is the second item, India, which the server later stores as country_id "2".
        shadowOf(picker).clickOnItem(1);
        assertEquals("India", s.text(R.id.country));

        // The description counts down to its 200-character limit.
        EditText description = (EditText) s.view(R.id.description);
        description.setText(repeat(150));
        // 200 minus 150 leaves 50.
        assertEquals("50 characters left", s.text(R.id.charleft));
        description.setText(repeat(250));
        // The 250 typed characters are cut to 200, so 0 are left and a toast is shown.
        assertEquals(200, description.length());
        assertEquals("0 characters left", s.text(R.id.charleft));
        assertEquals("You can write at most 200 characters", ShadowToast.getTextOfLatestToast());
        description.setText("Loves hills.");

        update(s, "Profile updated successfully");
        // A successful save returns to MyProfile with the new first name.
        waitFor(() -> s.shown() instanceof MyProfile && s.text(R.id.username).equals("Annie Kent"));
        assertEquals("Loves hills.", s.text(R.id.biotext));
        // The server's stored profile confirms India's id, 2, from the pick above.
        assertEquals("2", new JSONObject(TestSupport.post(Aber_Constant.get_profile_info, "user_id", "1"))
                .getJSONObject("profile").getString("country_id"));
    }

    @Test
    public void failedRequestsCloseTheirDialogAndTheScreenStays() throws Exception {
        Screens s = new Screens("1", "1");
        EditProfile edit = openEditProfile(s);
        // The server stops only after the screen has loaded, so only the requests that follow
        // fail.
        StubServer.stop();
        try {
            s.click(R.id.editUserNameLayout);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.userNameEditText)).setText("anna_walks");
            dialog.findViewById(R.id.updateButton).performClick();
            // The failed username update must close its progress dialog.
            waitFor(() -> !edit.progress_dialog.isShowing());
            s.click(R.id.update);
            waitFor(() -> !edit.progress_dialog.isShowing());
            // A picture handed back by the picture pop-up is uploaded when the screen resumes.
            EditProfile.user_pic_bitmapp = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
            // Pausing and resuming the host activity runs the fragment's resume, which starts the
            // upload.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(s.home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(s.home);
            waitFor(() -> EditProfile.user_pic_bitmapp == null && !edit.progress_dialog.isShowing());
            // All three failures leave the same EditProfile on screen.
            assertSame(edit, s.shown());

            // Opened again, its username status request fails too.
            UpdateFragments.setFragment(s.home.getSupportFragmentManager().beginTransaction(), new EditProfile(), R.id.frame);
            waitFor(() -> s.shown() != edit && !((EditProfile) s.shown()).progress_dialog.isShowing());
        } finally {
            // Restarted in finally so later tests have a server even if a wait fails.
            StubServer.ensureStarted();
        }
    }

    @Test
    public void usernameDialogRefusesEmptySpacedAndTakenNamesAndRenamesOncePerMonth() throws Exception {
        Screens s = new Screens("1", "1");
        openEditProfile(s);
        s.click(R.id.editUserNameLayout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.findViewById(R.id.userNameEditText);
        assertEquals("anna_k", name.getText().toString());
        // Blank and spaced names are refused without a server call, so the toast is checked at
        // once, with no wait.
        name.setText("  ");
        dialog.findViewById(R.id.updateButton).performClick();
        assertEquals("please enter userName", ShadowToast.getTextOfLatestToast());
        name.setText("anna k");
        dialog.findViewById(R.id.updateButton).performClick();
        assertEquals("space not allowed.", ShadowToast.getTextOfLatestToast());
        // The stub server reports this name as taken.
        name.setText("Ben_H");
        dialog.findViewById(R.id.updateButton).performClick();
        waitToast("Username already taken");
        // After the server's refusal the dialog is closed.
        assertFalse(dialog.isShowing());

        s.click(R.id.editUserNameLayout);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Each tap on the row builds a new dialog.
        assertNotSame(dialog, again);
        ((EditText) again.findViewById(R.id.userNameEditText)).setText("anna_walks");
        // A free name is sent, and the server saves it.
        again.findViewById(R.id.updateButton).performClick();
        waitToast("Profile updated successfully");
        waitFor(() -> s.shown() instanceof MyProfile && s.text(R.id.userNameTexTView).equals("anna_walks"));

        // Changed now, the name can't be changed again for a while: the row only shows the server's message.
        openEditProfile(s);
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("You can change your username after "));
        ShadowToast.reset();
        s.click(R.id.editUserNameLayout);
        // Tapping the row repeats that message and opens no new dialog, so the latest dialog is
        // still the closed one.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
