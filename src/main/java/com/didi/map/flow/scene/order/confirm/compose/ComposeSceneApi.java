/*
 * Declares what the confirm page asks of the compose scene. switchComponent chooses which
 * ComponentType draws the map and receives a SwitchComposeParam along with it. The other methods
 * drive either the bus transfer view (transit, segment, walking guide, map logo, transfer info) or
 * the car view (marker info windows, route, sliding interval, order type, start and end markers).
 */
package com.didi.map.flow.scene.order.confirm.compose;

import android.view.View;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;

/**
 * What the confirm page asks of the compose scene: switch between the bus, combined and car
 * components, and drive the current one.
 */
public interface ComposeSceneApi {
    void switchComponent(ComponentType componentType, SwitchComposeParam switchComposeParam);

    void updateBusParam(BusTransferSceneParam busTransferSceneParam);

    void hideBusMapLogo();

    void selectTransit(String transitId);

    void showBusMapLogo(int mapLogoLeft, int mapLogoBottom);

    void animateToWalkingGuideView(Padding2 padding);

    void animateToSegmentView(String segmentIdx);

    void updateTransferMapInfo(String transferMapInfo);

    void doBestView(Padding2 padding, boolean isResetClick);

    /**
     * Info windows come in show and remove pairs for the start and the end, and each show returns
     * a boolean to its caller.
     */
    boolean showStartMarkerInfoWindow(View infoWindow, CollisionMarker.CollisionMarkerListener listener);

    void removeStartMarkerInfoWindow();

    boolean showEndMarkerInfoWindow(View infoWindow, CollisionMarker.CollisionMarkerListener listener);

    void removeEndMarkerInfoWindow();

    /**
     * From here down are the car component's calls, matching OrderConfirmScene's route, bubble and
     * marker methods.
     */
    void updateCarSlidingInterval(int interval);

    void showCarRoute(boolean isShow);

    void setRouteId(long routeId);

    void updateRoute();

    void removeRoute();

    void setShowResetButtonListener(SceneCallback listener);

    void setCarTypeToastWithMultiRoute(String carTypeToastWithMultiRoute);

    void setOrderType(OrderTypeEnum orderTypeEnum);

    void setRouteDescriptionBubbleVisible(boolean isVisible);

    void updateStartEndMarker(StartEndMarkerModel startEndMarker);
}
