package com.didi.map.flow.scene.order.confirm;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.order.confirm.compose.anycar.ConfirmComponent;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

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

    /** Hides the bubbles over the start and the end (the page leaves the scene). */
    void clearBubbles();

    /** Opens the departure's address page; the pick comes back to the page under requestCode. */
    void openFromAddressPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /** Opens the address page for the param's address type (1 start, 2 end). */
    void openToAddressPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /** The scene's route bubble shows while enabled. */
    default void setEnabled(boolean enabled) {
        onAlphaChanged(enabled);
    }

    /** The bubble over the start; a click on it reaches listener. */
    default void setStartBubble(View bubble, CollisionMarker.CollisionMarkerListener listener) {
        onMarkerTap(bubble, listener);
    }

    /** The bubble over the end; a click on it reaches listener. */
    default void setEndBubble(View bubble, CollisionMarker.CollisionMarkerListener listener) {
        onMarkerLongTap(bubble, listener);
    }
}
