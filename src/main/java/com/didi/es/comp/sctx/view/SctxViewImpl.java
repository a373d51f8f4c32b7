/*
 * Binds the sync-trip SDK to the component's map. The constructor builds a SyncTripManager from
 * the current order and wires its route-change, route-data, pass-point and push callbacks; every
 * other method forwards to that manager. Route changes reach the RouteComingListener, route-data
 * updates call the presenter's onRefresh, and pass-point updates are written to FormStore and
 * announced as an event. If the context, map view or order detail is missing, the manager stays
 * null and the manager-backed methods do nothing or return null or 0.
 */
package com.didi.es.comp.sctx.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.sctx.model.SctxProperties;
import com.didi.es.comp.sctx.presenter.BaseSctxPresenter;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.map.synctrip.sdk.SyncTripManager;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;

import java.util.List;

public class SctxViewImpl implements SctxView {

    private static final String TAG = "esSctx";

    private Context mContext;
    private MapView mapView;
    /**
     * Stays null when the constructor returns early; every method outside the constructor checks
     * it before use, so those methods then do nothing or return null or 0.
     */
    private SyncTripManager syncTripManager;
    /**
     * Set by setPresenter through attachPresenter. The route-data callback calls onRefresh on it
     * without a null check, so a presenter must be attached before the manager first reports route
     * data.
     */
    private BaseSctxPresenter mPresenter;

    /**
     * May be null, in which case route changes are only logged.
     */
    private RouteComingListener routeListener;

    @Override
    public void setPresenter(BaseSctxPresenter presenter) {
        attachPresenter(presenter);
    }

    public SctxViewImpl(ComponentContext componentContext) {
        if (componentContext != null) {
            this.mContext = componentContext.context;
            mapView = componentContext.getMapView();
            // With no map there is no manager, and the view stays inert for its whole life because
            // the manager is assigned only in this constructor.
            if (mapView == null) {
                return;
            }

            EOrderInfoModel.OrderDetail detail = null;
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if (orderInfo != null) {
                detail = orderInfo.getOrderDetail();
            }
            // The order is read from the OrderStore singleton at construction time, so an order
            // that arrives later is not picked up; a missing order or detail also leaves the
            // manager null.
            if (detail == null) {
                return;
            }

            SyncTripCommonInitInfo commonInitInfo = new SyncTripCommonInitInfo(detail.getAddrFrom(), R.drawable.map_icon_green,
                    detail.getAddrTo(), R.drawable.map_icon_red, CarPreferences.getInstance3().getToken(), true);
            commonInitInfo.setUserId(String.valueOf(CarPreferences.getInstance3().getUserId()));

            // The checks run in this order so that a chain order wins: an order that is both
            // carpool and chain gets CONTINUOUS_ORDER_SYNC_TRIP, a carpool-only order
            // STATION_CARPOOL_SYNC_TRIP, anything else NORMAL_SYNC_TRIP. orderInfo cannot be null
            // at the chain check because detail was taken from it.
            SyncTripType type = SyncTripType.NORMAL_SYNC_TRIP;
            if (detail.isCarpoolType()) {
                type = SyncTripType.STATION_CARPOOL_SYNC_TRIP;
            }
            if (orderInfo.isChainOrder()) {
                type = SyncTripType.CONTINUOUS_ORDER_SYNC_TRIP;
            }
            // The context is cast to Activity, so building this view from a non-Activity context
            // throws ClassCastException.
            syncTripManager = new SyncTripManager((Activity) mContext, mapView.getMap(), type, commonInitInfo);
            syncTripManager.setMapVisible(true);

            syncTripManager.setRouteChangedCallback(new SyncTripRouteChangedCallback() {

                @Override
                public void onRouteChanged(LatLng startLatLng, LatLng carLatLng, LatLng endLatLng) {
                    DebugLogger.d(TAG, "onRouteComing");
                    if (routeListener != null) {
                        // Arguments are passed by position: the listener's source receives the
                        // route start, its start receives the car position, and end receives the
                        // route end.
                        routeListener.onRouteComing(startLatLng, carLatLng, endLatLng);
                    }
                }
            });

            syncTripManager.setRouteDataCallback(new Callback() {

                @Override
                public void invoke() {
                    DebugLogger.d(TAG, "onRouteInfoChanged");
                    // The route data itself is not passed on; the presenter is only told to
                    // refresh.
                    mPresenter.onRefresh();

                }
            });

            syncTripManager.setSyncRouteListener(new SyncTripRoutePassPointInfoCallback() {
                @Override
                public void onPassPointInfoChanged(List<PassPointInfo> navInfos) {
                    DebugLogger.d(TAG, "onPassPointInfoUpdate");
                    // The pass-point list is cast to a raw List to fit FormStore and is stored
                    // before event_sctx_carpool_friend_changed is published, so the new routes are
                    // already in the store when the event goes out.
                    FormStore.getInstance().setNavigationRoutes((List) navInfos);
                    BaseEventPublisher.getPublisher().publish("event_sctx_carpool_friend_changed");
                }
            });

            // The SDK asks this provider whether the push channel is connected and hands it bytes
            // to send; doPush ignores the given context and sends through the Application held by
            // ActivityTracker.
            syncTripManager.setPushAbilityProvider(new IPushAbilityProvider() {

                @Override
                public boolean isPushConnected() {
                    return PushConnectionManager.getInstance().isConnected();
                }

                @Override
                public void doPush(Context context, byte[] bytes) {
                    DebugLogger.d(TAG, "doPush");
                    EsPushHelper.sendRouteReq(ActivityTracker.getInstance().getApplication(), bytes);
                }
            });

            // Clears any routes on the manager once all callbacks are registered.
            syncTripManager.clearRoutes();
        }
    }

    @Override
    public void setRouteListener(RouteComingListener listener) {
        this.routeListener = listener;
    }

    @Override
    public void setRoutePoints(List<LatLng> points) {
        if (syncTripManager != null) {
            // Passes the points with a null second list and then stops the sync; clearRoute does
            // the same with both lists null.
            syncTripManager.setRoutePoints(points, (List) null);
            syncTripManager.stopSync();
        }
    }

    @Override
    public void clearRoute() {
        if (syncTripManager != null) {
            syncTripManager.setRoutePoints((List) null, (List) null);
            syncTripManager.stopSync();
        }
    }

    @Override
    public void setRouteData(byte[] routeData) {
        DebugLogger.d(TAG, "setSctxRouteData");
        if (syncTripManager != null) {
            // Raw route bytes are forwarded to the manager unchanged; without a manager they are
            // dropped.
            syncTripManager.sendRawBytes(routeData);
        }
    }

    @Override
    public byte[] getRouteData() {
        return null;
    }

    @Override
    public MapMarker getRoute() {
        if (syncTripManager != null) {
            return syncTripManager.getRouteLine();
        }
        return null;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public int getRouteDistance() {
        return syncTripManager != null ? syncTripManager.getLatestIndex() : 0;
    }

    @Override
    public int getRouteDuration() {
        return syncTripManager != null ? syncTripManager.getProgress() : 0;
    }

    @Override
    public void startSyncTrip() {
        if (syncTripManager != null) {
            DebugLogger.d(TAG, "startSyncTrip");
            syncTripManager.clearRoutes();
        }
    }

    @Override
    public void stopSyncTrip() {
        if (syncTripManager != null) {
            DebugLogger.d(TAG, "stopSyncTrip");
            syncTripManager.pause();
        }
    }

    @Override
    public void pauseSyncTrip() {
        if (syncTripManager != null) {
            DebugLogger.d(TAG, "onPause");
            syncTripManager.dispatchStart();
        }
    }

    @Override
    public void resumeSyncTrip() {
        if (syncTripManager != null) {
            DebugLogger.d(TAG, "onResume");
            syncTripManager.dispatchPause();
        }
    }

    @Override
    public void setCarIcon(BitmapDescriptor bitmap) {
        if (syncTripManager != null && bitmap != null) {
            // A null icon is ignored, so the manager keeps its current marker icon.
            syncTripManager.setMarkerIcon(bitmap);
        }
    }

    @Override
    public void setOrderInfo(SctxProperties properties) {
        // Null properties are ignored; otherwise they are converted field by field before reaching
        // the manager.
        if (properties != null && syncTripManager != null) {
            SyncTripOrderProperty syncTripOrderProperty = convertOrderProperty(properties);
            syncTripManager.setOrderProperty(syncTripOrderProperty);
        }
    }

    /**
     * Copies each field across under the same name, except that orderStatus lands in orderStage
     * and accKey is not taken from the properties, then writes the result's toString to the trace
     * log.
     */
    private SyncTripOrderProperty convertOrderProperty(SctxProperties properties) {
        SyncTripOrderProperty syncTripOrderProperty = new SyncTripOrderProperty();
        syncTripOrderProperty.accKey = "";
        syncTripOrderProperty.bizType = properties.bizType;
        syncTripOrderProperty.driverId = properties.driverId;
        syncTripOrderProperty.isDriverArrived = properties.isDriverArrived;
        syncTripOrderProperty.lastOrderId = properties.lastOrderId;
        syncTripOrderProperty.orderId = properties.orderId;
        syncTripOrderProperty.orderStage = properties.orderStatus;
        syncTripOrderProperty.passengerPhone = properties.passengerPhone;
        syncTripOrderProperty.token = properties.token;
        syncTripOrderProperty.travelId = properties.travelId;
        syncTripOrderProperty.orderDestPoint = properties.orderDestPoint;
        syncTripOrderProperty.orderStartPoint = properties.orderStartPoint;
        syncTripOrderProperty.orderGetOnPoint = properties.orderGetOnPoint;
        syncTripOrderProperty.orderDestPosition = properties.orderDestPosition;
        syncTripOrderProperty.orderStartPosition = properties.orderStartPosition;
        syncTripOrderProperty.orderGetOnPosition = properties.orderGetOnPosition;

        TraceLogger.log("SctxView", "convertProperty", syncTripOrderProperty.toString());
        return syncTripOrderProperty;
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        // Needs an existing route line. The adapter is installed only if the line has none yet, so
        // later calls cannot replace the first adapter; installing it also makes the line visible.
        if (syncTripManager == null || syncTripManager.getRouteLine() == null) {
            return;
        }

        if (syncTripManager.getRouteLine().getInfoWindowAdapter() == null) {
            syncTripManager.getRouteLine().setVisible(true);
            syncTripManager.getRouteLine().setInfoWindowAdapter(adapter);
        }
    }

    @Override
    public void hideInfoWindow() {
        if (syncTripManager == null || syncTripManager.getRouteLine() == null) {
            return;
        }

        // Hiding is skipped when no adapter has been installed on the route line.
        if (syncTripManager.getRouteLine().getInfoWindowAdapter() != null) {
            syncTripManager.getRouteLine().hideInfoWindow();
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (syncTripManager != null) {
            // Padding goes to the manager's view padding; with no manager it is dropped.
            syncTripManager.setViewPadding(left, top, right, bottom);
        }
    }

    @Override
    public void destroySyncTrip() {
        if (syncTripManager != null) {
            DebugLogger.d(TAG, "onDestory");
            syncTripManager.dispatchResume();
        }
    }

    public void attachPresenter(BaseSctxPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View getView() {
        return null;
    }

    // 云端下发路线时通知监听器
    public interface RouteComingListener {
        void onRouteComing(LatLng source, LatLng start, LatLng end);
    }
}
