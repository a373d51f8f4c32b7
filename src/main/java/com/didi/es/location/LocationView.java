/*
 * Map locate button: an ImageView with a 35dp-square crosshair icon that, when tapped with a
 * listener set, hides itself and asks the listener to relocate. Its RelativeLayout params live in
 * one field and are positioned by the two setBottomMargin overloads. show() reveals the button
 * only while a listener is set.
 */
package com.didi.es.location;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.psngr.R;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;

/**
 * 定位button
 */
public class LocationView extends ImageView {

    private ChangeListener changeListener;
    /**
     * One params object is reused by both setBottomMargin overloads, so margins and rules from one
     * call carry into the next.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private int iconWidth;
    private int iconHeight;
    private int sideMargin;

    public LocationView(Context context) {
        super(context);
        initView();
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to pixels with the display density; for example, at density 2.0 the icon is
        // 70x70px and the side margin is 12px.
        iconWidth = iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics);
        sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);

        setImageResource(R.drawable.home_map_btn_crosshair);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("LocationView onClick chagne=" + String.valueOf(changeListener));
                // Without a listener a tap does nothing and the button stays visible.
                if (changeListener != null) {
                    hide();
                    changeListener.onLocate();
                }
            }
        });
    }

    public void setBottomMargin(float percentage) {
        int screenHeight = DensityUtils.getScreenHeight();
        // The fraction of screen height becomes the top margin; for example, 0.25 on a 1920px-high
        // screen gives 480px.
        layoutParams.setMargins(sideMargin, (int) (screenHeight * percentage), sideMargin, 0);
        setLayoutParams(layoutParams);
        setClickable(true);
    }

    public void setBottomMargin(int bottomHeight) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX returns the value unchanged, so bottomHeight is already in pixels.
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, bottomHeight, metrics);
        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        setClickable(true);
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void clearChangeListener() {
        if (this.changeListener != null) {
            this.changeListener = null;
        }
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        // Showing needs a listener, matching the click handler, which hides the button only when a
        // listener exists.
        if (changeListener != null) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定位监听
     */
    public interface ChangeListener {
        void onLocate();
    }

}
