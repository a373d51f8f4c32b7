package com.didi.map.flow.scene.order.confirm.normal;

import com.didi.common.map.MapView;
import com.sdk.poibase.model.RpcPoi;

/**
 * Keeps the confirm scene's param on the departure that the passenger picked, so that the routes
 * and the sliding cars asked for next start there.
 */
public class DepartureSyncHelper {
    private OrderConfirmSceneParam param;

    public void init(MapView mapView, OrderConfirmSceneParam param) {
        this.param = param;
    }

    public void onDepartureChanged(MapView mapView, OrderConfirmSceneParam sceneParam, RpcPoi departure) {
        OrderConfirmSceneParam target = sceneParam != null ? sceneParam : param;
        if (target == null || target.startEndModel == null || departure == null) {
            return;
        }
        target.startEndModel.startPoi = departure.base_info;
    }
}
