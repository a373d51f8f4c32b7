/*
 * Lists what a multi-route controller offers beyond the shared core; every member is abstract. The
 * abstract class in the base package has the same simple name and also declares isRunning and
 * getRouteStatus, so imports must name the package explicitly.
 */
package com.didi.map.synctrip.sdk.core;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 多路线同图（SyncTripController）在共同核心之外的能力：路线摘要与状态、最佳视野、路况事件、附加参数与气泡文案。
 */
public interface SyncTripCore {

    String getRouteSummary();

    void setBottomHeight(int contentBottomHeight);

    void setBestViewIncludes(List<LatLng> travelPoints, List<MapElement> otherMarkers);

    boolean isRunning();

    int getRouteStatus();

    void doBestView(boolean isNeedAnim);

    boolean hasTrafficEvent();

    void setTrafficEventEnabled(boolean enabled);

    void setExtraParam(String param);

    void setDebugMode(boolean enabled);

    void setExtraTag(String tag);

    int getRetCode();

    void setAddressMarkerVisible(boolean visible);

    void setParkingLineSupported(boolean supported);

    void setBubbleMessage(String message, int type);
}
