package com.didi.map.synctrip.sdk.base;

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.track.TrackConfig;

/**
 * 与同图核心并行的次要行程同步（如行驶轨迹）：跟随订单、边距与轨迹设置，并随页面生命周期启停。
 */
public interface SecondaryTripSync extends SyncLifecycleListener {

    /**
     * The trip that the core hands its data to alongside its own.
     */
    SecondaryTripSync getSecondaryTrip();

    void setOrderProperty(SyncTripOrderProperty orderProperty, boolean refresh);

    void setTrackConfig(TrackConfig config);

    void setViewPadding(int left, int top, int right, int bottom);
}
