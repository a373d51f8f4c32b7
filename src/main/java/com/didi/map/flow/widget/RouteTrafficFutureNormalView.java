package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bubble that explains a jam that will clear soon ("future normal") on the selected route: its
 * text on the background of one of the bubble's four corner forms.
 */
public class RouteTrafficFutureNormalView extends FrameLayout {

    private final TextView contentView;

    public RouteTrafficFutureNormalView(Context context) {
        super(context);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(contentView);
    }

    public void setContent(int backgroundRes, String content) {
        setBackgroundResource(backgroundRes);
        contentView.setText(content);
    }
}
