/*
 * Pushes the page padding and stage markers into the passenger route's best view, with the bottom
 * widened to the panel height. apply runs on onTripStarted and on each setBottomHeight, and reads
 * the listener's padding fresh each time. destroy drops the route so later calls do nothing, and
 * hands the page back through onRestore.
 */
package com.didi.map.synctrip.sdk.syncv2.base.bestview;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor2;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.PassengerRouteController;

import java.util.ArrayList;

/**
 * 新行程中模式下，司机开始送驾后由它接管最佳视野：按页面边距与底部面板高度把剩余路线放进视野；接管期间同图自己的视野调整停用，
 * 销毁时交还并恢复页面边距。
 */
public class BestViewController {
    private final MapElementsProcessor2 elementsProcessor;
    private final Map map;
    private final BestViewListener listener;
    private PassengerRouteController route;
    private int bottomHeight;

    public BestViewController(PassengerRouteController route, MapElementsProcessor2 elementsProcessor, Map map,
                              BestViewListener listener) {
        this.route = route;
        this.elementsProcessor = elementsProcessor;
        this.map = map;
        this.listener = listener;
    }

    public void onTripStarted(PassengerRouteController route) {
        this.route = route;
        apply();
    }

    /**
     * True only while a route is set and shown and a positive bottom height has been given;
     * destroy makes it false.
     */
    public boolean isBestViewDisabled() {
        return route != null && route.isRunning() && bottomHeight > 0;
    }

    public void setBottomHeight(int contentBottomHeight) {
        bottomHeight = contentBottomHeight;
        apply();
    }

    public void destroy() {
        route = null;
        if (listener != null) {
            listener.onRestore();
        }
    }

    private void apply() {
        if (route == null || listener == null || map == null) {
            return;
        }
        Padding2 padding = listener.getPadding();
        if (padding == null) {
            return;
        }
        // The bottom margin is the larger of the two: padding bottom 200 with a 600 panel gives
        // 600, and a panel of 0 keeps 200.
        route.setPadding(padding.left, padding.right, padding.top, Math.max(padding.bottom, bottomHeight));
        route.modifyBestView(new ArrayList<LatLng>(),
                elementsProcessor != null ? elementsProcessor.getStageMarkers(4) : new ArrayList<MapElement>());
    }
}
