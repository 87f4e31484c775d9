/*
 * A TextView that loads a bold font from the app's assets and applies it. Each of its three
 * constructors does this, so the font is the same whether the view comes from a layout or from
 * code.
 */
package aber.com.aber.customwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public  class TextViewRegular_Header extends TextView {

    public TextViewRegular_Header(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextViewRegular_Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRegular_Header(Context context) {
        super(context);
        init();
    }

    private void init() {

        // The asset is read again for every instance built; nothing here caches the Typeface.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "MONTSERRAT-BOLD.TTF");
        setTypeface(tf);
    }
}
