package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bubble of a car route: its label, the description (distance and time) and an extra line,
 * on the background of one of the bubble's four corner forms.
 */
public class RouteCollisionMarkerView extends LinearLayout {

    private final TextView labelView;
    private final TextView descriptionView;
    private final TextView extraView;

    public RouteCollisionMarkerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        labelView = addLine(context);
        descriptionView = addLine(context);
        extraView = addLine(context);
    }

    private TextView addLine(Context context) {
        TextView line = new TextView(context);
        line.setTextColor(Color.WHITE);
        addView(line);
        return line;
    }

    /**
     * @param largeText the passenger's large-text mode: every line one size bigger
     */
    public void setContent(int backgroundRes, String label, String description, String extra, boolean largeText) {
        setBackgroundResource(backgroundRes);
        float size = largeText ? 16 : 12;
        show(labelView, label, size);
        show(descriptionView, description, size);
        show(extraView, extra, size);
    }

    private static void show(TextView view, String text, float size) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
