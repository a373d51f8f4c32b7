/*
 * Trip-manager form of the top button: it only supplies the trip icon's white and black drawables,
 * which TopButtonViewComp switches between while scrolling, and leaves initViews empty.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.didi.es.biz.main.MainActivity;
import com.didi.es.psngr.R;

public class TripManagerTopButtonViewComp extends TopButtonViewComp {
    /**
     * The key embeds TopButtonViewComp's class name, not the name of this subclass.
     */
    public static final String TRIP_MANAGER_URI = "comp://" + MainActivity.class.getName() + "/" +TopButtonViewComp.class.getName() + "/tripManagerButtonView";
    public TripManagerTopButtonViewComp(Context context) {
        super(context);
    }

    public TripManagerTopButtonViewComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TripManagerTopButtonViewComp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getBlackBg() {
        return R.drawable.home_nav_trip_black;
    }

    @Override
    public int getWhiteBg() {
        return R.drawable.home_nav_trip_white;
    }
}
