/*
 * A text view that sizes and draws itself from the exact pixel bounds of its text at the current
 * text size, leaving out the font's usual top and bottom padding. calculateTextParams fills the
 * shared bounds rectangle. onMeasure uses that rectangle for the measured size, and onDraw shifts
 * it to the origin to place the baseline. Padding and the parent's measure limits are not applied.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Description:按文字实际边界测量和绘制，不带字体内边距
 */

public class DidipayFontTextView extends AppCompatTextView {

    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public DidipayFontTextView(Context context) {
        super(context);
    }

    public DidipayFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DidipayFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = calculateTextParams();
        int l = mBounds.left;
        int b = mBounds.bottom;
        // Example: bounds left 2, top -30, bottom 8 become 0,0 to 38 after the offset. The text is
        // then drawn at x = -2 with baseline y = 38 - 8 = 30, which puts the glyph tops at 0.
        mBounds.offset(-mBounds.left, -mBounds.top);

        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -l, mBounds.bottom - b, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        calculateTextParams();
        final int w = mBounds.right - mBounds.left;
        final int h = mBounds.bottom - mBounds.top;
        setMeasuredDimension(w, h);
    }

    private String calculateTextParams() {
        final String text = getText().toString();
        final int textLength = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(text, 0, textLength, mBounds);
        // Empty text is forced to zero width, so the view measures 0 wide.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }
}
