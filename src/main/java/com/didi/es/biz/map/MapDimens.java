/*
 * Lazily computes and caches pixel paddings for map layouts: a 100 dp and a 15 dp base, each also
 * offered with the status bar offset added on top. Each getter computes on first call and stores
 * the result in a static field, where 0 means not yet computed, so later calls return the stored
 * pixels. The top-padding getters call their matching base getter, so the getters can be called in
 * any order.
 */
package com.didi.es.biz.map;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * <p>
 * 地图的尺寸
 * </p>
 *
 */

public class MapDimens {
    /**
     * Zero marks not yet computed; a non-positive dipToPx result would be recomputed on every
     * call.
     */
    private static int basePx = 0;
    /**
     * 顶部按钮距离顶部状态栏总高度
     */
    private static int topPaddingPx = 0;

    // 100 dp 地图上下padding
    public static int getBasePx() {
        if (basePx > 0) {
            return basePx;
        } else {
            basePx = DensityUtils.dipToPx(100);
        }
        return basePx;
    }

    /**
     * Example: a 63 px status bar offset plus 100 dp at density 3 (300 px) gives 363 px. The sum
     * is cached once, so later changes to the status bar offset are not picked up.
     */
    public static int getTopPaddingPx() {
        if (topPaddingPx > 0) {
            return topPaddingPx;
        } else {
            topPaddingPx = CommonUtil2.AppHelper.getStatusBarOffset(
                    ActivityTracker.getInstance().getApplication()) + getBasePx();
        }
        return topPaddingPx;
    }

    // 15 dp 地图上下padding
    private static int smallPx = 0;
    /**
     * At density 2, 15 dp comes to about 30 px.
     */
    public static int getSmallPx() {
        if (smallPx > 0) {
            return smallPx;
        } else {
            smallPx = DensityUtils.dipToPx(15);
        }
        return smallPx;
    }

    /**
     * 顶部按钮距离顶部状态栏总高度
     */
    private static int smallTopPaddingPx = 0;
    public static int getSmallTopPaddingPx(){
        if(smallTopPaddingPx > 0) {
            return smallTopPaddingPx;
        } else {
            smallTopPaddingPx = CommonUtil2.AppHelper.getStatusBarOffset(ActivityTracker.getInstance().getApplication()) + getSmallPx();
        }
        return smallTopPaddingPx;
    }
}
