/*
 * A RelativeLayout that caps its measured height by rewriting the height measure spec before
 * RelativeLayout measures. A cap of zero or less leaves the spec as it is.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout no taller than its maximum height; 0 means no cap.
 */
public class MaxHeightRelativeLayout extends RelativeLayout {

    /**
     * In pixels; 0 until setMaxHeight is called.
     */
    private int maxHeight;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Measuring depends on the cap, so a new value asks for a fresh layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // UNSPECIFIED, as inside a ScrollView, would let the view grow freely. A parent
            // offering 800 with a 500 cap becomes AT_MOST 500, while an offer of 300 stays. An
            // EXACTLY spec above the cap also becomes AT_MOST, so the view may end up shorter than
            // the cap.
            if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
