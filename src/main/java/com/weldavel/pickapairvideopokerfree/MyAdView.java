/*
 * LinearLayout subclass that adds no behaviour; the AttributeSet constructor lets XML layouts
 * inflate it.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyAdView extends LinearLayout {
    public MyAdView(Context context) {
        super(context);
    }

    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
