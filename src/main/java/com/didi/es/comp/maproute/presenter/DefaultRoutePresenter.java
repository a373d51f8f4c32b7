/*
 * Draws a route on the map in response to events. It either asks the navigation search for a path
 * between two points or draws a given list of points directly. routeSubscriber stores the latest
 * points and starts a search, and the search result is drawn on the UI thread through the view. A
 * car-type selection either clears the route or searches again with the stored points. Page
 * lifecycle callbacks toggle active and the route subscription, and onRemove marks the presenter
 * destroyed so late search results are dropped.
 */
package com.didi.es.comp.maproute.presenter;

import android.os.Bundle;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.NavLogger;
import com.didi.common.navigation.callback.search.SearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarTips;
import com.didi.es.comp.maproute.model.RoutePoints;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 画路线控制层实现
 */

public class DefaultRoutePresenter extends RoutePresenter {

    private static final String TAG = DefaultRoutePresenter.class.getName();

    ComponentContext context;

    private final MapView mapView;
    /**
     * Created lazily by planRoute on first need, then reused for every later search.
     */
    private NavLogger navigation;
    /**
     * The last accepted points with an origin, kept so a car-type change can replan without a new
     * route event.
     */
    private RoutePoints routeModel;
    /**
     * Set once by onRemove and checked in the search callback, which may arrive after removal.
     */
    private boolean destroyed = false;
    /**
     * False between pause or hide and the next resume or show; only resumeSubscriber reads it.
     */
    private boolean active = true;

    public DefaultRoutePresenter(ComponentContext componentContext) {
        super(componentContext);
        mapView = componentContext.getMapView();
        context = componentContext;
    }

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> carTypeSelectSubscriber = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent listener) {
            // && binds tighter than ||. The route is cleared for a combo estimate, or when
            // modify-any-car is available and any-car is selected; otherwise the stored points are
            // replanned.
            if (CommonUtil2.isComboEstimate() || ModifyAnyCarTips.isModifyAnyCarAvailable() && FormStore.getInstance().isAnyCarSelected()) {
                if (mView != null) {
                    mView.clearRoute();
                }
            } else {
                // If no route event has arrived yet, planRoute only prepares the navigation object
                // and returns.
                planRoute();
            }
        }
    };

    BaseEventPublisher.OnEventListener<RoutePoints> routeSubscriber = new BaseEventPublisher.OnEventListener<RoutePoints>() {
        @Override
        public void onEvent(String key, RoutePoints listener) {

            // A null event, or one without an origin, is ignored here.
            if (listener != null && listener.origin != null) {
                // In combo-estimate mode the route is cleared and the new points are not stored.
                if (CommonUtil2.isComboEstimate() && mView != null) {
                    mView.clearRoute();
                    return;
                }
                routeModel = listener;
                planRoute();
            }
        }
    };

    /**
     * Listens on the same key as routeSubscriber. An event without points clears the drawn route
     * while active; events with points are left to routeSubscriber.
     */
    BaseEventPublisher.OnEventListener<RoutePoints> resumeSubscriber = new BaseEventPublisher.OnEventListener<RoutePoints>() {
        @Override
        public void onEvent(String key, RoutePoints listener) {
            if (!active || listener != null) {
                return;
            }

            if (mView != null) {
                mView.clearRoute();
            }
        }
    };

    BaseEventPublisher.OnEventListener<TrackCoordinateModel> trackSubscriber = new BaseEventPublisher.OnEventListener<TrackCoordinateModel>() {
        @Override
        public void onEvent(String key, TrackCoordinateModel listener) {
            if (mView == null) {
                return;
            }
            // Track points bypass route search and are drawn as given; a null or empty list leaves
            // the current drawing.
            if (listener != null && listener.getLatLngs() != null && !listener.getLatLngs().isEmpty()) {
                mView.drawRoute(listener.getLatLngs());
            }
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        // Both route listeners share this key, so one event reaches each of them.
        subscribe("event_show_route", routeSubscriber);
        subscribe("event_show_trackcoordinate", trackSubscriber);
        subscribe("event_show_route", resumeSubscriber);
        subscribe("event_cartype_select", carTypeSelectSubscriber);
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        // Set before unsubscribing, so a search already in flight sees it when it completes.
        destroyed = true;
        unsubscribe("event_show_route", routeSubscriber);
        unsubscribe("event_show_trackcoordinate", trackSubscriber);
        unsubscribe("event_show_route", resumeSubscriber);
        unsubscribe("event_cartype_select", carTypeSelectSubscriber);
        if (mView != null) {
            mView.destroy();
        }
        super.onRemove();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        active = false;
        // Only routeSubscriber is dropped while hidden; the other listeners stay registered, and
        // onPageShow subscribes routeSubscriber again.
        unsubscribe("event_show_route", routeSubscriber);
        if (mView != null) {
            mView.clearRoute();
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        active = true;
        subscribe("event_show_route", routeSubscriber);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        active = true;
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        active = false;
    }

    private void planRoute() {
        if (navigation == null) {
            if (mapView == null) {
                return;
            }
            navigation = new NavLogger(mContext, mapView.getMap());
            // Drawing and camera following by the navigation object are off, so a result reaches
            // the map only through mView.drawRoute.
            navigation.setRouteDrawEnabled(false);
            navigation.setCameraFollowEnabled(false);
        }
        // Navigation is prepared even when there is nothing to search, so the first call with
        // points can reuse it.
        if (routeModel == null || routeModel.origin == null) {
            return;
        }

        NavLogger.NaviRouteRequest request = new NavLogger.NaviRouteRequest(routeModel.origin, routeModel.destination);
        navigation.searchRoute(request, new SearchRouteCallback() {

            @Override
            public void onBeginToSearch() {

            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> data, String errInfo) {
                // Results that arrive after onRemove are discarded before the view is touched.
                if (destroyed) {
                    return;
                }
                List<LatLng> latLngs = null;
                if (data != null && !data.isEmpty()) {
                    // Only the first returned route is drawn; an empty or missing result leaves
                    // the current drawing unchanged.
                    latLngs = data.get(0).getRoutePoints();
                }

                if (latLngs != null && !latLngs.isEmpty()) {
                    final List<LatLng> finalLatLngs = latLngs;
                    // The view update runs on the UI thread and is skipped if mView is null by
                    // then.
                    ThreadUtil2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.drawRoute(finalLatLngs);
                            }
                        }
                    });
                }

            }
        });
    }
}
