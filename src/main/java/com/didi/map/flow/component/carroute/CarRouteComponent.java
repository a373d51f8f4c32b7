package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

/**
 * The car routes of an order confirm scene: attached to the scene's param T, asked for the routes
 * of an estimate, drawn on the map with their bubbles; tells the scene which route is selected.
 */
public interface CarRouteComponent<T> {

    /**
     * The selected route (null when none) and every route on the map.
     */
    interface RouteSelectListener {
        void onRouteSelected(CarRouteData route, List<CarRouteData> routes);
    }

    /**
     * The route preference tip that the route service sends with the routes.
     */
    interface RouteBubbleListener {
        void onSettingTipChanged(String config);
    }

    int getPriority();

    String getSceneName();

    boolean attach(T param);

    void updateSceneParam(T param);

    void onDestroy();

    void onShow();

    void onHide();

    void onRouteIdChanged(SceneUserInfo userInfo, RpcPoiBaseInfo startPoi, RpcPoiBaseInfo endPoi, long estimateId);

    void refresh();

    void setOrderType(OrderTypeEnum type, boolean flag);

    void clearRoutes();

    boolean hasRoutes();

    void setRouteListener(RouteSelectListener listener);

    void setDestText(String destText);

    void setCollisionGroup(CollisionGroup2 collisionGroup);

    void setShowBubble(boolean show);

    void setBubbleListener(RouteBubbleListener listener);
}
