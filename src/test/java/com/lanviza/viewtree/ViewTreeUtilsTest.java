/*
 * Tests ViewTreeUtils on a small vertical layout holding a label, a password field and a button,
 * measured and laid out by hand inside a visible Robolectric activity. It covers the text
 * description of the tree and lookup by class and by screen point. It also covers snapshots, which
 * hide password text, leave out the views a ViewMaskFilter picks and drop views that are not
 * shown.
 */
package com.lanviza.viewtree;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviza.privacy.masking.ViewMaskFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeUtilsTest {

    private LinearLayout root;
    private TextView label;
    private EditText password;
    private Button secret;

    @Before
    public void layOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(activity);
        label.setText("Hello");
        password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText("pw");
        secret = new Button(activity);
        secret.setText("card");
        root.addView(label, new LinearLayout.LayoutParams(200, 50));
        root.addView(password, new LinearLayout.LayoutParams(200, 50));
        root.addView(secret, new LinearLayout.LayoutParams(200, 50));
        activity.setContentView(root);
        // Measuring and laying out by hand gives each child its 200x50 box, stacked from the top,
        // so the screen hit-tests below have real bounds to work on.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);
    }

    @Test
    public void describesAndFindsViews() {
        String tree = ViewTreeUtils.describeViewTree(root);
        assertTrue(tree, tree.contains("TextView.text='Hello'"));
        // Each child gets its own line, indented four spaces under the root.
        assertTrue(tree, tree.contains("\n    class android.widget.EditText"));
        List found = ViewTreeUtils.findViewsByClass(root, TextView.class);
        // The count is three, not one, because EditText and Button both extend TextView, so the
        // lookup counts subclasses too.
        assertEquals(3, found.size());
        int[] loc = new int[2];
        password.getLocationOnScreen(loc);
        // A point 10 pixels inside the password field's top-left corner, in screen coordinates,
        // resolves to that field itself and not to the enclosing root.
        assertSame(password, ViewTreeUtils.findViewAt(root, loc[0] + 10, loc[1] + 10));
        // A point outside every view gives null.
        assertEquals(null, ViewTreeUtils.findViewAt(root, -1, -1));
    }

    @Test
    public void snapshotMasksPasswordsAndFilteredViews() {
        ViewMaskFilter filter = new ViewMaskFilter() {
            @Override
            public boolean shouldMask(View view) {
                return view == secret;
            }
        };
        ViewSnapshot app = ViewTreeUtils.snapshotViews(Collections.singletonList(root), filter, 400, 400);
        // The top snapshot holds one entry for the single root passed in, and the rows are that
        // root's children.
        List<ViewSnapshot> rows = app.getChildren().get(0).getChildren();
        // There are two rows, not three: the button the filter picks is left out of the snapshot
        // rather than shown masked.
        assertEquals(2, rows.size());
        assertEquals("Hello", rows.get(0).getText());
        // Password text always comes out as five asterisks whatever its length: "pw" has two
        // characters, and "1234" below has four.
        assertEquals("*****", rows.get(1).getText());
        // A numeric PIN field is masked as well.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setText("1234");
        rows = ViewTreeUtils.snapshotViews(Collections.singletonList(root), filter, 400, 400)
                .getChildren().get(0).getChildren();
        assertEquals("*****", rows.get(1).getText());
        secret.setVisibility(View.INVISIBLE);
        label.setVisibility(View.GONE);
        rows = ViewTreeUtils.snapshotViews(Collections.singletonList(root), filter, 400, 400)
                .getChildren().get(0).getChildren();
        // The GONE label drops out, leaving only the password row. The button was already left out
        // by the filter, so making it INVISIBLE changes no count here.
        assertEquals(1, rows.size());
    }
}
