/*
 * A text view that resizes its font so a name fits its width, clamped between 12 and 24 dp. It
 * refits when the text changes after the view has a width, and when the width changes. Each time,
 * it estimates one character's width from the space left after padding, and applies that size only
 * when it differs from the current one.
 */
package com.didi.es.biz.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.es.base.util.LogUtils;

public class UsernameAutoScaleTextView extends TextView {

    private static final float MAX_TEXT_SIZE = 24f;

    // Minimum text size for this text view
    private static final float MIN_TEXT_SIZE = 12f;

    public UsernameAutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refitText(String text, int textWidth) {
        LogUtils.e("auto:refitText text="+text+",textWidth="+textWidth);
        if (textWidth > 0) {

            // Padding is removed so that only the content area is shared among the characters.
            float trySize = computeTextSize(text, textWidth - this.getPaddingLeft() - this.getPaddingRight());
            // getTextSize is in pixels, so dividing by density gives dp for comparison with
            // trySize.
            float fontSize = this.getTextSize() / getResources().getDisplayMetrics().density;
            LogUtils.e("auto:computeSize 1 size="+trySize+",getSize="+fontSize);
            if (trySize != fontSize) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,trySize);
            }
        }
    }

    public float computeTextSize(String text,int width){
        if(TextUtils.isEmpty(text))
            return MIN_TEXT_SIZE;
        // width / text.length() is integer division, done before the float divide. Example: width
        // 600 px, 7 characters and density 3 give 85 / 3 ≈ 28.3, clamped to 24. With 30
        // characters, 20 / 3 ≈ 6.7, raised to 12.
        float fontSize = width / text.length()/getResources().getDisplayMetrics().density;
        if (fontSize > MAX_TEXT_SIZE) {
            fontSize = MAX_TEXT_SIZE;
        }
        if (fontSize < MIN_TEXT_SIZE) {
            fontSize = MIN_TEXT_SIZE;
        }
        return fontSize;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        LogUtils.e("auto:onTextChanged text="+text);
        super.onTextChanged(text, start, before, after);
        // Before the first layout the width is 0, so the fit is left to onSizeChanged.
        if(getWidth() > 0){
            refitText(text.toString(), getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtils.e("auto:onSizeChanged w="+w+",oldW="+oldw);
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

}
