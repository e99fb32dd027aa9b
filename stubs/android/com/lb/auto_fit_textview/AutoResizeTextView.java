/*
 * Stand-in for com.lb.auto_fit_textview.AutoResizeTextView (served by no registry here): a plain
 * TextView; the item screen sizes its text itself.
 */
package com.lb.auto_fit_textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
