/*
 * Lists what a single-route controller offers beyond the shared core. Every member is abstract, so
 * results and side effects depend on the implementing class. The setters configure zoom, the
 * best-view permission, display switches, style, tag, extra data and route texture. The getters
 * report the parse result, stage, bubble text and visibility.
 */
package com.didi.map.synctrip.sdk.api;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 单路线同图（TravelController）在共同核心之外的能力：同图 SDK 的解析结果、缩放与显示开关、路线纹理。
 */
public interface ISyncTripController {

    int getOrderRouteParseRet();

    void setEraseHistoryTrack(boolean isEraseHistoryTrack);

    String getSubBubbleInfo();

    void setZoomPointsElements(List<LatLng> list, List<MapElement> elements);

    boolean isShown();

    int getOrderStage();

    void setAutoZoomToNaviRoute(boolean zoomToNaviRoute);

    boolean isAutoZoomToNaviRoute();

    void setAllowAutoBestView(boolean allowed);

    void setStyle(int style);

    void setTag(String tag);

    void setExtra(String extra);

    void setShowAddressName(boolean show);

    void setSupportParking(boolean supportParking);

    void setRouteTexture(String texture, int width);
}
