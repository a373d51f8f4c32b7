/*
 * Sensing circles drawn around a recommended pick-up point. The short constructor fixes the
 * departure circle colour, the parent's TIME_PERIOD and a 30f maximum radius, and the other
 * constructor passes every value through.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.common.base.recommend.entity.CommonPoiSensingCircles;
import com.didi.sdk.map.mappoiselect.R;

/**
 * 推荐上车点的感应光圈，用上车点的颜色。
 */
public class DepartureSensingCircles extends CommonPoiSensingCircles {

    public DepartureSensingCircles(Context context, Map map) {
        super(context, map, R.color.mappoiselect_departure_sensing_circle, TIME_PERIOD, 30f);
    }

    public DepartureSensingCircles(Context context, Map map, int colorRes, long period, float maxRadius) {
        super(context, map, colorRes, period, maxRadius);
    }
}
