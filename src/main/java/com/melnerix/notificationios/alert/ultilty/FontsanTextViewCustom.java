/*
 * Sets the light sans-serif system family on each instance inflated from layout XML, overriding
 * any typeface given there; the only constructor takes an AttributeSet.
 */
package com.melnerix.notificationios.alert.ultilty;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in its own typeface.
 */
public class FontsanTextViewCustom extends TextView {
    public FontsanTextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
