package com.didi.es.biz.common.home.v3.home.tab.tabwidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round red badge on a tab: a count in white, or a bare dot without text.
 */
public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.parseColor("#FA3C3C"));
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    /** A white ring of the given width in pixels around the badge; 0 takes it away. */
    public void setStrokeWidth(int strokeWidth) {
        background.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }
}
