package com.didi.es.comp.mapscene;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.FormStore;
import com.didi.es.v6.store.EstimateStore;
import com.didi.map.flow.component.carroute.CarRouteData;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.scene.order.confirm.OrderConfirmScene;

import java.util.List;

/**
 * The confirm page's side of its scene's car route: the route is drawn while the form has both
 * ends, each new estimate asks for the estimate's route, a car type change asks again, the routes
 * the scene loads are the estimate's offered routes and the one the passenger taps is its
 * selected route; the scene pauses and resumes with the page.
 */
public class MapSceneHelper {

    private MapSceneConfirmPresenter presenter;
    private OrderConfirmScene confirmScene;
    private boolean started;

    private final BaseEventPublisher.OnEventListener<Boolean> estimateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String category, Boolean updated) {
            if (started && confirmScene != null) {
                confirmScene.setRouteId(FormStore.getInstance().getRouteId());
            }
        }
    };

    private final OrderConfirmRouteData.RouteCallback sceneListener = new OrderConfirmRouteData.RouteCallback() {
        @Override
        public int getRouteMode() {
            FormStore store = FormStore.getInstance();
            return store.getFromAddress() != null && store.getToAddress() != null ? 2 : 0;
        }

        @Override
        public void onDestBubbleText(String text) {
            if (confirmScene != null) {
                confirmScene.onBubbleTextChanged(text);
            }
        }

        @Override
        public void onRouteSelected(long routeId) {
            EstimateStore.Companion.getInstance().selectRoute(routeId);
        }

        @Override
        public void onRoutesLoaded(List<CarRouteData> routes) {
            List<Long> offered = EstimateStore.Companion.getInstance().getRouteList();
            offered.clear();
            for (CarRouteData route : routes) {
                offered.add(route.getRouteId());
            }
        }
    };

    public MapSceneHelper(MapSceneConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    public void attach(MapSceneConfirmPresenter presenter) {
        this.presenter = presenter;
        BaseEventPublisher.getPublisher().subscribe("event_estimate_success", estimateListener);
    }

    public void start() {
        started = true;
        if (confirmScene != null) {
            confirmScene.onResume();
        }
    }

    public void pause() {
        started = false;
        if (confirmScene != null) {
            confirmScene.onPause();
        }
    }

    /** The car type changed: the scene asks for its route again. */
    public void reset() {
        if (confirmScene != null) {
            confirmScene.updateRoute();
        }
    }

    public void detach(MapSceneConfirmPresenter presenter, OrderConfirmScene scene) {
        BaseEventPublisher.getPublisher().unsubscribe("event_estimate_success", estimateListener);
        started = false;
        if (this.presenter == presenter && confirmScene == scene) {
            confirmScene = null;
        }
    }

    public void setConfirmScene(OrderConfirmScene confirmScene) {
        this.confirmScene = confirmScene;
    }

    public OrderConfirmRouteData.RouteCallback getSceneListener() {
        return sceneListener;
    }
}
