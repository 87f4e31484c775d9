/*
 * ImageView subclass that adds no behaviour; its only constructor is the one layout inflation
 * calls.
 */
package aber.com.aber.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
