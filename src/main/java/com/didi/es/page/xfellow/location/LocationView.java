/*
 * Shows a fixed-size crosshair image that places itself inside a RelativeLayout through one reused
 * LayoutParams and, when tapped, hides itself and notifies one registered listener. Visibility is
 * tied to that listener: show() has no effect unless a listener is set, and a tap with no listener
 * does nothing. Position comes either from a fraction of the screen height used as a top margin,
 * or from a pixel bottom margin with the view aligned to the parent's bottom; both paths also make
 * the view clickable.
 */
package com.didi.es.page.xfellow.location;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.DensityUtils;

public class LocationView extends ImageView {
    /**
     * Width and height are the same 35dp size, converted to pixels once in initView.
     */
    private int iconWidth;
    private int iconHeight;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The only listener; while it is null, taps only log and show() leaves the view as it is.
     */
    private OnLocationClickListener changeListener;
    /**
     * Applied as both the left and right margin by both setBottomMargin overloads.
     */
    private int sideMargin;

    public interface OnLocationClickListener {
        void onLocationClicked();
    }

    public LocationView(Context context) {
        super(context);
        initView();
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates; on a display with density 3.0, 35dp becomes 105px.
        iconWidth = iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
        // On a display with density 3.0, 6dp becomes 18px.
        sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        // One params object is shared by both setBottomMargin overloads, so the float overload
        // clears the rule the int overload adds.
        layoutParams = new RelativeLayout.LayoutParams(
                iconWidth, iconHeight);
        setImageResource(R.drawable.home_map_btn_crosshair);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.e("LocationView onClick chagne=" + changeListener);
                if (changeListener == null) {
                    return;
                }
                // The view is hidden before the listener runs, so a listener that calls show()
                // ends with the view visible again.
                LocationView.this.hide();
                changeListener.onLocationClicked();
            }
        });
    }

    // The top margin is the given fraction of DensityUtils.getScreenHeight().
    public void setBottomMargin(float bottomMarginPercent) {
        int height = DensityUtils.getScreenHeight();
        // Example: a 2000px screen with 0.3 gives a 600px top margin. Any ALIGN_PARENT_BOTTOM
        // rule from the int overload is cleared.
        layoutParams.setMargins(sideMargin, (int) (height * bottomMarginPercent),
                sideMargin, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        setLayoutParams(layoutParams);
        setClickable(true);
    }

    public void setBottomMargin(int marginPx) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // With COMPLEX_UNIT_PX the value comes back unchanged, so a margin of 120 stays 120
        // pixels.
        int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginPx, dm);
        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMarginPx);
        // The one-argument addRule sets the rule to true, so the bottom margin is measured from
        // the parent's bottom edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        setClickable(true);
    }

    public void setChangeListener(OnLocationClickListener listener) {
        changeListener = listener;
    }

    /**
     * Once cleared, show() no longer makes the view visible and taps only log.
     */
    public void clearChangeListener() {
        if (changeListener != null) {
            changeListener = null;
        }
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void show() {
        if (changeListener != null) {
            setVisibility(VISIBLE);
        }
    }
}
