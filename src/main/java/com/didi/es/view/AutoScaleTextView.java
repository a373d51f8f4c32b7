/*
 * Resizes the font of a single-line text view so the text roughly fills its width. Text changes
 * and width changes both call refitText with the current text and a width. refitText subtracts the
 * horizontal padding and asks computeTextSize for a dp size based on width per character. It
 * applies that size only when it differs from the current size converted to dp.
 */
package com.didi.es.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.es.util.Logger;

/**
 *适用于单行文字。
 * 尽可能自动的增大/缩小文字以填充TextView。
 * 当文本长度变化和TextView尺寸变化时响应。
 */
public class AutoScaleTextView extends TextView {

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新调整文字大小的程序
     */
    private void refitText(String text, int textWidth) {
        Logger.debug("auto:refitText text=" + text + ",textWidth=" + textWidth);
        if (textWidth > 0) {
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            //动态调节textview的字体大小
            float size = computeTextSize(text, availableWidth);
            // getTextSize is in pixels, so dividing by density gives dp to compare with the dp
            // result of computeTextSize.
            float getSize = getTextSize() / getResources().getDisplayMetrics().density;
            Logger.debug("auto:computeSize 1 size=" + size + ",getSize=" + getSize);
            // Skipping an unchanged size avoids a needless setTextSize call. That call would
            // itself trigger layout.
            if (size != getSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
    }

    public float computeTextSize(String text, int textWidth) {
        // Empty or null text keeps the minimum of 10dp.
        float size = 10f;
        if (!TextUtils.isEmpty(text)) {
            int maxSize = 25;
            int minSize = 10;
            // Integer division drops the remainder before scaling. For example, 300px over 10
            // chars at density 2 gives 30 / 2 = 15dp, which stays within 10–25.
            size = (textWidth / text.length()) / getResources().getDisplayMetrics().density;
            // Clamping keeps the result within 10–25dp. For example, 600px over 5 characters at
            // density 2 gives 120 / 2 = 60dp, which is cut to 25.
            if (size > maxSize) {
                size = maxSize;
            }

            if (size < minSize) {
                size = minSize;
            }

        }
        return size;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        Logger.debug("auto:onTextChanged text=" + text);
        super.onTextChanged(text, start, before, after);
        // Before the first layout the width is 0, so no fit happens here. The later onSizeChanged
        // call does the fit.
        if (getWidth() > 0) {
            refitText(text.toString(), getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.debug("auto:onSizeChanged w=" + w + ",oldW=" + oldw);
        // Height-only changes leave the width unchanged and skip refitting.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
