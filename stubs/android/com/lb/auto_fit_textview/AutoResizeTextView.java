/*
 * Stand-in for com.lb.auto_fit_textview.AutoResizeTextView (served by no registry here): a TextView
 * whose text shrinks until it fits its box. The text size set on it is the most; the autofit
 * library's AutofitHelper fits the text to the box's width on its lines, and the size is capped so
 * that those lines fit the box's height.
 */
package com.lb.auto_fit_textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

public class AutoResizeTextView extends TextView {

    private final AutofitHelper helper;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = AutofitHelper.create(this, attrs);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        float most = getTextSize();
        int height = getLayoutParams() == null ? -1 : getLayoutParams().height - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            Paint.FontMetrics line = getPaint().getFontMetrics();
            most = Math.min(most, most * height / ((line.bottom - line.top) * helper.getMaxLines()));
        }
        helper.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, most);
    }
}
