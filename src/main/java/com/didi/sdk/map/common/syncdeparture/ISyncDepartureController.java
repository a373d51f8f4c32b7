/*
 * Declares what a departure-point controller offers: taking in the device location, moving the
 * departure point with padding and display flags, starting and stopping, registering
 * address-change listeners, tagging the current operation, and creating or removing a departure
 * bubble of a chosen BaseBubble subtype.
 */
package com.didi.sdk.map.common.syncdeparture;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;

public interface ISyncDepartureController {

    void updateCurrentLocation(CommonLocation commonLocation);

    void changeDepartureLocation(LatLng latLng, Padding2 padding2, boolean isShowDepartureMarker, boolean isShowLoading, boolean force);

    void removeDepartureMarker();

    void start();

    void stop();

    boolean isStarted();

    void addDepartureAddressChangedListener(OnDepartureAddressChangeListener l);

    void removeDepartureAddressChangedListener(OnDepartureAddressChangeListener l);

    void setOperation(String operation);

    <T extends BaseBubble> T createDepartureBubble(Class<T> clazz, String content);

    void removeDepartureBubble(boolean isClearContent);
}
