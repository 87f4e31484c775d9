/*
 * Checks that a header text view built from only a context takes its typeface from the
 * MONTSERRAT-BOLD.TTF asset. Its typeface must differ from a plain TextView's default and equal
 * one created from that asset.
 */
package aber.com.aber.customwidget;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TextViewRegular_HeaderTest {

    @Test
    public void takesItsTypefaceFromTheAsset() {
        TextView header = new TextViewRegular_Header(RuntimeEnvironment.getApplication());
        Typeface bold = Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "MONTSERRAT-BOLD.TTF");
        assertNotEquals(new TextView(RuntimeEnvironment.getApplication()).getTypeface(), header.getTypeface());
        assertEquals(bold, header.getTypeface());
    }
}
