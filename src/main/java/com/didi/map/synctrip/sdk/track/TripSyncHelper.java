/*
 * Keeps the order property, track config, view padding and a paused flag for a secondary trip, and
 * returns itself as that trip. Each call only records its value.
 */
package com.didi.map.synctrip.sdk.track;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.base.SecondaryTripSync;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;

/**
 * 次要行程同步：记住订单、边距与轨迹设置，页面暂停时停下、恢复时继续；行驶轨迹本身由路线引擎给出，这里没有引擎，
 * 所以不画轨迹。
 */
public class TripSyncHelper implements SecondaryTripSync {
    private final SyncTripType tripType;
    private final SyncTripCommonInitInfo initInfo;
    private SyncTripOrderProperty orderProperty;
    private TrackConfig trackConfig;
    /**
     * All zeros until setViewPadding is first called.
     */
    private int[] padding = new int[4];
    private boolean paused;

    public TripSyncHelper(Context context, Map map, SyncTripType tripType, SyncTripCommonInitInfo initInfo) {
        this.tripType = tripType;
        this.initInfo = initInfo;
    }

    @Override
    public SecondaryTripSync getSecondaryTrip() {
        return this;
    }

    @Override
    public void setOrderProperty(SyncTripOrderProperty orderProperty, boolean refresh) {
        this.orderProperty = orderProperty;
    }

    @Override
    public void setTrackConfig(TrackConfig config) {
        trackConfig = config;
    }

    @Override
    public void setViewPadding(int left, int top, int right, int bottom) {
        // Each call makes a new four-slot array and stores the values in the order received: left,
        // top, right, bottom.
        padding = new int[]{left, top, right, bottom};
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onDestroy() {
        // Only the order property is cleared; the config, the padding and the paused flag keep
        // their last values.
        orderProperty = null;
    }
}
