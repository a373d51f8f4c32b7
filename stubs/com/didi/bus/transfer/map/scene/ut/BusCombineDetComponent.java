// Stand-in for the bus transfer SDK's transit detail map component (the SDK is not here): it keeps
// what the confirm page's scenes set, so that the scene runs; it draws nothing.
package com.didi.bus.transfer.map.scene.ut;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

public class BusCombineDetComponent {
    public final Map map;
    public BusTransferSceneParam param;
    public boolean entered;
    public boolean paused;
    public String transitId;
    public String segmentIdx;
    public String transferMapInfo;
    public boolean logoShown;

    public BusCombineDetComponent(Map map, BusTransferSceneParam param) {
        this.map = map;
        this.param = param;
    }

    public void enter() {
        entered = true;
    }

    public void leave() {
        entered = false;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void select(String transitId) {
        this.transitId = transitId;
    }

    public void animateToSegmentView(String segmentIdx) {
        this.segmentIdx = segmentIdx;
    }

    public void animateToWalkingGuideView(Padding padding) {
        this.segmentIdx = null;
    }

    public void doBestView(Padding padding) {
        this.segmentIdx = null;
    }

    public void hideMapLogo() {
        logoShown = false;
    }

    public void showMapLogo(int left, int bottom) {
        logoShown = true;
    }

    public void update(BusTransferSceneParam param) {
        this.param = param;
    }

    public void updateTransferMapInfo(String transferMapInfo) {
        this.transferMapInfo = transferMapInfo;
    }

    public void resetToLocation(LatLng location, Padding padding) {
        this.segmentIdx = null;
    }

    public void clear() {
        transitId = null;
        segmentIdx = null;
        transferMapInfo = null;
    }
}
