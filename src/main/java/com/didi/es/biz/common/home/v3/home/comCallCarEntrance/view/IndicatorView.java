/*
 * Row of dot images that marks the current pager page. setupIndicators adds one dot per page, and
 * setCurrentIndicator swaps the selected and default drawables, logging a tracking event when any
 * page after the first is shown.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;

public class IndicatorView extends LinearLayout {
    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dots are appended without clearing existing children, so each call adds count more.
     */
    public void setupIndicators(int count, int currentIndex) {
        int dotMargin = getContext().getResources().getDimensionPixelSize(R.dimen.main_home_margin_0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            if (currentIndex == i) {
                imageView.setImageResource(R.drawable.viewpager_indicator_sel);
            } else {
                imageView.setImageResource(R.drawable.viewpager_indicator_def);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The same margin on both sides puts twice its size between neighbouring dots.
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            addView(imageView, params);
        }
    }

    public void setCurrentIndicator(int index) {
        int count = getChildCount();
        // An index at or past the dot count is ignored, and so is any call made before the dots
        // exist.
        if (count > 0 && index < count) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = (ImageView) getChildAt(i);
                if (index == i) {
                    imageView.setImageResource(R.drawable.viewpager_indicator_sel);
                } else {
                    imageView.setImageResource(R.drawable.viewpager_indicator_def);
                }
            }
            // The event is logged on every selection of the second page or later, not only the
            // first time.
            if(index>0){
                EventTracker.trackEvent("es_esapp_home_callcar_section_nextpage_sw");
            }

        }
    }

}
