package com.didi.sdk.view.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tip bubble: dark rounded background, white text. A TipsContainer places it next to a view.
 */
public class TipsView extends TextView {

    public TipsView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (8 * density);
        setPadding(padH, padV, padH, padV);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6222222);
        bg.setCornerRadius(6 * density);
        setBackground(bg);
    }

    public void setTips(CharSequence tips) {
        setText(tips);
    }

    /** Removes the tip from the container that shows it. */
    public void detachFromContainer() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
