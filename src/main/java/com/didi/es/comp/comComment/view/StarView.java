/*
 * Draws the five stars as text views and keeps the chosen level. setLevel only recolours, lighting
 * each star whose index is below the level. A tap goes through setLevel and then the listener, so
 * only user taps are reported to the listener.
 */
package com.didi.es.comp.comComment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars: the first {@code level} are lit. While touch is enabled, tapping the n-th
 * star sets the level to n and tells the listener.
 */
public class StarView extends LinearLayout {

    public interface OnLevelChangeListener {
        void onLevelChanged(int level);
    }

    private static final int STAR_COUNT = 5;
    private int level;
    private boolean touchEnable = true;
    private OnLevelChangeListener listener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= STAR_COUNT; i++) {
            // Copied into a final local so each click lambda keeps its own level, from 1 to 5.
            final int starLevel = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(32);
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(v -> {
                // Once touch is disabled, a tap changes neither the level nor the listener.
                if (touchEnable) {
                    setLevel(starLevel);
                    if (listener != null) {
                        listener.onLevelChanged(starLevel);
                    }
                }
            });
            addView(star);
        }
        setLevel(0);
    }

    public void setLevel(int level) {
        this.level = level;
        // For level 3, indexes 0 to 2 turn gold and indexes 3 to 4 turn grey. Level 0 lights no
        // star, and any value above 5 lights all of them.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < level ? Color.parseColor("#FFB400") : Color.parseColor("#D8D8D8"));
        }
    }

    public int getLevel() {
        return level;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        this.listener = listener;
    }
}
