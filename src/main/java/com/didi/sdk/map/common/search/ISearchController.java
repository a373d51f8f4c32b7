/*
 * Declares what a destination search controller offers its callers: starting and stopping, moving
 * the destination to a coordinate with map padding, zoom and notify options, fitting the guide
 * view, and managing the destination marker and bubble. It also covers registering address-change
 * listeners and setting the suggested POI, the operation and a guide-absorbed address.
 */
package com.didi.sdk.map.common.search;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public interface ISearchController {

    void start();

    void stop();

    void changeDestinationLocation(LatLng leftBottomLatLng, String op, final Padding2 mapPadding, final boolean forceReverse, boolean needNotify, Float zoomLevel);

    boolean isStarted();

    void setSugRecPoi(RpcPoi sugRpcPoi);

    void setOperation(String operation);

    void doGuideBestView(Padding2 padding,  LatLng expectCenterLatLng, final List<MapElement> excludeMarkers);

    boolean isDragState();

    void removeDestinationMarker();

    <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String operation);

    void removeDestinationBubble(boolean forceRemove);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener callback);

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener callback);

    void setGuideAbsorbAddress(RpcPoi entry, String operation);
}
