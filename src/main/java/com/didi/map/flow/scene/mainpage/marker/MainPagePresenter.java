/*
 * Runs the passenger main-page map scene. Once a location is known, it asks the param's
 * SceneLoader for a POI marker, draws it, and starts a car-sliding component. When that component
 * picks a position, a second load fetches the car's state. Each rendered car state is animated,
 * and then the camera is refit, either around location-tagged elements, route markers and the car,
 * or centred on the car. The location, renderer, marker holder and route component fields are
 * shared across these steps, and most steps return early once isSceneValid is false. Loads and
 * refits are posted through mainHandler rather than run inside the callers.
 */
package com.didi.map.flow.scene.mainpage.marker;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.route.RouteComponent;
import com.didi.map.flow.component.route.RouteConfig;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.component.sliding.ComponentCallback;
import com.didi.map.flow.scene.config.SceneProductInfo;
import com.didi.map.flow.scene.mainpage.AbstractMainPageScene;
import com.didi.map.flow.scene.mainpage.marker.listener.CarSlidingCallback;
import com.didi.map.flow.scene.mainpage.marker.listener.MarkerEventListener;
import com.didi.map.flow.scene.mainpage.marker.listener.SceneLoadCallback;
import com.didi.map.flow.scene.mainpage.marker.listener.SizeProvider;
import com.didi.map.flow.scene.mainpage.marker.model.CarPosition;
import com.didi.map.flow.scene.mainpage.marker.model.MarkerInfo;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.model.DepartureModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.carsliding.filter.AngleFilter;
import com.didichuxing.carsliding.filter.DistanceFilter;
import com.didichuxing.carsliding.model.Driver;
import com.didichuxing.carsliding.model.DriverCollection;
import com.didichuxing.carsliding.model.RenderConfig;
import com.didichuxing.carsliding.model.RenderStrategy;
import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.model.VectorCoordinateList;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 Marker 展示场景
 */
public class MainPagePresenter extends AbstractMainPageScene<MainPageParam> implements MainPageView {

    /**
     * Every render builds a DriverCollection holding exactly one Driver with this id, so
     * successive car states are applied to the same driver.
     */
    private static final String DEFAULT_DRIVER_ID = "DRIVING_DRIVER_ID_DEFAULT";

    // MapMarker 相关
    private MarkerHolder infoMarkerHolder;

    // 气泡相关
    private boolean showInfo = false;
    /**
     * Set once bindMarkerListeners has attached listeners to the car marker; after that, later
     * renders skip rebinding.
     */
    private boolean markerClickBound = false;
    /**
     * Makes only the first attachInfoView call wait 500 ms; every later call posts with no delay.
     */
    private boolean firstShow = true;
    /**
     * Used only for delayed info-window posts, separate from the inherited mainHandler;
     * clearCarSliding and showInfoWindowDelayed drop its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 车动画相关
    private CameraComponent carSlidingComponent;
    /**
     * Set by showCarSliding and nulled by clearCarSliding; drawRoute does nothing while it is
     * null.
     */
    private CarSlidingRenderer renderer;

    // 路线相关
    private RouteComponent overlayComponent;

    // 是否已开始加载场景
    private boolean initialized;

    /**
     * Filled by onLocationChanged or by loadLocation from the last known location; loadScene,
     * showCarSliding and drawRoute all require it.
     */
    private DIDILocation location;

    /**
     * Only passes the inputs to the base scene; nothing loads until enter() or a location change
     * calls loadLocation.
     */
    public MainPagePresenter(MainPageParam sceneParam, MapView mapView,
                             ComponentFactory2 factory) {
        super(sceneParam, mapView, factory);
    }

    @Override
    public void enter() {
        super.enter();
        // Loading starts here only if a location is already at hand; otherwise it waits for
        // onLocationChanged.
        applyInfoVisibility(false);
        loadLocation();
    }

    @Override
    public void leave() {
        // Teardown runs while isSceneValid still has its current value, since clearCarSliding and
        // clearRoute do nothing when it is false.
        clearCarSliding();
        removeMarker();
        clearRoute();
        super.leave();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The car component is restarted and its location re-pushed; afterwards the stored
        // showInfo flag is applied again.
        resumeCarSliding();
        refreshInfoVisibility();
    }

    @Override
    public void onPause() {
        // The car animation is paused before the base class pauses.
        pauseCarSliding();
        super.onPause();
    }

    @Override
    protected void onLocationChanged(DIDILocation location) {
        // The newest location is always kept. After the scene has initialized, loadLocation
        // returns at once, so later fixes only affect drawing, not loading.
        this.location = location;
        loadLocation();
    }

    @Override
    protected void onCityChanged(RpcCity city) {
        // The config callback is skipped when no SceneConfig was given, and otherwise deferred to
        // mainHandler.
        if (sceneParam.sceneConfig != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sceneParam.sceneConfig.onCityChanged(city);
                }
            });
        }
    }

    @Override
    protected void onPinChanged(DepartureModel pin) {
    }

    @Override
    protected void onAddressChanged(RpcPoi address) {
    }

    @Override
    protected List<String> getComponentKeys() {
        return null;
    }

    @Override
    public void showInfo() {
        applyInfoVisibility(true);
    }

    @Override
    public void hideInfo() {
        applyInfoVisibility(false);
    }

    // 刷新信息
    @Override
    public void refreshMarker() {
        // Reshows the info window of the current car marker; does nothing when no element carries
        // the car tag.
        if (!isSceneValid) {
            return;
        }
        MapMarker carMarker = findCarMarker();
        if (carMarker != null) {
            carMarker.showInfoWindow();
        }
    }

    private void refreshCurrentPoi() {
        // Refits the camera using the param's resident padding, or null padding when no getter is
        // set.
        drawRoute(sceneParam.paddingGetter != null ? sceneParam.paddingGetter.getPadding() : null);
    }

    /**
     * Moves the camera to the latest rendered car position. It returns without change until a
     * location exists and a renderer has rendered at least once, because getLatLng is null before
     * the first render.
     */
    public void drawRoute(Padding2 residentPadding) {
        if (!isSceneValid) {
            return;
        }
        if (location == null) {
            return;
        }

        if (renderer == null) {
            return;
        }

        LatLng latLng = renderer.getLatLng();
        // The resident padding is normalized for the camera move but also passed on unchanged to
        // BestViewUtil.
        Padding2 padding = MapUtils.normalizePadding(mapView.getContext(), residentPadding);

        if (latLng != null) {
            // 如果包含地图标记，则进行 bestView 操作
            if (hasLocationTag()) {
                List<MapElement> elements = new ArrayList<>();
                if (mapView != null && mapView.getMap() != null) {
                    ArrayList<MapElement> elements1 = mapView.getMap().getElementsByTag(
                            "map_location_tag");
                    if (elements1 != null && !elements1.isEmpty()) {
                        for (MapElement mapElement : elements1) {
                            if (mapElement.isLocationElement()) {
                                elements.add(mapElement);
                            }
                        }
                    }
                }

                // Route markers are included only when a route component exists and reports type
                // 2.
                if (overlayComponent != null && overlayComponent.getType() == 2) {
                    List<MapElement> marks = overlayComponent.getMarkers();
                    if (marks != null) {
                        elements.addAll(marks);
                    }
                }

                MapMarker carMarker = findCarMarker();
                if (carMarker != null) {
                    elements.add(carMarker);
                }

                BestViewUtil.fitMarkersWithPadding(mapView.getMap(), elements, padding,
                        residentPadding);
            } else {
                // 车动画就是地图中心点
                float level = this.getZoomLevel();

                BestViewUtil.centerMapSumPadding(mapView.getMap(), true, level, latLng, padding,
                        residentPadding);
            }
        }
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding, boolean needAllControl) {
        // Unlike the single-argument overload, the back-to-location event is tracked only when
        // needAllControl is true.
        drawRoute(padding);
        if (needAllControl) {
            MapFlowOmegaUtils.trackBaseBack(sceneParam);
        }
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding) {
        drawRoute(padding);
        MapFlowOmegaUtils.trackBaseBack(sceneParam);
    }

    @Override
    public void reloadScene() {
        // Unlike loadLocation, this is not gated by initialized, so each call posts a fresh scene
        // load. loadScene itself still needs a location.
        postSceneLoad();
    }

    // -------------- 加载类的方法 --------------

    private void loadLocation() {
        // Makes the initial scene load happen at most once per presenter; reloadScene is the way
        // to load again.
        if (initialized) {
            return;
        }

        if (location == null) {
            // The last known fix is used only when isEffective() is true. Otherwise the map view
            // is restored with the resident padding and loading waits for a later location.
            DIDILocation loc = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
            if (loc != null && loc.isEffective()) {
                this.location = loc;
            } else {
                MapUtils.restoreMapView(mapView.getContext(), mapView.getMap(),
                        sceneParam.paddingGetter != null ? sceneParam.paddingGetter.getPadding() : null);
            }
        }

        if (location != null) {
            // initialized is set only after a location exists, so a call without a location leaves
            // the next call free to try again.
            initialized = true;
            postSceneLoad();
        }
    }

    private void postSceneLoad() {
        // The load is deferred to mainHandler instead of running inside the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadScene();
            }
        });
    }

    private void loadScene() {
        if (!isSceneValid) {
            return;
        }

        if (sceneParam != null && sceneParam.sceneLoader != null) {
            if (location == null) {
                 // Without a location nothing is requested, because showCarSliding would also bail
                 // out for lack of a location.
                 return;
             }
            sceneParam.sceneLoader.requestLoad(
                    new SceneLoadCallback() {
                        @Override
                        public void onLoaded(MarkerInfo info) {
                            if (!isSceneValid) {
                                return;
                            }

                            // marker 添加数据验证：不显示异常数据
                            MarkerInfo validInfo = filterValid(info);
                            // An invalid or null result becomes null and showPoiMarker skips it,
                            // leaving any existing marker unchanged. Car sliding still starts
                            // either way.
                            showPoiMarker(validInfo);
                            // 显示车动画
                            showCarSliding();
                        }

                        @Override
                        public void onFailed() {
                            if (!isSceneValid) {
                                return;
                            }
                            // On failure only the POI marker is removed; the car component is left
                            // as is.
                            removeMarker();
                        }
                    });
        }
    }

    private void postLoadDriver() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Triggered from CarSlidingRenderer.onPositionPicked, so the car-state request
                // follows the component picking a position.
                loadDriver();
            }
        });
    }

    // 请求 Driver 的数据
    private void loadDriver() {
        if (!isSceneValid) {
            return;
        }

        if (sceneParam != null && sceneParam.sceneLoader != null) {
            // This is the same sceneLoader as loadScene, called with a CarSlidingCallback instead
            // of a SceneLoadCallback.
            sceneParam.sceneLoader.requestLoad(
                    new CarSlidingCallback() {
                        @Override
                        public void onLoaded(CarPosition carState) {
                            if (!isSceneValid) {
                                return;
                            }
                            // A null state, or a renderer cleared while the request was pending,
                            // leaves the animation untouched.
                            if (renderer != null && carState != null) {
                                renderer.render(carState);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (!isSceneValid) {
                            }
                        }
                    });
        }
    }

    // -------------- 车动画逻辑 --------------

    private void showCarSliding() {
        if (!isSceneValid) {
            return;
        }

        // Both the bubble icon provider and the product info are required, because the renderer
        // and the component config are built from them.
        if (sceneParam.bubbleIconProvider == null || sceneParam.productInfo == null) {
            return;
        }
        if (location == null) {
            return;
        }

        // Any earlier component and renderer are stopped and dropped first, so each load keeps a
        // single car component.
        clearCarSliding();
        BubbleIconProvider iconProvider = sceneParam.bubbleIconProvider;
        SceneProductInfo productInfo = sceneParam.productInfo;
        // Example: with no SizeProvider, DefaultZoomProvider gives 10000, so the config size is
        // 10000 and the renderer padding 10000 / 2 = 5000.
        SizeProvider sizeProvider = sceneParam.sizeProvider != null ? sceneParam.sizeProvider
                : new DefaultZoomProvider();

        // 创建 renderer 实例，并且将其传入到 component 中
        renderer = new CarSlidingRenderer(productInfo, sizeProvider);
        CarSlidingConfig config = new CarSlidingConfig(mapView.getMap(), iconProvider,
                productInfo, renderer, sizeProvider.getSize());
        // After start, the component is given the current location; position picks come back
        // through renderer.onPositionPicked.
        carSlidingComponent = componentFactory.createCarSlidingComponent(config);
        carSlidingComponent.start();
        carSlidingComponent.setLocation(new LatLng(location.getLatitude(),
                location.getLongitude()));

        // Listeners are attached here only if the car marker already exists. They skip the event
        // listener until a POI marker holder exists, and the click result is the listener's return
        // value.
        MapMarker carMarker = findCarMarker();
        if (carMarker != null) {
            carMarker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    if (sceneParam.markerEventListener != null && infoMarkerHolder != null) {
                        return sceneParam.markerEventListener.onMarkerClicked(mapMarker,
                                new MarkerInfo(infoMarkerHolder.poiInfo));
                    }
                    return false;
                }
            });
            carMarker.setMarkerStateListener(new Map.MarkerStateListener() {
                @Override
                public void onMarkerUpdated(MapMarker mapMarker) {
                    if (sceneParam.markerEventListener != null && infoMarkerHolder != null) {
                        sceneParam.markerEventListener.onMarkerUpdated(mapMarker,
                                new MarkerInfo(infoMarkerHolder.poiInfo));
                    }
                }

                @Override
                public void onPaddingChanged(int left, int top, int right, int bottom) {
                }
            });
        }
    }

    private void clearCarSliding() {
        if (!isSceneValid) {
            return;
        }

        if (carSlidingComponent != null) {
            carSlidingComponent.stop();
            carSlidingComponent = null;
            // Only the info-window posts on the local handler are cancelled; runnables already on
            // mainHandler are not touched by this.
            handler.removeCallbacksAndMessages(null);
        }
        if (renderer != null) {
            // With renderer null, drawRoute and any later car-state callbacks do nothing until
            // showCarSliding runs again.
            renderer = null;
        }
    }

    private void pauseCarSliding() {
        if (!isSceneValid) {
            return;
        }

        if (carSlidingComponent != null) {
            carSlidingComponent.pause();
        }
    }

    private void resumeCarSliding() {
        if (!isSceneValid) {
            return;
        }

        // 更新当前位置到 Marker
        if (carSlidingComponent != null) {
            // start() is called again on the existing component, and the stored location is pushed
            // so the car reflects any fix received while paused.
            carSlidingComponent.start();
            if (location != null) {
                carSlidingComponent.setLocation(new LatLng(location.getLatitude(),
                        location.getLongitude()));
            }
        }
    }

    /**
     * Returns the first element tagged "CAR_SLIDING_MARKER_TAG" when it is a MapMarker. Returns
     * null when there is none or when the first one is another element type.
     */
    private MapMarker findCarMarker() {
        MapMarker mapMarker = null;
        ArrayList<MapElement> markers = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        if (markers != null && markers.size() > 0 && markers.get(0) instanceof MapMarker) {
            mapMarker = (MapMarker) markers.get(0);
        }

        return mapMarker;
    }

    /**
     * True as soon as one "map_location_tag" element reports isLocationElement; this chooses
     * between fitting and centring in drawRoute.
     */
    private boolean hasLocationTag() {
        if (mapView != null && mapView.getMap() != null) {
            ArrayList<MapElement> elements = mapView.getMap().getElementsByTag(
                    "map_location_tag");
            if (elements != null && !elements.isEmpty()) {
                for (MapElement mapElement : elements) {
                    if (mapElement.isLocationElement()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void refreshInfoVisibility() {
        applyInfoVisibility(showInfo);
    }

    @Override
    protected Float getZoomLevel() {
        // A non-positive configured zoom falls back to 16.
        return sceneParam.zoomLevel > 0 ? sceneParam.zoomLevel : 16f;
    }

    // 车动画
    private class CarSlidingRenderer implements PositionCallback {

        private LatLng position;
        private ComponentCallback animator;
        private int level;
        private int padding;
        private CarPosition lastState;

        public CarSlidingRenderer(SceneProductInfo productInfo, SizeProvider sizeProvider) {
            // level comes from the product and is passed to each animate call; padding is half of
            // the provider's size.
            this.level = productInfo.getLevel();
            this.padding = sizeProvider.getSize() / 2;
        }

        @Override
        public void onPositionPicked(LatLng position, ComponentCallback animator) {
            // A pick without an animator is ignored, so render can only run after a pick that
            // supplied one.
            if (animator != null) {
                this.position = position;
                this.animator = animator;
                postLoadDriver();
            }
        }

        void render(CarPosition state) {
            // States arriving before any position pick are dropped, and lastState is not updated
            // for them.
            if (position != null && animator != null) {
                VectorCoordinateList vectorList = buildVectorList(state);
                RenderConfig carSlidingConfig = buildConfig(vectorList);
                // lastState is stored before animating, so getLatLng, and with it drawRoute,
                // follows the newest state.
                lastState = state;
                animator.animate(level, position, carSlidingConfig);
                // Listener binding and the camera refit are posted to mainHandler after the
                // animation starts.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindMarkerListeners();
                        refreshCurrentPoi();
                    }
                });
            }
        }

        public LatLng getLatLng() {
            return lastState != null ? new LatLng(lastState.latitude, lastState.longitude) : null;
        }

        /**
         * Each render sends exactly one coordinate (lat, lng, heading, timestamp) rather than a
         * track.
         */
        private VectorCoordinateList buildVectorList(CarPosition state) {
            VectorCoordinateList vectorList = new VectorCoordinateList();
            VectorCoordinate vectorCoordinate = new VectorCoordinate(state.latitude, state.longitude,
                    state.heading, state.timestamp);
            vectorList.add(vectorCoordinate);
            return vectorList;
        }

        private RenderConfig buildConfig(VectorCoordinateList vectorList) {
            // The single driver is rendered with SLIDE strategy, animation and smoothing on, and
            // an angle filter plus a distance filter of 10.0.
            RenderConfig.Builder carSlidingConfig = new RenderConfig.Builder();
            DriverCollection driverCollection = new DriverCollection();
            Driver driver = new Driver(DEFAULT_DRIVER_ID);
            driver.setVectorCoordinateList(vectorList);

            driverCollection.add(driver);
            carSlidingConfig.setDriverCollection(driverCollection);
            carSlidingConfig.setPadding(padding);
            carSlidingConfig.setRenderStrategy(RenderStrategy.SLIDE);
            carSlidingConfig.setAnimate(true, true);
            carSlidingConfig.setSmooth(true);
            carSlidingConfig.addFilter(new AngleFilter());
            carSlidingConfig.addFilter(new DistanceFilter(10.0));

            return carSlidingConfig.build();
        }
    }

    /**
     * Fallback size used when the param has no SizeProvider.
     */
    private class DefaultZoomProvider implements SizeProvider {

        @Override
        public int getSize() {
            return 10000;
        }
    }

    // 地图气泡与 MapMarker 相关的逻辑

    private void showInfoWindowDelayed(final View infoView, long millis) {
        // Pending posts are cancelled first, so only the most recently attached view is shown.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInfoWindow(infoView);
            }
        }, millis);
    }

    private void showInfoWindow(View infoView) {
        if (!isSceneValid) {
            return;
        }

        MapMarker carMarker = findCarMarker();
        if (carMarker != null && infoView != null) {
            // The adapter always returns the given view as the whole window and null contents.
            carMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(MapMarker marker, Map.InfoWindowAdapter.Position position) {
                    return new View[] {infoView};
                }

                @Override
                public View getInfoContents(MapMarker marker, Map.InfoWindowAdapter.Position position) {
                    return null;
                }
            });
            carMarker.getInfoWindow();
        }
    }

    private MarkerInfo filterValid(MarkerInfo markerInfo) {
        // Null or invalid data yields null; otherwise a new MarkerInfo is built from the input.
        if (markerInfo == null || !markerInfo.isValid()) {
            return null;
        }

        return new MarkerInfo(markerInfo);
    }

    private void showPoiMarker(MarkerInfo info) {
        if (info == null) {
            return;
        }

        MapMarker mapMarker = null;
        MarkerOptions markerOptions = null;

        // A new marker is created when none exists or when the info no longer equals the stored
        // one. Otherwise the existing marker is updated in place.
        if (infoMarkerHolder == null || !infoMarkerHolder.poiInfo.equals(info)) {
            // (1) MarkerHolder 为 null
            // (2) Marker 点位发生变化
            // 0.5f, 1f 经纬度对应点位 marker 的底部的中间位置
            removeMarker();
            markerOptions = new MarkerOptions()
                    .rotation((float) info.rotation)
                    .title(info.title)
                    .icon(info.icon);
            // Example: rotation 90 anchors the icon at its centre, so it turns about that point;
            // rotation 0 uses the bottom-middle anchor.
            if (info.rotation != 0) {
                markerOptions = markerOptions.anchor(0.5F, 0.5F);
            } else {
                markerOptions = markerOptions.anchor(0.5F, 1F);
            }
            mapMarker = mapView.getMap().addMarkerWithTag(info.tag, markerOptions);
            // The holder keeps the info used to build the marker, so the next load can be compared
            // against it.
            infoMarkerHolder = new MarkerHolder(mapMarker, info);
        } else {
            // 对其进行更新
            infoMarkerHolder.update(info);
        }
    }

    private void removeMarker() {
        if (infoMarkerHolder != null) {
            // Only the POI marker is removed; the car marker belongs to the car-sliding component.
            mapView.getMap().removeElement(infoMarkerHolder.marker);
            infoMarkerHolder = null;
        }
    }

    private void bindMarkerListeners() {
        // Runs after each render, but attaches listeners at most once per presenter, because the
        // flag is never cleared here.
        if (markerClickBound) {
            return;
        }

        MapMarker mapMarker = findCarMarker();
        if (mapMarker != null && sceneParam.markerEventListener != null) {
            mapMarker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker marker) {
                    MarkerEventListener listener = sceneParam.markerEventListener;
                    if (listener != null) {
                        // Unlike the listeners set in showCarSliding, these pass null info when no
                        // POI marker exists and always return false from a click.
                        MarkerInfo info = infoMarkerHolder != null
                                ? infoMarkerHolder.poiInfo : null;
                        listener.onMarkerClicked(marker, info);
                    }
                    return false;
                }
            });
            mapMarker.setMarkerStateListener(new Map.MarkerStateListener() {
                @Override
                public void onMarkerUpdated(MapMarker marker) {
                    MarkerEventListener listener = sceneParam.markerEventListener;
                    if (listener != null) {
                        MarkerInfo info = infoMarkerHolder != null
                                ? infoMarkerHolder.poiInfo : null;
                        listener.onMarkerUpdated(marker, info);
                    }
                }

                @Override
                public void onPaddingChanged(int left, int top, int right, int bottom) {
                }
            });

            markerClickBound = true;
        }
    }

    @Override
    public void showRoute(RouteConfig config) {
        if (!isSceneValid) {
            return;
        }
        if (config == null || config.route == null) {
            return;
        }

        // Any existing route component is cleared and replaced, so only one route overlay is drawn
        // at a time.
        if (overlayComponent == null) {
            overlayComponent = new RouteComponent(mapView);
        } else {
            overlayComponent.clear();
            overlayComponent = new RouteComponent(mapView);
        }

        if (config.position == null) {
            // A missing position is filled from LocationHelper's last location, not from the
            // location field. If there is no fix, the position stays null.
            DIDILocation location = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                config.position = latLng;
            }
        }
        if (overlayComponent != null) {
            overlayComponent.setConfig(config);
        }
    }

    @Override
    public void clearRoute() {
        // The route is cleared only while the scene is valid; after that, overlayComponent keeps
        // its value.
        if (!isSceneValid) {
            return;
        }
        if (overlayComponent != null) {
            overlayComponent.clear();
            overlayComponent = null;
        }
    }

    @Override
    public void attachInfoView(final View view) {
        if (firstShow) {
            firstShow = false;
            // Only the first attach waits 500 ms; later attaches show right away, each cancelling
            // any pending one.
            showInfoWindowDelayed(view, 500L);
        } else {
            showInfoWindowDelayed(view, 0);
        }
    }

    /**
     * The marker page's car is asked for once per loaded scene (see showCarSliding, sized by the
     * param's SizeProvider), not on an interval: there is no request interval to change.
     */
    @Override
    public void setCapacityRequestInterval(Integer interval) {
    }

    @Override
    public void doBestView(Padding2 padding) {
        // Forwards to the inherited pin; does nothing when there is none.
        if (pin != null) {
            pin.startMapStyleAnimation(padding);
        }
    }

    @Override
    public void updateScene(ProductModel product, LatLng latLng, String coordinateType, Padding2 padding, boolean moveDeparture) {
        if (pin == null) {
            return;
        }
        // The fence config is always updated. The departure is moved, tagged "change_product",
        // only when moveDeparture is set, using this scene's zoom level.
        pin.setFenceConfig(product);
        if (moveDeparture) {
            pin.setPinOperation("change_product");
            pin.forcePerformTask(true, latLng, coordinateType, getZoomLevel(), padding);
        }
    }

    @Override
    public void openPoiSelectPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        // The address editor opens only while the scene is valid; the fragment's activity hosts it
        // and receives the result for requestCode.
        if (isSceneValid) {
            AddressSdk.createNavigator(sceneParam.context).startAddressEdit(fragment.getActivity(),
                    ParamConverter.toAddressParam(param), requestCode);
        }
    }

    @Override
    public void setOnDepartureClickListener(View.OnClickListener listener) {
        if (pin != null) {
            pin.setBubbleClickListener(listener);
        }
    }

    // MarkerHolder 信息
    private class MarkerHolder {
        MapMarker marker;
        MarkerInfo poiInfo;

        MarkerHolder(MapMarker marker, MarkerInfo info) {
            this.marker = marker;
            this.poiInfo = info;
        }

        void update(MarkerInfo render) {
            // The title is replaced only when it differs. Icon, rotation and anchor are reapplied
            // only when isSameAs reports a change, using the same anchor rule as showPoiMarker.
            if (!poiInfo.title.equals(render.title)) {
                marker.setTitle(render.title);
            }
            if (!poiInfo.isSameAs(render)) {
                marker.setIcon(mapView.getContext(), render.icon);
                marker.setRotation((float) render.rotation);
                if (render.rotation != 0) {
                    marker.setAnchor(0.5F, 0.5F);
                } else {
                    marker.setAnchor(0.5F, 1F);
                }
            }
            // The new info is stored even when nothing visible changed, so the next comparison
            // uses the latest data.
            poiInfo = render;
        }
    }

    private void applyInfoVisibility(boolean b) {
    }
}
