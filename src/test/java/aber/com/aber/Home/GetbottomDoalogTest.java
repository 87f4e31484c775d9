/*
 * Checks both choices of the sheet that the home screen's post button opens. Asking a question
 * starts the text post screen and finishes the sheet, and closing finishes it without starting
 * anything.
 */
package aber.com.aber.Home;

import aber.com.aber.CreatePost.PostTextActivity;
import aber.com.aber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetbottomDoalogTest {

    @Test
    public void askQuestionOpensThePostScreen() {
        GetbottomDoalog dialog = Robolectric.buildActivity(GetbottomDoalog.class).setup().get();
        dialog.findViewById(R.id.tvAskQuestion).performClick();

        // getNextStartedActivity takes the first intent this activity recorded, and only its
        // target class is compared.
        assertEquals(PostTextActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void closeJustCloses() {
        GetbottomDoalog dialog = Robolectric.buildActivity(GetbottomDoalog.class).setup().get();
        dialog.findViewById(R.id.tvClose).performClick();

        // Null means the close tap started no activity at all.
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }
}
