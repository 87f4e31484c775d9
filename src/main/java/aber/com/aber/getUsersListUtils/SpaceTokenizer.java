/*
 * Splits a MultiAutoCompleteTextView's text into space-separated tokens. It finds where the word
 * under the cursor starts and ends, and appends a space after a chosen completion so the next word
 * starts fresh.
 */
package aber.com.aber.getUsersListUtils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back to just after the previous space, then skips any spaces. For "hi @bo" with
        // the cursor at 6, this stops at index 3, the "@".
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }
    /**
     * The token ends at the first space at or after the cursor, or at the end of the text.
     */
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        } else {
            // Spanned input becomes a SpannableString with a space appended. A blue colour span is
            // added, and the original spans are copied across so existing styling survives.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                sp.setSpan(new ForegroundColorSpan(Color.BLUE), 15, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            } else {
                // Plain text just gets one trailing space.
                return text + " ";
            }
        }
    }
}
