/*
 * Shows the order-confirmation map for a trip: it draws start, end and waypoint markers, a
 * car-sliding camera component and, when asked, a car route, all built through ComponentFactory2.
 * Address-picker results arrive as local broadcasts; they update startInfo and endInfo, move the
 * matching marker and report the choice through the POI client. Route selections from the route
 * component are cached and turned into a description bubble, which is placed in one shared
 * collision group that avoids the routes that are not selected. Whenever the map settles, the
 * markers' combined screen box is checked against the padded visible area to show or hide the
 * reset button. Most public calls do nothing unless the scene is valid, which holds only from the
 * end of enter2 until leave.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.common.map.model.collision.CollisionGroupOptions;
import com.didi.common.map.model.collision.CollisionIcon;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionOption;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.carroute.CarRouteComponent;
import com.didi.map.flow.component.carroute.CarRouteData;
import com.didi.map.flow.component.departure.CityChangeHelper;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.component.endpoint.EndpointComponent;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.order.confirm.BaseOrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.scene.order.confirm.routerSetting.RouteSettingPresenter;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.DimenUtils;
import com.didi.map.flow.utils.FlowUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.RouteCollisionMarkerView;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.address.AddressNavigator;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.station.Airport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Expected lifecycle is enter2, then any number of update, refresh, suspend and the other scene
 * calls, then leave. Calling enter2 again after leave creates a new collision group and
 * re-registers the receiver and gesture listener that leave removed.
 */
public class AnyCarOrderConfirmScene extends BaseOrderConfirmScene implements IScene, SceneLifecycle {

    private OrderConfirmSceneParam sceneParam;
    private MapView mapView;
    private CameraComponent cameraComponent;
    protected BroadcastReceiver broadcastReceiver;
    private ComponentFactory2 componentFactory;
    private EndpointComponent routeLayer;
    private CarRouteComponent<OrderConfirmRouteData> carRouteComponent;
    private Padding2 routePadding;
    private AddressNavigator addressPicker;
    /**
     * Set to true as the last step of enter2 and to false as the first step of leave. Most
     * listener callbacks and public methods return early while it is false.
     */
    private boolean sceneValid;
    private PoiSelectCallback poiSelectHelper;
    private PoiSelectParam selectParam;
    private SceneCallback sceneCallback;
    /**
     * Holds the last distance applied by updateCarSlidingDistance. It starts at -1, and normalised
     * distances are always above 1000, so the first call always rebuilds the camera component.
     */
    private int zoomLevel = -1;
    /**
     * Set on any touch-down. updatePadding turns it into touchPending, and resetTouchState clears
     * both flags on the next stable-map event.
     */
    private boolean mapTouched = false;
    private boolean touchPending = false;
    /**
     * Starts as false, so no description bubble is drawn until setDescriptionBubbleVisible(true)
     * is called, even if route data is already cached.
     */
    private boolean descriptionBubbleVisible = false;
    /**
     * Created lazily in enter2 and shared by the endpoint collision markers, the route component
     * and the description bubble. destroyDescriptionBubble sets it back to null.
     */
    private CollisionGroup2 collisionManager = null;

    /**
     * Zero padding passed to BestViewUtil.fitMarkers on the default vendor path in updatePadding.
     */
    private final Padding2 defaultPadding      = new Padding2(0, 0, 0, 0);
    private OrderTypeEnum orderType     = OrderTypeEnum.DEFAULT_ORDER;
    private DepartureSyncHelper departureChooser = null;

    /**
     * Tells handleAddressSelected which end the picked address is for. Value 1 stores it as the
     * start and value 2 as the end. It is set by the startPoiSelect variants that copy
     * param.addressType, and it is reset to 0 after each address broadcast whose code is -1.
     */
    protected int              addressType;
    private RpcPoiBaseInfo startInfo;
    private RpcPoiBaseInfo endInfo;

    /**
     * Builds the receiver here but does not register it. enter2 registers it with
     * LocalBroadcastManager and leave unregisters it, so broadcasts are handled only while the
     * scene is entered.
     */
    public AnyCarOrderConfirmScene(OrderConfirmSceneParam param, MapView mapView, ComponentFactory2 componentFactory) {
        this.addressType = 0;
        this.sceneParam = param;
        this.mapView = mapView;
        this.componentFactory = componentFactory;
        Context context = mapView.getContext();
        // Format string that formatRouteSummary fills with a distance text and a minute count.
        this.routeBubbleTemplate = context.getResources().getString(R.string.mfv_car_multi_route_bubble_text_template_new);
        addressPicker = AddressSdk.createNavigator(context);
        poiSelectHelper = PoiHttpClient.create(context);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each of the three picker actions is compared on its own and sends the intent to
                // exactly one handler. Other actions are ignored.
                if (!(intent == null)) {
                    if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                        handleDepartureSelected(context, intent);
                    }
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        handleAddressSelected(context, intent);
                    }
                    if ("sdk_address_station_selected_action".equals(intent.getAction())) {
                        handleStationSelected(context, intent);
                    }
                }
            }
        };
    }

    /**
     * Every gesture callback returns false, so the map still handles all gestures itself. onDown
     * only records that the user touched the map.
     */
    private Map.MapGestureListener mapGestureListener = new Map.MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            mapTouched = true;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            // Stable-map events that arrive after leave, or before enter2 finishes, change
            // nothing. Inside the callback the touch state is reset before the overflow check, so
            // the reset-button state set by updateBubbleOverflow is the one that remains.
            if (!sceneValid) {
                return;
            }
            resetTouchState();
            updateBubbleOverflow();
            updateBubbleZoomVisibility();
        }

    };

    /**
     * Shows the elements tagged for the end bubble only at zoom 16 or higher. For example, zoom
     * 15.9 hides them and zoom 16.0 shows them. A null camera position counts as below 16.
     */
    private void updateBubbleZoomVisibility() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        if (mapView.getMap().getCameraPosition() != null && mapView.getMap().getCameraPosition().zoom >= 16) {
            mapView.getMap().setElementsVisible("BUBBLE_END_AOI_ZOOM_OVER_16", true);
            mapView.getMap().setElementsVisible("BUBBLE_END_MARKER_ZOOM_OVER_16", true);
        } else {
            mapView.getMap().setElementsVisible("BUBBLE_END_AOI_ZOOM_OVER_16", false);
            mapView.getMap().setElementsVisible("BUBBLE_END_MARKER_ZOOM_OVER_16", false);
        }
    }

    private void handleStationSelected(Context context, Intent intent) {
        // Only a result code of -1 is processed. A missing code extra defaults to 0 and is logged
        // and ignored, the same as any other code.
        if (intent.getIntExtra("code", 0) != -1) {
            PoiLog.info("AnyCarOrderConfirmScene", "mBroadcastReceiver onReceive");
            return;
        }
        Airport airport = (Airport) intent.getSerializableExtra("ExtraStationResult");

        if (airport != null) {
            // The station becomes the new destination. It is stored as endInfo, reported, and then
            // the end marker is moved onto it.
            RpcPoiBaseInfo baseInfo = airportToBaseInfo(airport);
            this.endInfo = baseInfo;
            RpcPoi rpcPoi = new RpcPoi();
            rpcPoi.base_info = baseInfo;
            // An empty extend_info is attached so the reported POI has both parts set.
            rpcPoi.extend_info = new RpcPoiExtendInfo();
            notifyPoiSelected(rpcPoi);

            if (this.routeLayer != null) {
                this.routeLayer.moveEndPoiWithCollision(baseInfo);
            }

            // Clears the collision group and the description marker. No bubble is shown for the
            // new end until showRouteBubble runs again.
            if (mapView != null && mapView.getMap() != null) {
                clearDescriptionBubble();
            }

            // A second RpcPoi that holds only base_info is written into the picker parameters' end
            // pair, so a later picker launch with the same parameters starts from this station.
            RpcPoi poi = new RpcPoi();
            poi.base_info = baseInfo;
            if (selectParam != null && selectParam.endPoiAddressPair != null) {
                selectParam.endPoiAddressPair.rpcPoi = poi;
            }
        }
    }

    /**
     * Copies seven location and naming fields from the station into a new base info. All other
     * base-info fields keep their defaults.
     */
    private RpcPoiBaseInfo airportToBaseInfo(Airport airport) {
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.lat = airport.lat;
        baseInfo.lng = airport.lng;
        baseInfo.city_id = airport.cityid;
        baseInfo.city_name = airport.cityname;
        baseInfo.displayname = airport.displayname;
        baseInfo.address = airport.address;
        baseInfo.poi_id = airport.poiid;
        return baseInfo;
    }

    private void handleAddressSelected(Context context, Intent intent) {
        if (intent.getIntExtra("code", 0) != -1) {
            PoiLog.info("AnyCarOrderConfirmScene", "mBroadcastReceiver onReceive");
            return;
        }
        // The picked POI is read from the "addr" extra. A null POI, or one whose base info is
        // empty, skips both branches but still resets addressType below.
        RpcPoi address = (RpcPoi) intent.getSerializableExtra("addr");

        if ((address != null) && (address.isBaseInforNotEmpty())) {
            RpcPoiBaseInfo baseInfo = address.base_info;

            // A start pick only updates startInfo. It does not move the start marker and does not
            // report the selection, unlike the end branch.
            if (addressType == 1) {
                this.startInfo = baseInfo;
            }
            if (addressType == 2) {
                this.endInfo = baseInfo;

                notifyPoiSelected(address);

                if (this.routeLayer != null) {
                    this.routeLayer.moveEndPoiWithCollision(baseInfo);
                }

                if (mapView != null && mapView.getMap() != null) {
                    clearDescriptionBubble();
                }

                if (selectParam != null && selectParam.endPoiAddressPair != null) {
                    selectParam.endPoiAddressPair.rpcPoi = address;
                }
            }
        }

        // Reached for every accepted result, including an empty address, so the next broadcast is
        // ignored until a picker sets addressType again.
        this.addressType = 0;
    }

    /**
     * Reports only when selectParam exists, which means a picker was opened through one of the
     * methods that record it. The report is sent with a null third argument.
     */
    protected void notifyPoiSelected(RpcPoi address) {
        if (selectParam != null) {
            poiSelectHelper.reportPoiSelected(selectParam, address, null);
        }
    }

    /**
     * Removes the tagged end-bubble elements from the map entirely, unlike
     * updateBubbleZoomVisibility, which only toggles their visibility.
     */
    private void clearBubbleZoomVisibility() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        mapView.getMap().removeElementsByTag("BUBBLE_END_AOI_ZOOM_OVER_16");
        mapView.getMap().removeElementsByTag("BUBBLE_END_MARKER_ZOOM_OVER_16");
    }

    /**
     * Handles a departure pick. It updates the city, the shared departure singleton, the start
     * marker, the picker parameters and the departure sync helper, in that order.
     */
    private void handleDepartureSelected(Context context, Intent intent) {
        if (intent.getIntExtra("code", 0) != -1) {
            PoiLog.info("AnyCarOrderConfirmScene", "mBroadcastReceiver onReceive");
            return;
        }
        DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
        if (departureAddress != null) {
            RpcPoi rpcPoi = departureAddress.getAddress();

            if ((rpcPoi != null) && (rpcPoi.isBaseInforNotEmpty())) {
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);

                // The city check uses the new start's city id, its coordinates and the device's
                // last known location.
                CityChangeHelper.updateCity(baseInfo.city_id, latLng, LocationUtils.getLastLocation(context));
                this.startInfo = baseInfo;

                // The singleton is reset first, then the pinned position and the current position
                // are both set to the same coordinates and coordinate type. It is also marked as
                // manual and user-selected.
                DepartureManager.getInstance();
                DepartureManager.reset();
                DepartureManager.getInstance().setPinManual(true);
                DepartureManager.getInstance().setPinCoordinateType(baseInfo.coordinate_type);
                DepartureManager.getInstance().setPinLatLng(latLng);
                DepartureManager.getInstance().setUserSelected(true);
                DepartureManager.getInstance().setCoordinateType(baseInfo.coordinate_type);
                DepartureManager.getInstance().setLatLng(latLng);
                DepartureManager.getInstance().setCityId(baseInfo.city_id);

                if (this.routeLayer != null) {
                    this.routeLayer.moveStartPoiWithCollision(baseInfo);
                }

                if (selectParam != null && selectParam.startPoiAddressPair != null) {
                    selectParam.startPoiAddressPair.rpcPoi = rpcPoi;
                }

                // A report is sent only when an end is already known. The reported POI carries the
                // new start's base info with an empty extend_info.
                if (this.endInfo != null) {
                    RpcPoi poi = new RpcPoi();
                    poi.base_info = baseInfo;
                    poi.extend_info = new RpcPoiExtendInfo();
                    notifyPoiSelected(poi);
                }

                // The helper exists only after enter2 has run. Before that the departure change is
                // not forwarded.
                if (departureChooser != null) {
                    departureChooser.onDepartureChanged(mapView, sceneParam, rpcPoi);
                }
            }
        }
    }

    /**
     * Shows the reset button when the union of marker screen boxes leaves the allowed area. The
     * area is the screen minus routePadding, with 10 px of slack above and the status bar height
     * plus 10 px of slack below. For example, with routePadding (15, 200, 15, 300), a 1080x2340
     * screen and a 60 px status bar, the allowed area is 15..1065 across and 190..2110 down. A
     * marker box whose bottom is at 2150 therefore shows the button.
     */
    private void updateBubbleOverflow() {
        if (null == mapView) {
            return;
        }

        Map map = mapView.getMap();
        Context context = mapView.getContext();
        if (null != map) {
            Padding2 padding = routePadding;
            if (null == padding) {
                // Used before the first updatePadding call has set routePadding.
                padding = new Padding2(15, 10, 15, 0);
            }

            if (null != context) {
                Rect alllowed = new Rect();
                alllowed.left = padding.left;
                alllowed.top = padding.top - 10;

                alllowed.right = SystemUtil.getScreenWidth() - padding.right;
                alllowed.bottom = SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(mapView.getContext()) + 10;

                Rect rect = getCollisionBounds();
                if (null != rect) {
                    if (rect.left < alllowed.left || rect.right > alllowed.right || rect.top < alllowed.top || rect.bottom > alllowed.bottom) {
                        // With no callback the method falls through to the final block, which also
                        // does nothing. Only the out-of-bounds case with a callback returns early.
                        // Every other path ends by hiding the button.
                        if (null != sceneCallback) {
                            sceneCallback.onShowResetButton(true);
                            MapFlowOmegaUtils.trackRequireDlgResetShow();
                            return;
                        }
                    }
                }
            }
        }

        if (null != sceneCallback) {
            sceneCallback.onShowResetButton(false);
        }
    }

    /**
     * Returns the smallest rectangle that covers the screen rectangles of all start, end and
     * waypoint markers. It returns null when there is no map view, no projection, no markers, or
     * no marker reports a rectangle.
     */
    private Rect getCollisionBounds() {
        MapView mapView = this.mapView;
        if (mapView == null || mapView.getMap().getProjection2() == null) {
            return null;
        }

        List<MapElement> elements = new ArrayList<>();
        EndpointComponent endpointComponent = routeLayer;
        if (endpointComponent != null) {
            elements.addAll(endpointComponent.getStartMarkers());
            elements.addAll(routeLayer.getEndMarkers());
            elements.addAll(routeLayer.getWayPointMarkers());
        }

        if (CollectionUtil.isEmpty(elements)) {
            return null;
        }

        List<Rect> rects = new ArrayList<>();
        for (MapElement element : elements) {
            Rect rect = null;

            // Both type checks run. If an element is of both types, the CollisionMarker rectangle
            // wins. Elements of neither type add nothing.
            if (element instanceof MapMarker) {
                MapMarker marker = (MapMarker) element;
                rect = marker.getScreenRect();
            }
            if (element instanceof CollisionMarker) {
                CollisionMarker marker = (CollisionMarker) element;
                rect = marker.getScreenRect();
            }

            if (null != rect) {
                rects.add(rect);
            }
        }

        if (CollectionUtil.isEmpty(rects)) {
            return null;
        }

        // Grows the first rectangle to cover the others. For example, (10,20,50,60) and
        // (40,5,90,30) give (10,5,90,60).
        Rect mRect = rects.get(0);
        for (Rect rect : rects) {
            if (rect.left < mRect.left) {
                mRect.left = rect.left;
            }

            if (rect.top < mRect.top) {
                mRect.top = rect.top;
            }

            if (rect.right > mRect.right) {
                mRect.right = rect.right;
            }

            if (rect.bottom > mRect.bottom) {
                mRect.bottom = rect.bottom;
            }
        }

        return mRect;
    }

    /**
     * Works out a marker's on-screen box from its projected position. It subtracts the anchor
     * fraction of the bitmap size and adds the marker's anchor offset. For example, a 40x60 bitmap
     * with anchors 0.5 and 1.0, projected to (200,300), with a zero offset, gives
     * (180,240,220,300). It returns null for a null marker, icon or bitmap. The projection must
     * not be null.
     */
    private Rect getMarkerBounds(Projection projection, MapMarker marker) {
        Rect rect = null;
        if (marker != null) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            PointF anchor = marker.getAnchor();

            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                Bitmap bmpStart = icon.getBitmap();
                if (null != bmpStart) {
                    int bmpSWidth = bmpStart.getWidth(), bmpSHeight = bmpStart.getHeight();

                    MarkerOptions config = marker.getDelegate();
                    float translateX = bmpSWidth * config.getAnchorU();
                    float translateY = bmpSHeight * config.getAnchorV();
                    point.x -= translateX;
                    point.y -= translateY;
                    point.x += anchor.x;
                    point.y += anchor.y;

                    rect = new Rect(
                            (int) point.x,
                            (int) point.y,
                            (int) point.x + bmpSWidth,
                            (int) point.y + bmpSHeight);
                }
            }
        }

        return rect;
    }

    /**
     * Acts only when a best-view fit happened after a touch. It clears both touch flags and hides
     * the reset button.
     */
    private void resetTouchState() {
        if (touchPending) {
            mapTouched = false;
            touchPending = false;

            if (null != sceneCallback) {
                sceneCallback.onShowResetButton(false);
            }
        }
    }

    /**
     * Each step depends on the ones before it. The collision group is created before the route so
     * createCarRoute can attach it. The receiver and gesture listener are registered before the
     * scene is marked valid. Route-setting binding runs last.
     */
    @Override
    public void enter2() {

        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--enter()");

        // The group is kept across update calls. Only leave, through destroyDescriptionBubble,
        // sets it to null, so the next enter2 builds a new one.
        if (null == this.collisionManager) {
            CollisionGroupOptions options = new CollisionGroupOptions();
            this.collisionManager = this.mapView.getMap().addCollisionGroup(options);
        }
        this.componentFactory.updateComponents(Arrays.asList("START_END_ALL_MARKERS_ID"), Arrays.asList("START_END_MARKER_ID"));
        // The marker component is built from the scene parameters' start and end model. routeLayer
        // keeps this instance until the next update replaces it.
        this.routeLayer = this.componentFactory.createStartEndMarkerComponent(this.sceneParam.startEndModel, this.mapView);
        RpcPoiBaseInfo destinationInfo = this.sceneParam.startEndModel.endPoi;
        this.startInfo = this.sceneParam.startEndModel.startPoi;
        this.endInfo = this.sceneParam.startEndModel.endPoi;

        this.routeLayer.refresh();
        // The last CarSlidingConfig argument is the refresh interval when it is above 1000,
        // otherwise 10000. For example, 500 gives 10000 and 3000 gives 3000. The same rule is
        // repeated in update.
        int zoomLevel = 10000;
        if (this.sceneParam.refreshInterval > 1000) {
            zoomLevel = this.sceneParam.refreshInterval;
        }
        this.cameraComponent = this.componentFactory.createCarSlidingComponent(new CarSlidingConfig(this.mapView.getMap(), this.sceneParam.slidingCallback, this.sceneParam.bizInfo, this.sceneParam.slidingDataProvider, zoomLevel));
        this.cameraComponent.start();
        // The camera is centred on the start POI. startEndModel and its startPoi must not be null
        // at this point.
        LatLng lastLocation = new LatLng(this.sceneParam.startEndModel.startPoi.lat, this.sceneParam.startEndModel.startPoi.lng);
        this.cameraComponent.setLocation(lastLocation);

        // The route is drawn only when the parameters ask for it. Otherwise it can be created
        // later through setCarRouteVisible(true).
        if (this.sceneParam.showRoute) {
            createCarRoute();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_departure_selected_action");
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_station_selected_action");
        // Registered with the map view's context. leave unregisters it with the same context.
        LocalBroadcastManager.getInstance(mapView.getContext()).registerReceiver(broadcastReceiver, intentFilter);
        if (null != mapView) {
            Map map = mapView.getMap();
            if (null != map) {
                map.setZoomInTapCenterSwitch(true);
                map.setZoomOutTapCenterSwitch(true);
                map.addMapGestureListener(mapGestureListener);
            }
        }

        // A new helper is built on every enter2. handleDepartureSelected forwards later departure
        // changes to it.
        departureChooser = new DepartureSyncHelper();
        departureChooser.init(mapView, sceneParam);
        sceneValid = true;

        bindRouteSetting();
    }

    /**
     * Replaces the parameters and rebuilds the markers and the camera component without leaving
     * the scene. It neither re-registers the receiver nor changes sceneValid, so an update after
     * leave leaves the scene inactive.
     */
    public void update(OrderConfirmSceneParam param) {
        this.sceneParam = param;
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--upDate()");
        this.componentFactory.updateComponents(Arrays.asList("START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID"), null);
        this.routeLayer = this.componentFactory.createStartEndMarkerComponent(this.sceneParam.startEndModel, this.mapView);
        RpcPoiBaseInfo destinationInfo = this.sceneParam.startEndModel.endPoi;
        // Clearing the cached description as well as the bubble means a later
        // setDescriptionBubbleVisible(true) finds no description and does not redraw the old text.
        clearDescriptionBubble();
        this.bubbleDescription = null;

        this.startInfo = this.sceneParam.startEndModel.startPoi;
        this.endInfo = this.sceneParam.startEndModel.endPoi;

        this.routeLayer.refresh();
        clearBubbleZoomVisibility();
        if (this.cameraComponent != null) {
            // The old camera component is destroyed before its replacement is created and started.
            this.cameraComponent.destroy();
        }
        int zoomLevel = 10000;
        if (this.sceneParam.refreshInterval > 1000) {
            zoomLevel = this.sceneParam.refreshInterval;
        }
        this.cameraComponent = this.componentFactory.createCarSlidingComponent(new CarSlidingConfig(this.mapView.getMap(), this.sceneParam.slidingCallback, this.sceneParam.bizInfo, this.sceneParam.slidingDataProvider, zoomLevel));
        this.cameraComponent.start();
        LatLng lastLocation = new LatLng(this.sceneParam.startEndModel.startPoi.lat, this.sceneParam.startEndModel.startPoi.lng);
        this.cameraComponent.setLocation(lastLocation);

        if (this.sceneParam.showRoute) {
            createCarRoute();
        }

        // Re-binding installs a new prefer-change listener on the existing presenter. The
        // presenter is created only once.
        bindRouteSetting();
    }

    /**
     * Creates the presenter only once, and only when the parameters include a setting host and
     * user info. Otherwise routerSetting stays null and every route-setting path does nothing.
     * Both callbacks read the sceneParam field when they run, so they see parameters set later by
     * update.
     */
    private void initRouteSetting() {
        if (routerSetting != null) return;

        if (sceneParam != null && sceneParam.settingHost != null && sceneParam.userInfo != null) {
            routerSetting = new RouteSettingPresenter(sceneParam.settingHost, sceneParam.userInfo, new Function0<String>() {
                @Override
                public String invoke() {
                    // The bubble id comes from the route-setting callback, or is an empty string
                    // when there is none.
                    if (sceneParam.routeSettingCallback != null) return sceneParam.routeSettingCallback.getBubbleId();
                    return "";
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (sceneParam.routeSettingCallback != null) {
                        // A refresh request reloads the route first, then passes prefer info built
                        // with true and an empty tip.
                        sceneParam.routeSettingCallback.onRefreshRoute();
                        sceneParam.routeSettingCallback.onHandleRouteSetting(routerSetting.buildPreferInfo(true, ""));
                    }
                    return null;
                }
            });
        }
    }

    private void bindRouteSetting() {
        initRouteSetting();

        // The listener is installed only when the presenter exists and RouteSettingPresenter
        // reports that route setting can be used. A changed preference is passed on with its flag
        // and an empty tip.
        if (routerSetting != null && RouteSettingPresenter.Companion.canUseRouteSetting()) {
            routerSetting.setPreferChangeListener(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean onlyVeh) {
                    if (sceneParam.routeSettingCallback != null) sceneParam.routeSettingCallback.onHandleRouteSetting(routerSetting.buildPreferInfo(onlyVeh, ""));
                    return null;
                }
            });
        }
    }


    /**
     * sceneValid is cleared first so guarded calls arriving during teardown are ignored. The route
     * component reference is only dropped here. The collision group and description marker are
     * released, and the receiver and gesture listener are removed and kept for the next enter2.
     */
    @Override
    public void leave() {
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--leave()--null != mCarRout" + (this.carRouteComponent != null));
        sceneValid = false;

        if (this.cameraComponent != null) {
            this.cameraComponent.destroy();
        }

        // With the callback gone, reset-button updates do nothing until setSceneCallback is called
        // again.
        this.sceneCallback = null;
        this.carRouteComponent = null;
        clearBubbleZoomVisibility();
        // Setting the group to null here is what makes the next enter2 create a new one.
        destroyDescriptionBubble();

        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.mapView.getContext()).unregisterReceiver(broadcastReceiver);
        }

        if (null != mapGestureListener) {
            if (mapView != null) {
                Map map = mapView.getMap();
                if (null != map) {
                    map.setZoomInTapCenterSwitch(false);
                    map.setZoomOutTapCenterSwitch(false);
                    map.removeMapGestureListener(mapGestureListener);
                }
            }

        }

        // Only the dialog is dismissed. The presenter itself is kept and reused after re-entry.
        if (routerSetting != null) routerSetting.dismissRouteSettingDialog();
    }

    /**
     * Restarts the camera component, re-centres it on the start POI and shows the route again. It
     * pairs with suspend and has no validity guard.
     */
    @Override
    public void refresh() {
        if (this.cameraComponent != null) {
            this.cameraComponent.start();
            LatLng lastLocation = new LatLng(this.sceneParam.startEndModel.startPoi.lat, this.sceneParam.startEndModel.startPoi.lng);
            this.cameraComponent.setLocation(lastLocation);
        }

        if (this.carRouteComponent != null) {
            this.carRouteComponent.onShow();
        }
    }

    /**
     * Pauses rather than destroys, so refresh can resume the same components.
     */
    @Override
    public void suspend() {
        if (this.cameraComponent != null) {
            this.cameraComponent.pause();
        }

        if (this.carRouteComponent != null) {
            this.carRouteComponent.onHide();
        }
    }

    /**
     * Delegates to the endpoint component with the shared collision group. The guard prevents
     * calls after leave, when that group is null.
     */
    @Override
    public boolean showStartCollisionMarker(View view, CollisionMarker.CollisionMarkerListener listener) {
        if (!sceneValid) {
            return false;
        }
        if (this.routeLayer != null) {
            return this.routeLayer.showStartCollisionMarker(view, this.collisionManager, listener);
        }
        return false;
    }

    @Override
    public void clearStartCollisionMarker() {
        if (!sceneValid) {
            return;
        }
        if (this.routeLayer != null) {
            this.routeLayer.clearStartCollisionMarker();
        }
    }

    @Override
    public boolean showEndCollisionMarker(View view, CollisionMarker.CollisionMarkerListener listener) {
        if (!sceneValid) {
            return false;
        }
        if (this.routeLayer != null) {
            return this.routeLayer.showEndCollisionMarker(view, this.collisionManager, listener);
        }

        return false;
    }

    @Override
    public void refreshEndMarker() {
        if (!sceneValid) {
            return;
        }
        if (this.routeLayer != null) {
            this.routeLayer.refreshEndMarker();
        }
    }

    @Override
    public void updateBestView(Padding2 paddingRect) {
        // The padding is not applied directly. updatePadding uses it to fit all markers into view.
        updatePadding(paddingRect);
    }

    /**
     * Distances of 1000 or less become 10000. For example, 800 gives 10000 and 5000 gives 5000.
     * The camera component is rebuilt only when the normalised value differs from the last one
     * applied here. enter2 and update do not record their own value in zoomLevel.
     */
    @Override
    public void updateCarSlidingDistance(int distance) {
        if (!sceneValid) {
            return;
        }
        if (distance <= 1000) {
            distance = 10000;
        }
        if (this.zoomLevel != distance) {
            this.zoomLevel = distance;
            if (this.cameraComponent != null) {
                this.cameraComponent.destroy();
            }
            this.cameraComponent = this.componentFactory.createCarSlidingComponent(new CarSlidingConfig(this.mapView.getMap(), this.sceneParam.slidingCallback, this.sceneParam.bizInfo, this.sceneParam.slidingDataProvider, this.zoomLevel));
            this.cameraComponent.start();
            LatLng lastLocation = new LatLng(this.sceneParam.startEndModel.startPoi.lat, this.sceneParam.startEndModel.startPoi.lng);
            this.cameraComponent.setLocation(lastLocation);
        }
    }

    @Override
    public void startPoiSelectForResult(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        // Every picker launched from this scene is tagged with the "confirmpage" entrance id.
        param.entrancePageId = "confirmpage";
        if (this.sceneParam != null) {
            param.isSupportRespectOldMode = this.sceneParam.isSupportRespectOldMode;
        }

        // Recorded so that later broadcast results can report against it and update its address
        // pairs. This variant leaves addressType unchanged.
        selectParam = param;
        addressPicker.startPoiSelectForResult(activity, param, requestCode);
    }

    @Override
    public void startPoiSelectForResultFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        if (this.sceneParam != null) {
            param.isSupportRespectOldMode = this.sceneParam.isSupportRespectOldMode;
        }

        selectParam = param;
        addressPicker.startPoiSelectForResultFromFragment(fragment, param, requestCode);
    }

    @Override
    public void startPoiSelect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        // Records which end is being picked, so handleAddressSelected can route the result. Unlike
        // the ForResult variants, this one does not copy isSupportRespectOldMode.
        this.addressType = param.addressType;
        selectParam = param;
        addressPicker.startPoiSelect(activity, param, requestCode);
    }

    @Override
    public void startPoiSelectFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        this.addressType = param.addressType;
        selectParam = param;
        addressPicker.startPoiSelectFromFragment(fragment, param, requestCode);
    }

    @Override
    public void startPoiSelectTransientWithFlag(Activity activity, PoiSelectParam param, int requestCode, boolean isFTopPage) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        this.addressType = param.addressType;
        selectParam = param;
        addressPicker.startPoiSelectTransientWithFlag(activity, param, requestCode, isFTopPage);
    }

    @Override
    public void startPoiSelectTransientFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode, boolean isFTopPage) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        this.addressType = param.addressType;
        selectParam = param;
        addressPicker.startPoiSelectTransientFromFragmentWithFlag(fragment, param, requestCode, isFTopPage);
    }

    /**
     * The plain transient variants record neither selectParam nor addressType, so their results
     * are not reported or stored by the address handler.
     */
    @Override
    public void startPoiSelectTransient(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        addressPicker.startPoiSelectTransient(activity, param, requestCode);
    }

    @Override
    public void startPoiSelectTransientFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "confirmpage";
        addressPicker.startPoiSelectTransientFromFragment(fragment, param, requestCode);
    }

    /**
     * Not guarded by sceneValid. Showing creates a route only when none exists. Hiding destroys
     * the component and drops it, so the next show builds a new one.
     */
    @Override
    public void setCarRouteVisible(boolean visible) {
        if (visible) {
            if (this.carRouteComponent == null) {
                createCarRoute();
            }
        } else if (this.carRouteComponent != null) {
            this.carRouteComponent.onDestroy();
            this.carRouteComponent = null;
        }
    }

    @Override
    public void setOrderType(OrderTypeEnum orderType) {
        this.orderType = orderType;
    }

    @Override
    public void setRouteId(long routeId) {
        if (!sceneValid) {
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteId--null != mCarRout--isSceneValid: " + sceneValid);
            return;
        }
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteId--null != mCarRout" + (this.carRouteComponent != null) + "--routeId=" + routeId);
        // The order type is applied before the route id change is passed on.
        if (this.carRouteComponent != null) {
            this.carRouteComponent.setOrderType(this.orderType, this.sceneParam.orderTypeFlag);
            this.carRouteComponent.onRouteIdChanged(this.sceneParam.userInfo, this.sceneParam.startEndModel.startPoi, this.sceneParam.startEndModel.endPoi, routeId);
        }
    }

    @Override
    public void updateRoute() {
        if (!sceneValid) {
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--updateRoute--isSceneValid: " + sceneValid);
            return;
        }
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--updateRoute--null != mCarRout" + (this.carRouteComponent != null));
        // The order type is applied before the route is refreshed.
        if (this.carRouteComponent != null) {
            this.carRouteComponent.setOrderType(this.orderType, this.sceneParam.orderTypeFlag);
            this.carRouteComponent.refresh();
        }
    }

    @Override
    public void removeRoute3() {
        if (!sceneValid) {
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--removeRoute()--null != mCarRout--isSceneValid: " + sceneValid);
            return;
        }
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--removeRoute()--null != mCarRout" + (this.carRouteComponent != null));
        // Clears the drawn routes but keeps the component, so updateRoute or setRouteId can draw
        // again.
        if (this.carRouteComponent != null) {
            this.carRouteComponent.clearRoutes();
        }
    }

    /**
     * With no parameters or business info, the scene counts as single-route.
     */
    private boolean isMultiRouteParam() {
        if ((this.sceneParam != null) && (this.sceneParam.bizInfo != null)) {
            return FlowUtils.isMultiRouteBiz(this.sceneParam.bizInfo.getProductId());
        }
        return false;
    }

    private boolean isSingleRoute() {
        return !isMultiRouteParam();
    }

    private void createCarRoute() {
        if (this.sceneParam == null) {
            return;
        }

        // The branch decides only which component id is removed first. Creation is the same
        // factory call in both branches.
        if (isSingleRoute()) {
            this.componentFactory.removeComponent("CAR_ROUTE_ID");
            this.carRouteComponent = this.componentFactory.createCarRouteComponent(this.mapView, this.sceneParam, "ORDER_CONFIRM_SCENE");
        } else {
            this.componentFactory.removeComponent("CAR_MULTI_ROUTE_ID");
            this.carRouteComponent = this.componentFactory.createCarRouteComponent(this.mapView, this.sceneParam, "ORDER_CONFIRM_SCENE");
        }
        // These listeners connect route selection and route-setting tips to the description bubble
        // and the presenter.
        this.carRouteComponent.setRouteListener(this.routeSelectListener);
        this.carRouteComponent.setBubbleListener(this.bubbleListener);

        // The group exists once enter2 has run. A route created when the group is null has no
        // collision group attached.
        if (null != this.collisionManager) {
            this.carRouteComponent.setCollisionGroup(this.collisionManager);
        }
    }

    /**
     * A non-empty tip is blanked when MapUtils says the setting tip must not be shown. A null tip
     * is sent as "". Nothing is sent unless the parameters, the route-setting callback and the
     * presenter are all present.
     */
    private CarRouteComponent.RouteBubbleListener bubbleListener = new CarRouteComponent.RouteBubbleListener() {
        @Override
        public void onSettingTipChanged(String config) {
            if (mapView != null && !TextUtils.isEmpty(config)) {
                if (!MapUtils.shouldShowSettingTip(mapView.getContext())) {
                    config = "";
                }
            }
            if (sceneParam != null && sceneParam.routeSettingCallback != null && routerSetting != null) {
                sceneParam.routeSettingCallback.onHandleRouteSetting(routerSetting.buildPreferInfo(true, (config != null) ? config : ""));
            }
        }
    };

    private final String routeBubbleTemplate;

    /**
     * Caches the selection so later visibility or description changes can redraw the bubble. A
     * null route clears every cached field, and showRouteBubble then removes the bubble.
     */
    public CarRouteComponent.RouteSelectListener routeSelectListener  = new CarRouteComponent.RouteSelectListener() {
        @Override
        public void onRouteSelected(CarRouteData route, List<CarRouteData> routes) {
            if (route == null) {
                bubbleLabel = null;
                bubbleDescription = null;
                bubbleExtra = null;
                selectedRoute = null;
                routeList = null;
            } else {
                bubbleLabel = route.getRouteLabel();
                bubbleDescription = formatRouteSummary(route.getEta(), route.getEda());
                bubbleExtra = route.getExtra();
                selectedRoute = route;
                routeList = routes;
            }

            showRouteBubble(bubbleLabel, bubbleDescription, bubbleExtra, selectedRoute, routeList);
        }
    };

    private CollisionMarker                    descriptionMarker = null;
    private CarRouteData                                  selectedRoute;
    private List<CarRouteData>                            routeList;

    private String bubbleLabel;
    private String bubbleDescription;
    private String bubbleExtra;

    private void showRouteBubble(String label, String description, String extra, CarRouteData route, List<CarRouteData> routes) {
        PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteBubbleContent... label: " + label + "  description: " + description);

        // Any failed precondition removes the current bubble: no valid scene, no routes, bubble
        // hidden, or no selected route. A missing map view further down only logs and leaves the
        // current bubble in place.
        if (!sceneValid || carRouteComponent == null || !carRouteComponent.hasRoutes() ||
            !descriptionBubbleVisible || route == null) {
            clearDescriptionBubble();
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteBubbleContent mCarRoute is null ");
            return;
        }

        if (TextUtils.isEmpty(description)) {
            clearDescriptionBubble();
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteBubbleContent description is null ");
            return;
        }

        if (mapView == null || mapView.getContext() == null) {
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteBubbleContent mMapView is null ");
            return;
        }

        // The bubble may sit anywhere along the whole route. For example, 120 points give start
        // {0} and end {119}. A route without points keeps end {0}.
        int[] start = new int[]{0};
        int[] end = new int[]{0};
        if (route != null && !CollectionUtil.isEmpty(route.getPoints())) {
            end = new int[]{route.getPoints().size() -1};
        }

        CollisionOption.RouteParams param = new CollisionOption.RouteParams();
        param.routeId = route.getRouteId();
        param.startIndexes = start;
        param.endIndexes = end;
        param.points = route.getPoints();
        CollisionOption options = buildCollisionMarkerOptions(param, mapView.getContext(), label, description, extra);

        // The bubble is added before the show is tracked with the description and both endpoints.
        addDescriptionMarker(options, routes);
        MapFlowOmegaUtils.trackRouterShow(description, this.startInfo, this.endInfo);
    }

    /**
     * The text goes to the route component's destination label, not to the description bubble.
     */
    @Override
    public void setRouteLabel(String text) {
        if (this.carRouteComponent != null) {
            this.carRouteComponent.setDestText(text);
        }
    }

    /**
     * The text replaces the description for this draw only. Label and extra are null, and the
     * cached fields are not changed, so a later redraw from the cache shows the route's own
     * description again.
     */
    @Override
    public void setRouteDescription(String text) {
        showRouteBubble(null, text, null, selectedRoute, routeList);
    }

    /**
     * Making the bubble visible redraws it from the cached route data only when no marker exists
     * yet. Hiding it removes the marker and clears the collision group.
     */
    @Override
    public void setDescriptionBubbleVisible(boolean visible) {
        descriptionBubbleVisible = visible;
        if (descriptionBubbleVisible) {
            if (descriptionMarker != null) {
                PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteDescriptionBubbleVisible visible true has add collisionMarker");
            } else {
                showRouteBubble(bubbleLabel, bubbleDescription, bubbleExtra, selectedRoute, routeList);
            }
        } else {
            PoiLog.info("MapFlowView", "AnyCarOrderConfirmScene--setRouteDescriptionBubbleVisible visible false...");
            clearDescriptionBubble();
        }
    }

    /**
     * Fits the markers into view with the given padding. It also stores routePadding for the
     * overflow check, with both sides forced to 15 and top and bottom taken from the padding. For
     * example, (40,300,40,500) is stored as (15,300,15,500). A null padding keeps the previous
     * routePadding. routeLayer must exist, which the validity guard ensures.
     */
    @Override
    public void updatePadding(Padding2 padding) {
        if (!sceneValid) {
            return;
        }

        Logger.d("tm mapflowview padding = " + padding);

        if (null != padding) {
            int h = 15;
            this.routePadding = new Padding2(h, padding.top, h, padding.bottom);
        }

        List<MapElement> elements = new ArrayList<>();
        elements.addAll(this.routeLayer.getStartMarkers());
        elements.addAll(this.routeLayer.getEndMarkers());
        elements.addAll(this.routeLayer.getWayPointMarkers());
        elements.addAll(this.routeLayer.getWayPointPositions());
        if (mapView != null && mapView.getMap() != null) {
            LatLng latLng = LocationUtils.getLastLocation(mapView.getContext().getApplicationContext());
            LatLng startLatLng = new LatLng(sceneParam.startEndModel.startPoi.lat, sceneParam.startEndModel.startPoi.lng);

            // The location marker is only part of the best view when the user is near the start point
            if (latLng != null && MapUtils.distanceMeters(latLng, startLatLng) < MapConstants.nearbyRadius()) {
                ArrayList<MapElement> elementsByTag = mapView.getMap().getElementsByTag("map_location_tag");
                if (elementsByTag != null && !elementsByTag.isEmpty()) {
                    elements.addAll(elementsByTag);
                }
            }
        }
        // With the Google vendor and CompatChecker reporting unavailable, the fit is called with
        // false and the endpoint component's info-window padding. Otherwise it is called with true
        // and zero padding.
        if (mapView.getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isAvailable(mapView.getContext())) {
            BestViewUtil.fitMarkers(mapView.getMap(), false, elements, padding, this.routeLayer.getInfoWindowPadding());
        } else {
            BestViewUtil.fitMarkers(mapView.getMap(), true, elements, padding, this.defaultPadding);
        }

        // A fit that follows a user touch is flagged, so the next stable-map event clears the
        // touch state and hides the reset button.
        if (mapTouched) {
            touchPending = true;
        }
    }

    @Override
    public String getSceneId() {
        return "ANYCAR_ORDER_CONFIRM_SCENE";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onModelUpdate(StartEndMarkerModel model) {}

    @Override
    public void setSceneCallback(SceneCallback callback) {
        this.sceneCallback = callback;
    }

    /**
     * Returns null when either value is 0, which makes showRouteBubble remove the bubble. Distance
     * is rounded half-up to one decimal in kilometres, and time is divided by 60 with truncation.
     * For example, 12360 and 1530 give "12.4" and 25, while 12000 gives "12" because a whole
     * number drops its decimal.
     */
    private String formatRouteSummary(int time, int distance) {
        if (time == 0 || distance == 0) return null;
        float km = distance / 1000.0f;
        float kmRound = new BigDecimal(km).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        int minutes = time / 60;
        return String.format(routeBubbleTemplate, (kmRound == (int) kmRound) ? String.valueOf((int) kmRound)
                :  String.valueOf(kmRound), minutes);
    }

    /**
     * Creates the presenter if needed. If that is not possible the call does nothing. A choice in
     * the dialog passes on prefer info built with its flag and an empty tip.
     */
    @Override
    public void showRouteSetting() {
        initRouteSetting();
        if (routerSetting != null) {
            routerSetting.onBubbleClick(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean onlyVeh) {
                    if (sceneParam.routeSettingCallback != null) {
                        sceneParam.routeSettingCallback.onHandleRouteSetting(routerSetting.buildPreferInfo(onlyVeh, ""));
                    }
                    return null;
                }
            });
        }
    }

    private RouteSettingPresenter routerSetting;

    /**
     * Replaces any existing bubble. Every route except the selected one, matched by route id, is
     * added to the collision group, and then the bubble is added. Without a collision group
     * nothing is added.
     */
    public void addDescriptionMarker(CollisionOption option, List<CarRouteData> routes) {
        if (null == this.mapView) {
            return;
        }

        clearDescriptionBubble();

        if (null != this.collisionManager) {
            if (routes != null && routes.size() > 0) {
                for (CarRouteData route : routes) {
                    if (selectedRoute != null && selectedRoute.getRouteId() == route.getRouteId()) {
                        continue;
                    }
                    this.collisionManager.addRoute(route.getPoints());
                }
            }
            this.descriptionMarker = this.collisionManager.addCollisionMarker(option);
        }
    }

    /**
     * Clears only the endpoint component's collision markers. The route description bubble is left
     * in place.
     */
    @Override
    public void clearBubbles() {
        if (routeLayer != null) {
            routeLayer.clearCollisionMarkers();
        }
    }

    /**
     * Keeps the collision group for reuse. destroyDescriptionBubble below also sets the group to
     * null.
     */
    public void clearDescriptionBubble() {
        if (null != this.collisionManager) {
            this.collisionManager.clear();
        }

        if (null != this.descriptionMarker) {
            this.descriptionMarker.remove();
            this.descriptionMarker = null;
        }
    }

    public void destroyDescriptionBubble() {
        if (null != this.collisionManager) {
            this.collisionManager.clear();
            this.collisionManager = null;
        }

        if (null != this.descriptionMarker) {
            this.descriptionMarker.remove();
            this.descriptionMarker = null;
        }
    }

    /**
     * Builds a non-clickable bubble option with an 18 dp margin, route avoidance and z-index 100.
     * It adds one icon for each of the four corner drawables, each with its own pair of integer
     * arguments. A null context returns the option without icons. A view whose bitmap capture
     * fails is skipped, so the icon list can hold zero to four entries.
     */
    private CollisionOption buildCollisionMarkerOptions(CollisionOption.RouteParams param,
                                                                               Context context,
                                                                               String label, String description, String priceDesc) {

        CollisionOption options = new CollisionOption(param);
        options.setType(32768);
        options.setClickable(false);

        options.setMargin((float) DimenUtils.dp(18));
        options.setAvoidRoute(true);
        options.setZIndex(100);

        if (context == null) {
            return options;
        }
        boolean isSupportRespectOldMode = this.sceneParam != null && this.sceneParam.isSupportRespectOldMode;
        RouteCollisionMarkerView markerView = new RouteCollisionMarkerView(context);
        markerView.setContent(R.drawable.map_description_up_left, label, description, priceDesc, isSupportRespectOldMode);
        Bitmap bitmap = MapUtils.captureViewBitmap(markerView);
        if (null != bitmap) {
            options.getIcons().add(new CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmap), 1, 1));
        }

        markerView = new RouteCollisionMarkerView(context);
        markerView.setContent(R.drawable.map_description_up_right, label, description, priceDesc, isSupportRespectOldMode);
        bitmap = MapUtils.captureViewBitmap(markerView);
        if (null != bitmap) {
            options.getIcons().add(new CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmap), 0, 1));
        }

        markerView = new RouteCollisionMarkerView(context);
        markerView.setContent(R.drawable.map_description_down_left, label, description, priceDesc, isSupportRespectOldMode);
        bitmap = MapUtils.captureViewBitmap(markerView);
        if (null != bitmap) {
            options.getIcons().add(new CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmap), 1, 0));
        }

        markerView = new RouteCollisionMarkerView(context);
        markerView.setContent(R.drawable.map_description_down_right, label, description, priceDesc, isSupportRespectOldMode);
        bitmap = MapUtils.captureViewBitmap(markerView);
        if (null != bitmap) {
            options.getIcons().add(new CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmap), 0, 0));
        }

        return options;
    }
}
