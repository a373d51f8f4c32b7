package com.didi.es.base.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * The search pages' view helpers: showing, enabling and the start or end point's colour of a
 * label; showing and hiding as {@link ViewUtils}.
 */
public final class ViewUtils2 {

    private static final int START_POINT_COLOR = Color.parseColor("#27C286");
    private static final int END_POINT_COLOR = Color.parseColor("#FF7F41");

    private ViewUtils2() {
    }

    public static void show(View view) {
        ViewUtils.show(view);
    }

    public static void hide(View view) {
        ViewUtils.hide(view);
    }

    /** Clickable and drawn at full strength. */
    public static void enable(View view) {
        if (view != null) {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /** Not clickable and drawn faded. */
    public static void disable(View view) {
        if (view != null) {
            view.setEnabled(false);
            view.setAlpha(0.4f);
        }
    }

    public static void setStartPointStyle(TextView view) {
        if (view != null) {
            view.setTextColor(START_POINT_COLOR);
        }
    }

    public static void setEndPointStyle(TextView view) {
        if (view != null) {
            view.setTextColor(END_POINT_COLOR);
        }
    }
}
