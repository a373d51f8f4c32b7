/*
 * Bridges three interfaces onto one set of abstract methods: each override below only forwards to
 * a method that a subclass implements, passing its arguments and any boolean result through
 * unchanged. Lifecycle calls go to enter2, leave, refresh and suspend. Marker, bubble, route and
 * padding calls go to the abstract methods declared here. Subclasses must also implement the
 * OrderConfirmScene methods this class does not define, such as setRouteId, updateRoute,
 * clearBubbles and setOrderType.
 */
package com.didi.map.flow.scene.order.confirm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.order.confirm.normal.SceneLifecycle;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

/**
 * An order confirm scene in its own terms (entered, refreshed, the start and end bubbles, the car
 * sliding distance, the car route and its bubble, the address pickers); the page and the map flow
 * reach it as an OrderConfirmScene and an IScene.
 */
public abstract class BaseOrderConfirmScene implements OrderConfirmScene, IScene, SceneLifecycle {

    /**
     * What each show method returns is exactly what onMarkerTap and onMarkerLongTap return to
     * their caller.
     */
    public abstract boolean showStartCollisionMarker(View view, CollisionMarker.CollisionMarkerListener listener);

    public abstract void clearStartCollisionMarker();

    public abstract boolean showEndCollisionMarker(View view, CollisionMarker.CollisionMarkerListener listener);

    public abstract void refreshEndMarker();

    public abstract void updateBestView(Padding2 padding);

    /**
     * Receives setZoomLevel's argument with no conversion.
     */
    public abstract void updateCarSlidingDistance(int distance);

    /**
     * The address pickers come in Activity and Fragment forms. openFromAddressPage uses the
     * Fragment for-result form, and openToAddressPage uses the plain Fragment form.
     */
    public abstract void startPoiSelectForResult(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    public abstract void startPoiSelectForResultFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    public abstract void startPoiSelect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    public abstract void startPoiSelectFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    public abstract void startPoiSelectTransientWithFlag(Activity activity, PoiSelectParam param, int requestCode, boolean isFTopPage) throws AddressException;

    public abstract void startPoiSelectTransientFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode, boolean isFTopPage) throws AddressException;

    public abstract void startPoiSelectTransient(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    public abstract void startPoiSelectTransientFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * These are the targets of setRouteVisible and removeRoute2.
     */
    public abstract void setCarRouteVisible(boolean visible);

    public abstract void removeRoute3();

    public abstract void setRouteLabel(String text);

    public abstract void setRouteDescription(String text);

    public abstract void setDescriptionBubbleVisible(boolean visible);

    /**
     * onPaddingChanged calls this with the same Padding2 it receives.
     */
    public abstract void updatePadding(Padding2 padding);

    public abstract boolean onBackPressed();

    public abstract void onModelUpdate(StartEndMarkerModel model);

    public abstract void setSceneCallback(SceneCallback callback);

    public abstract void showRouteSetting();

    @Override
    public void openFromAddressPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectForResultFromFragment(fragment, param, requestCode);
    }

    @Override
    public void openToAddressPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectFromFragment(fragment, param, requestCode);
    }

    /**
     * enter and onEnter both lead to enter2, just as onExit and clear both lead to leave. A
     * subclass therefore writes one entry and one exit, and a caller that uses both paths runs
     * that method twice.
     */
    @Override
    public void enter() {
        enter2();
    }

    @Override
    public void onEnter() {
        enter2();
    }

    @Override
    public void onExit() {
        leave();
    }

    @Override
    public void clear() {
        leave();
    }

    /**
     * onResume maps to refresh and onPause to suspend, with nothing done before or after.
     */
    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onPause() {
        suspend();
    }

    @Override
    public void onPaddingChanged(Padding2 padding) {
        updatePadding(padding);
    }

    /**
     * OrderConfirmScene's default setStartBubble calls this method, so a start bubble set through
     * either path ends in showStartCollisionMarker.
     */
    @Override
    public boolean onMarkerTap(View infoWindow, CollisionMarker.CollisionMarkerListener listener) {
        return showStartCollisionMarker(infoWindow, listener);
    }

    /**
     * Showing the start and end markers removes the start bubble. Hiding them only refreshes the
     * end marker.
     */
    @Override
    public void onStartEndMarkerShow() {
        clearStartCollisionMarker();
    }

    @Override
    public boolean onMarkerLongTap(View infoWindow, CollisionMarker.CollisionMarkerListener listener) {
        return showEndCollisionMarker(infoWindow, listener);
    }

    @Override
    public void onStartEndMarkerHide() {
        refreshEndMarker();
    }

    /**
     * The zoom level is passed on as the car sliding distance with no conversion.
     */
    @Override
    public void setZoomLevel(int level) {
        updateCarSlidingDistance(level);
    }

    @Override
    public void setRouteVisible(boolean visible) {
        setCarRouteVisible(visible);
    }

    @Override
    public void removeRoute2() {
        removeRoute3();
    }

    @Override
    public void setSceneListener(SceneCallback listener) {
        setSceneCallback(listener);
    }

    @Override
    public void onBubbleTextChanged(String text) {
        setRouteDescription(text);
    }

    /**
     * OrderConfirmScene's default setEnabled calls this, so enabling the scene shows the
     * description bubble and disabling it hides the bubble.
     */
    @Override
    public void onAlphaChanged(boolean enabled) {
        setDescriptionBubbleVisible(enabled);
    }

    @Override
    public void updateStartEndMarker2(StartEndMarkerModel model) {
        onModelUpdate(model);
    }
}
