/*
 * Keeps the map's location follower on the latest point and remembers whether following is on, so
 * each location update turns following back on while it is enabled.
 */
package com.didi.hawiinav.guide;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

/**
 * 地图跟随控制，主要是跟随的中心点。
 */
public final class MapFollowController {

    private DidiMapExt map;
    private boolean followEnabled = false;

    /**
     * 跟随开始
     */
    public void attach(LatLng point, DidiMap map) {
        // Only a DidiMapExt is kept; otherwise an earlier map stays, and with no map every method
        // does nothing.
        if (map instanceof DidiMapExt) {
            this.map = (DidiMapExt) map;
        }
        if (this.map == null) {
            return;
        }

        updateLocation(point);
    }

    /**
     * 跟随结束
     */
    public void detach() {
        if (map != null) {
            map.getLocationFollower().setFollowing(false);
            followEnabled = false;
        }
    }

    /**
     * 更新跟随点，跟随中时重新开启跟随
     */
    public void updateLocation(LatLng point) {
        if (map != null) {
            map.getLocationFollower().setLocation(point);
            // Following is set again on every update while it is enabled.
            if (followEnabled) {
                map.getLocationFollower().setFollowing(true);
            }
        }
    }

    /**
     * 地图是否跟随中
     */
    public void setFollowEnabled(boolean on) {
        if (followEnabled == on) {
            return;
        }
        followEnabled = on;
        if (map != null) {
            map.getLocationFollower().setFollowing(on);
        }
    }

}
