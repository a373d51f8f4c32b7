/*
 * Map marker view that inflates its layout into itself and shows one name in a stroked text view.
 * Both constructors run the same inflation, so the name view is set before any caller can reach
 * setPoiDisplayname.
 */
package com.didi.map.element.draw.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.didi.map.element.draw.R;
import com.didi.sdk.view.StrokeTextView;

public class WalkGuideMarkerView extends RelativeLayout {
    private StrokeTextView nameView = null;

    public WalkGuideMarkerView(Context context) {
        super(context);
        initView();
    }

    public WalkGuideMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // WRAP_CONTENT in both dimensions, so the marker takes the size of its text.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.nameView = (StrokeTextView) LayoutInflater.from(getContext()).inflate(R.layout.departure_parking_walk_guide_marker_layout, this).findViewById(R.id.gray_departure_name);
    }

    public void setPoiDisplayname(String poiDisplayname) {
        // A null or empty name is ignored, so the text shown before stays in place.
        if (!TextUtils.isEmpty(poiDisplayname)) {
            this.nameView.setText(poiDisplayname);
        }
    }
}
