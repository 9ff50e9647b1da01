/*
 * Sets the default bold typeface after the superclass constructor has applied the XML attributes,
 * so any font or style given in layout XML is replaced. The one-argument constructor delegates
 * here, so views built in code are bold as well.
 */
package com.lorvovex.youhui.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView for prices, in bold.
 */
public class PriceFontTextView extends AppCompatTextView {
    public PriceFontTextView(Context context) {
        this(context, null);
    }

    public PriceFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
