package com.didi.map.flow.scene.order.confirm;

import com.didi.map.flow.component.carroute.CarRouteData;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.user.SceneUserInfo;

import java.util.List;

/**
 * What the car route component of an order confirm scene reads: the passenger, the business, the
 * two ends, how many routes to show and whom to tell about them.
 */
public class OrderConfirmRouteData {

    /**
     * The page's side of the routes: whether they are drawn (2 asks for them, 0 clears them) and
     * what they turned out to be.
     */
    public interface RouteCallback {
        int getRouteMode();

        void onDestBubbleText(String text);

        void onRouteSelected(long routeId);

        void onRoutesLoaded(List<CarRouteData> routes);
    }

    public SceneUserInfo userInfo;
    public SceneProductInfo bizInfo;
    public RouteCallback routeCallback;
    public StartEndMarkerModel startEndModel;
    public boolean preferSingleRoute;
    public boolean forceSingleRoute;
}
