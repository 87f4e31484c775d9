/*
 * A single check that decides, one view at a time, whether that view should be masked.
 */
package com.lanviza.privacy.masking;

import android.view.View;

public interface ViewMaskFilter {

	boolean shouldMask( View view );
}
