/*
 * Contract for a destination-selection controller. It covers lifecycle (start, stop, isStarted),
 * moving the destination point, guide best view, current-location updates, address-change
 * listeners, and creating and removing the destination marker and bubble. The last four methods
 * match the setter names in DestinationLocationStore, which holds that per-request state and sends
 * it with each destination lookup.
 */
package com.didi.sdk.map.common.destination;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.sdk.poibase.model.RpcPoi;

public interface IDestinationController {
    void start();

    void stop();

    boolean isStarted();

    void changeDestinationLocation(LatLng latLng, String address, Padding2 padding, boolean needAdsorb, boolean isManualChange, boolean animate, Float bestLevel);

    void doGuideBestView(Padding2 padding, LatLng latLng);

    void updateCurrentLocation(final CommonLocation currentLocation);

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener);


    void setSupportDragReverse(boolean isDriverBubble);


    /**
     * 创建气泡
     */
    <T extends BaseBubble> T createDestinationBubble(Class<T> cls, String topText);


    void removeDestinationMarker();

    /**
     * 移除气泡
     */
    void removeDestinationBubble(boolean removeRd);

    void setGuideAbsorbAddress(RpcPoi address,String absorbType);

    /**
     * 设置请求源类型
     */
    void setOperation(String operation);

    void setSugRecPoi(RpcPoi poi);


    void setDragGuidePoi(RpcPoi poi);

    void setMode(String mode);
}
