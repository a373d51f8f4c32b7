/*
 * Connects the shared multi-route manager to the form and estimate stores. onAdd hands the manager
 * a route context and the page's map, then listens for estimate price updates. Each update
 * rebuilds the context from the current form and asks the manager for the form's route id. The
 * callbacks in the context write loaded route ids into the estimate store's offered list and
 * record a tapped route as the selection. onRemove stops listening, clears the drawn routes and
 * releases the manager.
 */
package com.didi.es.comp.multiroute;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.multiroute.callback.MultiRouteCallbacks;
import com.didi.es.comp.multiroute.model.RouteContext;
import com.didi.es.comp.multiroute.model.RouteEndpoints;
import com.didi.es.comp.multiroute.model.RouteInfo;
import com.didi.es.comp.multiroute.model.TokenProvider;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.v6.store.EstimateStore;
import com.didi.unifylogin.store.LoginStore;

import java.util.List;

/**
 * 多路线：预估更新后按表单的路线 id 拉取并画出多条路线；拉到的路线记为可选路线，乘客点选的路线记为所选路线。
 * 表单缺起点或终点时清除路线。
 */
public class MapMultiRoutePresenter extends IPresenter<IView> {

    private final ComponentContext host;
    /**
     * The manager comes from getInstance rather than being built here, so onRemove has to clear
     * and release it.
     */
    private final MultiRouteManager manager = MultiRouteManager.getInstance();

    private final TokenProvider tokenProvider = new TokenProvider() {
        @Override
        public String getToken() {
            return LoginStore.getInstance().getToken();
        }

        @Override
        public String getPassengerId() {
            // The uid is sent as its decimal string; e.g. uid 1024 becomes "1024".
            return String.valueOf(LoginStore.getInstance().getUid());
        }
    };

    private final MultiRouteCallbacks businessCallback = new MultiRouteCallbacks() {
        @Override
        public int getState() {
            FormStore store = FormStore.getInstance();
            // The form is read at each call, so clearing either address turns the state to 0 at
            // once.
            return store.getFromAddress() != null && store.getToAddress() != null ? 2 : 0;
        }

        @Override
        public void onRoutesLoaded(List<RouteInfo> routes) {
            // The store's list is refilled in place rather than replaced. For loaded routes with
            // ids 7 and 9, it ends as [7, 9], in load order, whatever it held before.
            List<Long> offered = EstimateStore.Companion.getInstance().getRouteList();
            offered.clear();
            for (RouteInfo route : routes) {
                offered.add(route.getRouteId());
            }
        }

        @Override
        public void onRouteTip(String tip) {
            EsToastHelper.showShort(tip);
        }

        @Override
        public void onRouteSwitched(long routeId) {
            EstimateStore.Companion.getInstance().selectRoute(routeId);
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> estimateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String category, Boolean updated) {
            // The context is rebuilt first so the manager sees the form's current ends before it
            // fetches the route for the route id.
            manager.setRouteContext(buildRouteContext());
            manager.updateRoute(tokenProvider, FormStore.getInstance().getRouteId());
        }
    };

    public MapMultiRoutePresenter(ComponentContext componentContext) {
        super(componentContext);
        host = componentContext;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // The context built here holds the form's ends as they are at add time; each later
        // estimate update replaces it.
        manager.init(buildRouteContext(), host.getMapView());
        subscribe("event_on_estimate_price_update", estimateListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_estimate_price_update", estimateListener);
        // These calls follow the unsubscribe, so no update can start a new fetch between clearing
        // the routes and releasing the manager.
        manager.clearRoutes();
        manager.release();
    }

    private RouteContext buildRouteContext() {
        RouteContext routeContext = new RouteContext();
        routeContext.tokenProvider = tokenProvider;
        routeContext.businessCallback = businessCallback;
        routeContext.bizTypeProvider = new RouteContext.BizTypeProvider() {
            @Override
            public int getBizType() {
                // Read on each call, so the manager gets the host's bizId as it is at that moment.
                return host.bizId;
            }
        };
        Address from = FormStore.getInstance().getFromAddress();
        Address to = FormStore.getInstance().getToAddress();
        // A missing address gives a null end; otherwise the end is that address's POI base info.
        routeContext.endpoints = new RouteEndpoints(from == null ? null : from.getRpcPoi().base_info,
                to == null ? null : to.getRpcPoi().base_info);
        return routeContext;
    }
}
