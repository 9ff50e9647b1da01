/*
 * Wraps one drawable resource as an ImageSpan aligned with the text baseline rather than the
 * bottom of the line.
 */
package com.lorvovex.youhui.ui.widget;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * The source badge put before a goods title, sized to the text.
 */
public class SourceIconSpan extends ImageSpan {
    public SourceIconSpan(Context context, int drawableRes) {
        super(context, drawableRes, ALIGN_BASELINE);
    }
}
