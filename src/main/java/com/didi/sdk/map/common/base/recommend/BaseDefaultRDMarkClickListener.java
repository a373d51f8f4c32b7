/*
 * Keeps the pin marker for subclasses; the base onClick only writes a log line and changes nothing
 * on the map.
 */
package com.didi.sdk.map.common.base.recommend;

import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.sdk.poibase.Logger2;

/**
 * 推荐点点击的基类：持有大头针并记下点击，子类在 onClick 里把点中的推荐点设为地址并移图。
 */
public class BaseDefaultRDMarkClickListener implements CommonRecommendPoiMarker.OnRDMarkClickListener {

    protected HpCommonPoiMarker mPinMarker;

    public BaseDefaultRDMarkClickListener(CommonSelectorParamConfig paramConfig, HpCommonPoiMarker pinMarker) {
        mPinMarker = pinMarker;
    }

    @Override
    public void onClick(CommonRecommendPoiMarker marker) {
        // Logs "no_address" when either the marker or its address is null, so a click with missing
        // data never throws here.
        Logger2.log("BaseDefaultRDMarkClickListener", "onClick %s",
                marker == null || marker.getAddress() == null ? "no_address" : marker.getAddress().toString());
    }
}
