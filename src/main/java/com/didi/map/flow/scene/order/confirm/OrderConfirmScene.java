package com.didi.map.flow.scene.order.confirm;

import android.view.View;

import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.order.confirm.compose.anycar.ConfirmComponent;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;

/**
 * The car's order confirm scene: start and end markers with their info windows, the car route
 * and its bubble, the car sliding zoom.
 */
public interface OrderConfirmScene extends ConfirmComponent {
    boolean onMarkerTap(View infoWindow, CollisionMarker.CollisionMarkerListener listener);

    void onStartEndMarkerShow();

    boolean onMarkerLongTap(View infoWindow, CollisionMarker.CollisionMarkerListener listener);

    void onStartEndMarkerHide();

    void setZoomLevel(int level);

    void setRouteVisible(boolean visible);

    void setRouteId(long routeId);

    void updateRoute();

    void removeRoute2();

    void setSceneListener(SceneCallback listener);

    void onBubbleTextChanged(String text);

    void onAlphaChanged(boolean enabled);

    void setOrderType(OrderTypeEnum orderType);

    void updateStartEndMarker2(StartEndMarkerModel model);
}
