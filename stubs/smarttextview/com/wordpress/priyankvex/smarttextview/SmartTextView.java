// Stand-in for SmartTextView (com.wordpress.priyankvex.smarttextview), which no registry serves: a
// TextView that, with mention detection on, shows each @word in the mention colour and reports a tap
// on it to the SmartTextCallback's mentionClick with the word, "@" included.
package com.wordpress.priyankvex.smarttextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartTextView extends TextView {

    private static final Pattern MENTION = Pattern.compile("@\\w+");

    private boolean detectMentions;
    private int mentionColor = Color.BLUE;
    private SmartTextCallback callback;
    private ClickableSpan pressed;

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMentionColorCode(String colorCode) {
        mentionColor = Color.parseColor(colorCode);
    }

    public void setDetectMentions(boolean detectMentions) {
        this.detectMentions = detectMentions;
    }

    public void setSmartTextCallback(SmartTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!detectMentions || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            final String mention = matcher.group();
            spannable.setSpan(new ForegroundColorSpan(mentionColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.mentionClick(mention);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /** A tap (down and up on the same mention) clicks that mention; other touches go to the TextView. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            ClickableSpan span = spanAt(event.getX(), event.getY());
            if (action == MotionEvent.ACTION_DOWN) {
                pressed = span;
            } else if (span != null && span == pressed) {
                pressed = null;
                span.onClick(this);
                return true;
            }
            if (span != null) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan spanAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, lineX);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
