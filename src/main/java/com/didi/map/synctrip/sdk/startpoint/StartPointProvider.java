/*
 * Callers read the points to fit into view and feed in updates through the two setters, in no
 * fixed order.
 */
package com.didi.map.synctrip.sdk.startpoint;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;

import java.util.List;

/**
 * 业务方提供的上车点：接驾阶段要放进视野的点，跟随订单属性与司机经过的位置更新。
 */
public interface StartPointProvider {

    List<LatLng> getZoomPoints();

    void setOrderProperty(SyncTripOrderProperty orderProperty);

    void setStartPoint(LatLng startPoint);
}
