/*
 * TextView that, when inflated with attributes, switches its typeface to the "sans-serif-medium"
 * family in normal style.
 */
package com.melnerix.notificationios.alert.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in its own typeface.
 */
public class CustomTextFontIOS extends TextView {
    public CustomTextFontIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
