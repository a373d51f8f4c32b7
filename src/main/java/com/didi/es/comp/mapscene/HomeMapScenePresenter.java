/*
 * Runs the home page map scene: it listens for page events, creates the main-page map scene once
 * the map is ready and the page is active, and keeps that scene in step with the departure
 * address, the bottom panel height and the airport or train-station pickup mode held in FormStore.
 * onAdd and onPageShow enter through initPresenter, and onPageHide and onRemove leave through
 * leavePresenter, which unsubscribes every listener and tears the scene down. Scene creation is
 * posted as a Runnable kept in pendingSceneCreation, so repeated requests collapse into one and a
 * teardown in between cancels it. Lazily built callbacks for location, departure, capacity and the
 * driver icon go into the scene parameters and report back through published events and FormStore.
 * The flags isDragging and isPageActive, the open dialogs and fromAddrState gate or deduplicate
 * that flow.
 */
package com.didi.es.comp.mapscene;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.map.MapDimens;
import com.didi.es.biz.popup.PoiSelectPopup;
import com.didi.es.biz.ui.dialog.AirportOrStationSelectDialog;
import com.didi.es.biz.ui.dialog.PickupShiftBoxInfoDialog;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.comp.capacity.event.CapacitiesEvents;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.mapscene.DriverIconRenderer;
import com.didi.es.data.FormStore;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.common.OrderFlowConfig;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apollo.AbTestConfig;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.loc.business.LocationListener;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.flow.MapFlowView;
import com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback;
import com.didi.map.flow.component.sliding.ComponentCallback;
import com.didi.map.flow.component.departure.CommonAddressCallback;
import com.didi.map.flow.component.departure.DepartureInvalidListener;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.DepartureParamProvider;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.callback.SceneHelper;
import com.didi.map.flow.scene.common.SceneStartEndProvider;
import com.didi.map.flow.scene.mainpage.CarMainPageBase;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.google.gson.Gson;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 用于首页的地图场景
 */
public class HomeMapScenePresenter extends BasePageComponent {

    /**
     * Receives bitmaps on the driver icon refresh event and hands them to the renderer. A null
     * bitmap is ignored, and so is any event that arrives after cancelAnyCarMainPageScene has
     * released the renderer.
     */
    BaseEventPublisher.OnEventListener<Bitmap> driverIconListener = new BaseEventPublisher.OnEventListener<Bitmap>() {
        @Override
        public void onEvent(String s, Bitmap bitmap) {
            if (bitmap != null && driverIconRenderer != null) {
                driverIconRenderer.setDriverIcon(bitmap);
            }
        }
    };
    /**
     * On a recommendation click, re-publishes the address as event_recommend_start_info_ready only
     * when isAddressReady passes. Otherwise it shows a toast, so no recommendation goes downstream
     * while the pin is being dragged, a select dialog is open or, in strict mode, the airport or
     * station data is incomplete.
     */
    BaseEventPublisher.OnEventListener<Address> recommendListener = new BaseEventPublisher.OnEventListener<Address>() {
        @Override
        public void onEvent(String s, Address address) {
            if (isAddressReady()) {
                BaseEventPublisher.getPublisher().publish("event_recommend_start_info_ready", address);
            } else {
                EsToastHelper.showShort(R.string.es_departure_address_not_ready);
            }
        }
    };
    /**
     * Recenters the map on the current location with the current best-view padding. It does
     * nothing without location permission or before a scene exists. The context is cast to
     * Activity, so a non-Activity context would throw ClassCastException here.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> locationRestoreListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (!PermissionHelper2.getInstance().hasLocationPermission((Activity) context)) {
                return;
            }
            logger.info("onLocationRestorListener");
            if (mainPageScene != null) {
                mainPageScene.resetToCurrentLocation(getBestViewPadding(), true);
            }
        }
    };

    /**
     * AB test key that is read once in the constructor. When it is enabled, the first scene built
     * by createMainPageScene jumps to the current location.
     */
    private static final String resetStartPosSwitchKey = "es_app_map_scene_reset_start_pos_switch";
    /**
     * Set from the AB switch and cleared by createMainPageScene after use, so the reset happens at
     * most once per presenter instance, even across later scene recreations.
     */
    private boolean needResetLocation;
    /**
     * 地图布局
     **/
    private final MapFlowView mapFlowView;
    /**
     * Gives access to the host fragment, its fragment managers and the context used to build the
     * scene.
     */
    private final ComponentContext component;
    /**
     * 地图场景
     **/
    private CarMainPageBase mainPageScene;
    /**
     * Cached callbacks passed into the scene parameters. cancelAnyCarMainPageScene clears
     * capacityRequester, so a recreated scene gets a new one. The location, departure,
     * invalid-departure and city listeners survive page hide and show and are reused.
     */
    private PositionCallback capacityRequester;
    private LocationListener locationListener;
    private DriverIconRenderer driverIconRenderer;
    private DepartureListener departureEventListener;
    private DepartureInvalidListener departureInvalidListener;
    private SceneStartEndProvider startDestPoiGetter;
    private DepartureCallback departureCityListener;
    private final Logger logger = LoggerFactory.getLogger(HomeMapScenePresenter.class.getName());
    /**
     * Top edge of the bottom panel in window pixels, as last reported. A value of 0 means it is
     * not yet known, and getBestViewPadding then falls back to a fraction of the screen height.
     */
    private int xPanelTop = 0;
    /**
     * Latest departure from onDepartureAddressChanged. The pick-start event, the departure tap and
     * the deferred dismiss check read it for the fence check. It stays null until the first
     * departure resolves, and in that case no fence check is made.
     */
    private DepartureAddress departureAddress;
    /**
     * True between resume or show and pause or hide. switchToHomeSceneIfMapReady creates no scene
     * while it is false.
     */
    private boolean isPageActive = true;
    private AirportOrStationSelectDialog airportDialog;
    private PickupShiftBoxInfoDialog pickupShiftDialog;
    /**
     * True from the start of a drag or address loading until the address resolves or fails. While
     * it is set, isAddressReady refuses so that end selection and recommendations wait.
     */
    private boolean isDragging = false;
    /**
     * Last state pushed to the scene by fromAddrListener, used to skip identical updates. Null
     * forces the next update through.
     */
    private FromAddrState fromAddrState;
    /**
     * Set once the first delayed location check has run, whichever branch it takes, so the
     * automatic recenter on a location fix happens at most once.
     */
    private boolean hasLocated = false;
    /**
     * Overwritten with a new model on every buildMapConfig call. It holds whatever was built most
     * recently.
     */
    private ProductModel mapConfig;
    /**
     * Created in the constructor with the child fragment manager and nulled in leavePresenter.
     * isStationPoi recreates it on demand with the fragment's own manager.
     */
    private PoiSelectPopup stationHelper;
    /**
     * The queued scene creation task, non-null only while it waits. Each run compares it against
     * itself, so leavePresenter can cancel the task by nulling it, and a stale task does nothing
     * once a newer one replaces it.
     */
    private Runnable pendingSceneCreation;

    /**
     * Event names shared with other components. Publishers match on the string values, so changing
     * a value silently breaks the link.
     */
    public static final class EventKeys {

        public final static String driverIconRefreshEvent = "mapscene_home_refresh_driver_icon";
        public final static String pickStartEvent = "mapcene_poi_select_start";
        public final static String pickStartNotExistEvent = "poi_select_start_from_addr_not_exist";

        public final static String pickEndEvent = "mapcene_poi_select_end";
        public final static String pickEndForPickupEvent = "poi_select_end_for_pickup";

        /**
         * The payload is an Integer interval that goes to the scene's capacity requests.
         */
        public final static String capacityReqIntervalEvent = "mapcene_capaties_req_interval_change";
        /**
         * Payload-less trigger to recompute whether the scene should skip its own location
         * requests.
         */
        public final static String cancelLocationRequestEvent = "mapcene_refresh_is_cancel_location_request";
    }

    /**
     * Re-reads the airport or station mode from FormStore and pushes the skip-location flag to the
     * scene, if one exists.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cancelLocationListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            refreshIsCancelLocationRequest();
        }
    };

    /**
     * @see #initPresenter()
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mapReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            // Any map-ready broadcast tries to create the scene. The guards in
            // switchToHomeSceneIfMapReady make repeated or late events harmless.
            logger.info("onMapReadyEvent category=%s", s);
            switchToHomeSceneIfMapReady();
        }
    };

    BaseEventPublisher.OnEventListener<Integer> capacityIntervalListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer reqInterval) {
            // Null or values below 5000 are dropped. For example, 3000 is ignored and 10000 is
            // applied. When no scene exists the value is discarded, not kept for later.
            if (reqInterval == null || reqInterval < 5000) return;
            if (mainPageScene != null) {
                mainPageScene.setCapacityRequestInterval(reqInterval);
            }
        }
    };

    BaseEventPublisher.OnEventListener<Integer> poiSelectListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer requestCode) {
            // Routes the four selection events by key. Start events open the selector with type 1
            // and end events with type 2. The two end events need isAddressReady and differ only
            // in the entrance page id they pass.
            logger.info("poiSelectorEvent.onEvent %s,requestCode=%s", s, requestCode);
            switch (s) {
                case EventKeys.pickStartEvent:
                    // When a previous departure exists, its fence check runs first. If checkFence
                    // returns true the selector stays closed. The not-exist variant below skips
                    // this check.
                    if (departureAddress != null) {
                        // Uses the fragment's child manager here, while the departure tap in
                        // createMainPageScene passes getFragmentManager.
                        FragmentManager fragmentManager = component.getFragment().getChildFragmentManager();
                        if (FenceCheckHelper.checkFence(fragmentManager, HomeMapScenePresenter.this, departureAddress.getAddress(), departureAddress.isHitFenceNotify())) {
                            return;
                        }
                    }
                    openPoiSelector(1, requestCode, "homepage");
                    break;
                case EventKeys.pickStartNotExistEvent:
                    openPoiSelector(1, requestCode, "homepage");
                    break;
                case EventKeys.pickEndEvent:
                    if (isAddressReady()) {
                        openPoiSelector(2, requestCode, "homepage");
                    } else {
                        EsToastHelper.showShort(R.string.es_departure_address_not_ready);
                    }
                    break;
                case EventKeys.pickEndForPickupEvent:
                    if (isAddressReady()) {
                        openPoiSelector(2, requestCode, "pickupconfirm");
                    } else {
                        EsToastHelper.showShort(R.string.es_departure_address_not_ready);
                    }
                    break;
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> xPanelTopListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            // Stores the new panel top and reframes the existing scene with the derived padding.
            // Null or non-positive values leave the previous top and the fallback padding in
            // place.
            logger.info("onEventXPanelTopUpdatedListener xPanelTop=%s", integer);
            if (integer != null && integer > 0) {
                xPanelTop = integer;
                if (mainPageScene != null) {
                    Padding2 padding = getBestViewPadding();
                    logger.info("doBestView padding=%s", padding);
                    mainPageScene.doBestView(padding);
                }
            }
        }
    };

    BaseEventPublisher.OnEventListener<FromAddrEvent> fromAddrListener = new BaseEventPublisher.OnEventListener<FromAddrEvent>() {

        @Override
        public void onEvent(String key, FromAddrEvent event) {
            // Ignores a null event, missing or 0,0 coordinates, and calls made before the view or
            // scene exists. The incoming position is then compared with the last pushed state to
            // avoid redundant scene updates.
            if (event == null) {
                return;
            }
            LatLng latLng = event.latLng;
            boolean isPickupAtAirport = event.isPickupAtAirport;
            logger.info("onFromAddrChangeListener latLng=%s", latLng);
            if (latLng == null || (latLng.latitude == 0 && latLng.longitude == 0)) {
                return;
            }
            if (HomeMapScenePresenter.this.view == null|| mainPageScene==null) return;
            // clearPrevious forgets the remembered state, so an update identical to the last one
            // is still sent to the scene.
            if (event.clearPrevious) {
                fromAddrState = null;
            }
            // The config is rebuilt from FormStore on each event, so a change in airport or
            // station selection alone makes the state differ even when the point and padding are
            // the same.
            FromAddrState state = new FromAddrState(buildMapConfig(), new LatLng(latLng.latitude, latLng.longitude), getBestViewPadding(), isPickupAtAirport);
            // Same mode flag, caller id, extend parameter, enabled flag, coordinates and padding
            // as the previous state means the scene already shows this and nothing is sent.
            if (state.equals(fromAddrState)) {
                return;
            }
            fromAddrState = state;
            logger.info("onFromAddrChangeListener data=%s", state);
            // Coordinates are passed as gcj02, the same system createMainPageScene uses for its
            // first update.
            HomeMapScenePresenter.this.mainPageScene.updateScene(state.mapConfig, state.latLng, "gcj02", state.padding, isPickupAtAirport);
        }
    };


    public HomeMapScenePresenter(ComponentContext componentContext) {
        // Reads the map view from the component context, creates the station popup helper on the
        // child fragment manager, and samples the reset-location AB switch once.
        super(componentContext);
        this.mapFlowView = componentContext.getMapFlowView();
        this.component = componentContext;
        stationHelper = new PoiSelectPopup(componentContext.getFragment().getChildFragmentManager());
        if (AbTestConfig.isEnabled(resetStartPosSwitchKey)) {
            logger.info("apollo %s enabled", resetStartPosSwitchKey);
            needResetLocation = true;
        }
    }


    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        logger.info("onAdd");
        // When the host arguments carry KEY_JUMP_CONFIRM as true, the presenter stays
        // uninitialised: no subscriptions, no location start and no scene. A later onPageShow
        // still calls initPresenter.
        if (getHostFragment().getArguments() != null && getHostFragment().getArguments().getBoolean("KEY_JUMP_CONFIRM", false)) {
            logger.info("will jump to confirm page and not init");
            return;
        }
        initPresenter();
    }

    private void switchToHomeSceneIfMapReady() {
        logger.info("switch2MapSceneHomeIfMapReady");
        // Creation goes ahead only when no scene exists, the page is active, the map view reports
        // ready, and no creation is already queued.
        if (mainPageScene != null) {
            return;
        }

        if (!isPageActive) {
            return;
        }

        if (mapFlowView == null || !mapFlowView.isMapReady()) {
            return;
        }

        if (pendingSceneCreation != null) {
            return;
        }
        // The task is posted instead of run inline. run first checks that it is still the pending
        // task, because leavePresenter nulls the field and a later init can queue a new task. A
        // stale task therefore builds nothing.
        pendingSceneCreation = new Runnable() {
            @Override
            public void run() {
                if (pendingSceneCreation != this) {
                    return;
                }
                pendingSceneCreation = null;
                // createMainPageScene already assigns the field itself. This stores the same
                // returned instance.
                mainPageScene = createMainPageScene(component.context, mapFlowView);
            }
        };
        ThreadUtil2.post(pendingSceneCreation);
    }

    private void refreshResetShowState() {
        // The reset-location control is shown only when the form is neither in train-station
        // pickup nor in airport pickup mode.
        publish("event_map_reset_show", !FormStore.getInstance().isTrainStationPickup() && !FormStore.getInstance().isAirportPickup());
    }

    @Override
    protected void onRemove() {
        // Tears the presenter down first, then releases the fence helper's state.
        super.onRemove();
        logger.info("onRemove");
        leavePresenter();
        FenceCheckHelper.release();
    }

    private void initPresenter() {
        // Called from onAdd and from every onPageShow. It registers the listeners that
        // leavePresenter removes, switches location updates to low frequency and starts them, then
        // syncs the reset visibility and the skip-location flag.
        logger.info("initPresenter");

        subscribe("event_x_panel_top_updated", xPanelTopListener);

        subscribe(EventKeys.driverIconRefreshEvent, driverIconListener);
        subscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        subscribe(EventKeys.pickStartEvent, poiSelectListener);
        subscribe(EventKeys.pickStartNotExistEvent, poiSelectListener);
        subscribe(EventKeys.pickEndEvent, poiSelectListener);
        subscribe(EventKeys.pickEndForPickupEvent, poiSelectListener);

        subscribe("event_on_form_fromaddr_change", fromAddrListener);

        subscribe(EventKeys.capacityReqIntervalEvent, capacityIntervalListener);
        subscribe(EventKeys.cancelLocationRequestEvent, cancelLocationListener);
        logger.info("onMapReady subscribe %s", "on_map_ready_event");
        subscribe("on_map_ready_event", mapReadyListener);
        subscribe("event_recommend_info_click", recommendListener);
        LocationManager2.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        LocationManager2.getInstance().startLocation();
        // Covers a map that became ready before the ready event was subscribed, in which case no
        // ready event would arrive.
        switchToHomeSceneIfMapReady();
        refreshResetShowState();
        refreshIsCancelLocationRequest();
    }

    private void leavePresenter() {
        // Clears the pending task before anything else, so an already-posted creation cannot build
        // a scene after teardown. It then destroys the scene and removes every listener that
        // initPresenter added.
        logger.info("leavePresenter");
        pendingSceneCreation = null;
        cancelAnyCarMainPageScene();
        unsubscribe("event_x_panel_top_updated", xPanelTopListener);

        unsubscribe(EventKeys.driverIconRefreshEvent, driverIconListener);
        unsubscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        unsubscribe(EventKeys.pickStartEvent, poiSelectListener);
        unsubscribe(EventKeys.pickStartNotExistEvent, poiSelectListener);
        unsubscribe(EventKeys.pickEndEvent, poiSelectListener);
        unsubscribe(EventKeys.pickEndForPickupEvent, poiSelectListener);

        unsubscribe("event_on_form_fromaddr_change", fromAddrListener);
        unsubscribe(EventKeys.capacityReqIntervalEvent, capacityIntervalListener);
        logger.info("onMapReady unsubscribe %s", "on_map_ready_event");
        unsubscribe("on_map_ready_event", mapReadyListener);
        unsubscribe(EventKeys.cancelLocationRequestEvent, cancelLocationListener);
        unsubscribe("event_recommend_info_click", recommendListener);
        // Dropped here. isStationPoi rebuilds it if it is needed again.
        stationHelper = null;
    }

    public void cancelAnyCarMainPageScene() {
        // Clears the scene from the map presenter and leaves it. It blanks and drops the driver
        // icon renderer so later icon events are ignored, and nulls the scene and capacity
        // requester so the next creation builds fresh ones.
        logger.info("cancelAnyCarMainPageScene");
        if (mapFlowView != null) {
            mapFlowView.getPresenter().clearScene();
        }
        if (mainPageScene != null) {
            mainPageScene.leave();
        }

        if (driverIconRenderer != null) {
            driverIconRenderer.setDriverIcon(null);
            driverIconRenderer = null;
        }
        mainPageScene = null;
        capacityRequester = null;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        logger.info("onPageResume");
        // Resume and pause only toggle isPageActive. Subscriptions and the scene are handled by
        // show and hide.
        isPageActive = true;
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // The flag is cleared before teardown, so a creation attempt made in between is refused.
        isPageActive = false;
        logger.info("onPageHide");
        leavePresenter();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        logger.info("onPageShow");
        // The flag is set before initPresenter so that its immediate creation attempt is not
        // refused.
        isPageActive = true;
        initPresenter();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        logger.info("onPagePause");
        isPageActive = false;
    }


    private void refreshIsCancelLocationRequest() {
        // True in airport or train-station pickup mode. It only reaches an existing scene, and
        // createMainPageScene sets the same value when it builds one.
        boolean isCancel = FormStore.getInstance().isAirportPickup() || FormStore.getInstance().isTrainStationPickup();
        logger.info("refreshIsIsCancelLocationRequest isCancel=%s", isCancel);
        if (mainPageScene != null) {
            mainPageScene.setCancelLocationRequest(isCancel);
        }
    }

    /**
     * Keeps the map's focus area clear of the bottom panel. For example, a window height of 2000
     * with xPanelTop 1400 gives a bottom padding of 600. With no panel top yet and a screen height
     * of 2000 it gives 1200, which is 60 percent. The top comes from MapDimens and the sides are
     * 0.
     */
    private Padding2 getBestViewPadding() {
        int paddingBottom;
        if (xPanelTop > 0) {
            paddingBottom = DensityUtils.getWindowHeight(ActivityTracker.getInstance().getCurrentActivity()) - xPanelTop;
        } else {
            paddingBottom = (int) (DensityUtils.getScreenHeight() * 0.6);
        }
        return new Padding2(0, MapDimens.getSmallTopPaddingPx(), 0, paddingBottom);
    }

    private boolean isAddressReady() {
        // Always false while dragging or when the form has no departure. With the strict-mode AB
        // switch off, that is the whole check.
        if (isDragging || FormStore.getInstance().getFromAddress() == null) {
            return false;
        }
        boolean apolloEnable = AbTestConfig.isEnabled("enterprise_start_check_strick_model");
        if (!apolloEnable) {
            logger.info("apollo enterprise_start_check_strick_model not enable");
            return true;
        }
        logger.info("apollo enterprise_start_check_strick_model enable");
        // In airport pickup, flight input needs flight info and other input needs a selected
        // airport.
        if (FormStore.getInstance().isAirportPickup()) {
            if (FormStore.getInstance().getInputModel() == InputModel.InputFlight) {
                if (FormStore.getInstance().getFlightInfo() == null) {
                    return false;
                }
            } else {
                if (FormStore.getInstance().getAirportTo() == null) {
                    return false;
                }
            }
        }
        if (FormStore.getInstance().isTrainStationPickup()) {
            // Station type 2 is the value that buildMapConfig and showAirportOrStationDialog also
            // treat as a train station.
            if (FormStore.getInstance().getFromAddress().getStationType() != 2) {
                return false;
            }
        }
        // An open select or shift-box dialog means the user still has a choice pending.
        if (airportDialog != null && airportDialog.isShown()) {
            return false;
        }

        if (pickupShiftDialog != null && pickupShiftDialog.isShown()) {
            return false;
        }
        return true;
    }

    private void openPoiSelector(int addrType, int requestCode, String pageId) {
        logger.info("openPoiSelector addressType=%s,requestCode=%s,entrancePageId=%s", addrType, requestCode, pageId);
        // Open select dialogs are closed even when no scene exists and the method then returns
        // without opening anything.
        dismissSelectDialogs();
        if (mainPageScene == null) return;
        try {
            // The departure time is sent as whole seconds in text. For example, 90500 ms gives
            // "90". An AddressException from building the parameters is only logged and no page
            // opens.
            String time = "" + getDepartureTimeSec();
            mainPageScene.openPoiSelectPage(
                    component.getFragment(),
                    AddressWrapper.buildPoiSelectParam(addrType,
                            FormStore.getInstance().getFromAddress(),
                            FormStore.getInstance().getToAddress(), pageId, time),
                    requestCode
            );
        } catch (AddressException e) {
            e.printStackTrace();
            logger.error("openPoiSelector requestCode=%s,e=%s", requestCode, e);
        }
    }

    public CarMainPageBase createMainPageScene(Context context, MapFlowView mapFlowView) {
        // Assembles the scene parameters and asks the map presenter to create the scene. It stores
        // the scene in the field, pushes the first update with no location, installs the departure
        // tap handler and applies the one-time reset. Its callers are the posted task and any
        // direct caller of this public method.
        logger.info("switch2AnyCarMainPageScene");
        ProductModel config = buildMapConfig();
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = context;
        param.businessConfig = config;
        param.zoomLevel = 18.0F;
        param.businessId = OrderFlowConfig.getBizId();
        // The pin and the car sliding ask the page's business for its product line and access key.
        param.bizInfo = new com.didi.map.flow.scene.common.SceneProductInfo() {
            @Override
            public int getProductId() {
                return OrderFlowConfig.getBizId();
            }

            @Override
            public String getAccKey() {
                return AddressWrapper.ACC_KEY;
            }
        };
        // Same rule as refreshIsCancelLocationRequest, applied at creation time.
        param.cancelLocationRequest = FormStore.getInstance().isTrainStationPickup()
                || FormStore.getInstance().isAirportPickup();
        // Each getter reads the login service or FormStore when the scene calls it, so credentials
        // and departure time are current rather than captured.
        param.departureParamProvider = new DepartureParamProvider() {
            @Override
            public String getToken() {
                return OneLoginFacade.getLoginService().getAccessToken();
            }

            @Override
            public String getUid() {
                return OneLoginFacade.getLoginService().getUserId();
            }

            @Override
            public String getPhone() {
                return OneLoginFacade.getLoginService().getPhone();
            }

            @Override
            public long getDepartureTime() {
                return getDepartureTimeSec();
            }

            @Override
            public boolean isDepartureEnabled() {
                return true;
            }

            @Override
            public boolean isRecommendEnabled() {
                return true;
            }
        };

        // Captured once. The paddingGetter returns this snapshot for the whole life of the scene,
        // while later reframes pass fresh padding explicitly through doBestView and updateScene.
        Padding2 padding = getBestViewPadding();
        param.paddingGetter = new SceneHelper() {
            @Override
            public Padding2 getPadding() {
                return padding;
            }
        };
        param.sceneCallback = null;
        param.locationListener = getLocationListener();
        param.bubbleIconProvider = getDriverIconRenderer();
        param.departureListener = getDepartureEventListener(mapFlowView);
        param.departureInvalidListener = getDepartureInvalidListener();

        param.departureCityCallback = getDepartureCityListener();
        param.capacityRequester = getCapacityRequester();
        // The common-address result is only logged.
        param.commonAddressCallback = new CommonAddressCallback() {
            @Override
            public void onGetCommonAddress(SceneDataInfo sceneDataInfo, boolean b) {
                logger.info("onGetCommonAddress sceneDataInfo=%s,b=%s", sceneDataInfo, b);
            }
        };

        param.refreshInterval = 60;
        param.startEndPoiProvider = createStartDestPoiGetter();
        CarMainPageBase mainPageScene = mapFlowView.getPresenter().createMainPageSimpleDepartureView(param);
        // Assigned to the field before the first update and before the reset, so code running from
        // this point sees the new scene.
        this.mainPageScene = mainPageScene;
        // A null location here means the scene starts without a departure point. fromAddrListener
        // supplies coordinates later.
        mainPageScene.updateScene(config, null, "gcj02", padding, false);
        mainPageScene.setOnDepartureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the departure bubble runs the fence check on the last departure. If
                // that check returns true, the suggestion page stays closed. Otherwise
                // event_on_open_sug_page is published with normal.
                if (departureAddress != null) {
                    FragmentManager fragmentManager = component.getFragment().getFragmentManager();
                    if (FenceCheckHelper.checkFence(fragmentManager, HomeMapScenePresenter.this, departureAddress.getAddress(), departureAddress.isHitFenceNotify())) {
                        return;
                    }
                }
                publish("event_on_open_sug_page", "normal");
            }
        });
        // Consumes the AB-driven reset once, using padding recomputed at this point.
        if (needResetLocation) {
            logger.info("needResetLocation %s", needResetLocation);
            mainPageScene.resetToCurrentLocation(getBestViewPadding(), true);
            needResetLocation = false;
        }
        return this.mainPageScene;
    }

    private long getDepartureTimeSec() {
        // Integer division truncates. For example, 1999 ms becomes 1.
        return FormStore.getInstance().getDepartTimeMillis() / 1000;
    }

    /**
     * A new ProductModel is built on every call. callerId and extendParam are reset on every
     * call so values from a previous airport or station mode never carry over.
     */
    private ProductModel buildMapConfig() {
        // Starts from caller esapp with an empty extend parameter. Airport or station mode
        // switches the caller id. Airport pickup uses the selected airport's reverse-geo POI base
        // info when present and otherwise the airport model's own fields. Station pickup fills it
        // only when the departure has station type 2. In every other case the extend parameter
        // stays empty.
        mapConfig = new ProductModel();
        mapConfig.callerId = "esapp";
        mapConfig.extendParam = "";
        if (isAirportOrStationMode()) {
            mapConfig.callerId = "enterprise_airport_station";
            if (FormStore.getInstance().isAirportPickup()) {
                AirPortModel model = FormStore.getInstance().getAirportTo();
                if (model != null) {
                    RpcPoi poi = model.getRgoPoi();
                    if (poi != null && poi.base_info != null) {
                        // Coordinates are turned into text by string concatenation, matching the
                        // string parameters of buildAirportExtendParam.
                        mapConfig.extendParam = buildAirportExtendParam(poi.base_info.poi_id, poi.base_info.displayname, "" + poi.base_info.lat, "" + poi.base_info.lng);
                    } else {
                        mapConfig.extendParam = buildAirportExtendParam(model.getPoiId(), model.getAirportName(), model.getLat(), model.getLng());
                    }
                } else {
                    mapConfig.extendParam = "";
                }
            } else if (FormStore.getInstance().isTrainStationPickup()) {
                Address address = FormStore.getInstance().getFromAddress();
                if (address != null && address.getStationType() == 2) {
                    RpcPoi poi = address.getRgeoPoi();
                    if (poi != null && poi.base_info != null) {
                        mapConfig.extendParam = buildAirportExtendParam(poi.base_info.poi_id, poi.base_info.displayname, "" + poi.base_info.lat, "" + poi.base_info.lng);
                    } else {
                        mapConfig.extendParam = buildAirportExtendParam(address.getPoiId(), address.getDisplayname(), "" + address.getLat(), "" + address.getLng());
                    }
                } else {
                    mapConfig.extendParam = "";
                }
            }
        }
        logger.info("mConfig.callerId=%s,extendParam=%s", mapConfig.callerId, mapConfig.extendParam);
        return mapConfig;
    }

    private String buildAirportExtendParam(String poiId, String name, String
            lat, String lng) {
        // Builds a JSON object with four string fields. org.json drops a key whose value is null.
        // A JSONException is only logged, and the object is returned with whatever was put so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("airport_poiid", poiId);
            jsonObject.put("airport_name", name);
            jsonObject.put("airport_lat", lat);
            jsonObject.put("airport_lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private SceneStartEndProvider createStartDestPoiGetter() {
        // Built once and reused across scenes. Both getters read FormStore each time they are
        // called, so the scene always sees the current departure and destination.
        if (startDestPoiGetter != null) return startDestPoiGetter;
        startDestPoiGetter = new SceneStartEndProvider() {
            @Override
            public RpcPoi getStartPoi() {
                Address address = FormStore.getInstance().getFromAddress();
                RpcPoi result = null;
                if (address != null) {
                    try {
                        // A conversion failure is logged and null is returned, the same result as
                        // when the form has no address.
                        result = address.getRpcPoi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("errmsg=%s,address=%s", e.getMessage(), address);
                    }
                }
                logger.info("startDestPoiGetter getStart %s", result);
                return result;
            }

            @Override
            public RpcPoi getDestPoi() {
                Address address = FormStore.getInstance().getToAddress();
                RpcPoi result = null;
                if (address != null) {
                    try {
                        result = address.getRpcPoi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("errmsg=%s,address=%s", e.getMessage(), address);
                    }
                }
                logger.info("startDestPoiGetter getDest %s", result);

                return result;
            }
        };
        return startDestPoiGetter;
    }

    private boolean isAirportOrStationMode() {
        return FormStore.getInstance().isAirportPickup() || FormStore.getInstance().isTrainStationPickup();
    }

    private LocationListener getLocationListener() {
        // Built once. Its failure paths publish event_map_on_departure_failed only when the form
        // has no departure and is neither in airport nor in station pickup mode, so a chosen or
        // fixed departure is never overwritten by a locating or error message.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onStart() {
                    logger.info("onLocating");
                    if (FormStore.getInstance().getFromAddress() != null) {
                        return;
                    }

                    if (FormStore.getInstance().isAirportPickup() || FormStore.getInstance().isTrainStationPickup()) {
                        return;
                    }
                    // While locating, the failure event carries the localized locating text
                    // instead of an error.
                    BaseEventPublisher.getPublisher().publish("event_map_on_departure_failed", ResourceUtil.getString(R.string.es_loactiong));
                }

                @Override
                public void onLocation(DIDILocation didiLocation) {
                    logger.info("onLocationUpdate %s", didiLocation);
                    // The decision runs 3000 ms after the fix and uses the state at that moment. A
                    // fix with error 0, no departure in the form and an existing scene recenters
                    // the map. Any other outcome just marks hasLocated, so later fixes never
                    // recenter.
                    ThreadUtil2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasLocated && didiLocation != null && didiLocation.getError() == 0
                                    && FormStore.getInstance().getFromAddress() == null && mainPageScene != null) {
                                mainPageScene.resetToCurrentLocation(getBestViewPadding(), true);
                                hasLocated = true;
                            } else {
                                hasLocated = true;
                            }
                        }
                    }, 3000L);
                }

                @Override
                public void onLocationError(int errno, LocErrorInfo errInfo) {
                    logger.error("onLocationErr errno=%s,errInfo=%s", errno, errInfo);
                    if (FormStore.getInstance().getFromAddress() != null) {
                        return;
                    }

                    if (FormStore.getInstance().isAirportPickup() || FormStore.getInstance().isTrainStationPickup()) {
                        return;
                    }
                    // The published text is the error message when one exists, and otherwise an
                    // empty string.
                    String desc = "";
                    if (errInfo != null && !TextUtils.isEmpty(errInfo.getErrMessage())) {
                        desc = errInfo.getErrMessage();
                    }
                    BaseEventPublisher.getPublisher().publish("event_map_on_departure_failed", desc);
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    logger.info("onStatusUpdate name=%s,status=%s,desc=%s", name, status, desc);
                }
            };
        }
        return locationListener;
    }

    private BubbleIconProvider getDriverIconRenderer() {
        // Created on demand and released by cancelAnyCarMainPageScene, so each new scene gets its
        // own renderer.
        if (driverIconRenderer == null) {
            driverIconRenderer = new DriverIconRenderer();
        }
        return driverIconRenderer;
    }

    private PositionCallback getCapacityRequester() {
        if (capacityRequester != null) return capacityRequester;
        // Turns a picked map position into a capacity request event that carries both the position
        // and the scene's callback. It does nothing when either one is null.
        capacityRequester = new PositionCallback() {
            @Override
            public void onPositionPicked(LatLng position, ComponentCallback callback) {
                if (position != null && callback != null) {
                    CommonUtil2.CarLogger.logInfo("request capaties requestCapacities");
                    BaseEventPublisher.getPublisher().publish("capaties_req_event", new CapacitiesEvents.CapacitiesRequestEvent(position, callback));
                }
            }
        };
        return capacityRequester;
    }


    private DepartureInvalidListener getDepartureInvalidListener() {
        if (departureInvalidListener != null) return departureInvalidListener;
        departureInvalidListener = new DepartureInvalidListener() {
            @Override
            public void onDepartureInEffective() {
                logger.error("onDepartureInEffective");
                // An invalid departure is reported with an empty message.
                BaseEventPublisher.getPublisher().publish("event_map_on_departure_failed", "");
            }
        };
        return departureInvalidListener;
    }

    private DepartureCallback getDepartureCityListener() {
        if (departureCityListener != null) return departureCityListener;
        departureCityListener = new DepartureCallback() {
            @Override
            public void onDepartureSelected(DepartureAddress departureAddress) {
                // City changes from this path are only logged. onDepartureCityChanged in the
                // departure listener updates FormStore.
                logger.info("onDepartureCityChanged departureAddress=%s", departureAddress);
            }
        };
        return departureCityListener;
    }

    private DepartureListener getDepartureEventListener(final MapFlowView mapFlowView) {
        if (departureEventListener == null) {
            // Built once and reused. Drag start and loading set isDragging and publish the loading
            // event. A resolved address or a failure clears isDragging.
            departureEventListener = new DepartureListener() {

                @Override
                public void onStartDragging() {
                    logger.info("onStartDragging");
                    isDragging = true;
                    publish("event_map_on_departure_loadding");

                    if (mainPageScene == null) {
                        return;
                    }

                }

                @Override
                public void onDepartureLoading(LatLng latLng, String address) {
                    logger.info("onDepartureLoading latLng=%s,s=%s", latLng, address);
                    isDragging = true;
                    publish("event_map_on_departure_loadding");
                }


                @Override
                public void onDepartureAddressChanged(final DepartureAddress address) {
                    // Stores the raw departure for later fence checks and writes its POI into
                    // FormStore before any conversion.
                    departureAddress = address;
                    FormStore.getInstance().setStartPoi(address.getAddress());
                    Address newAddress = AddressConverter.toAddress(address);
                    // Any new departure clears a booked carpool.
                    if (FormStore.getInstance().getCarpoolBooked()) {
                        FormStore.getInstance().setCarpoolBooked(false);
                    }
                    Address lastAddr = FormStore.getInstance().getFromAddress();
                    // When the new station type differs from the previous departure but it is the
                    // same place, by POI id or by reverse-geo POI id, the previous type is kept.
                    // For example, a last type of 2 with POI id P and a new type of 1 with the
                    // same P stays 2, so station pickup remains valid.
                    if (lastAddr != null && lastAddr.getStationType() != newAddress.getStationType()) {
                        if (!TextUtils.isEmpty(lastAddr.getPoiId()) && lastAddr.getPoiId().equals(newAddress.getPoiId())) {
                            logger.info("fix station type 1 to lastAddr.getStationType()");
                            newAddress.setStationType(lastAddr.getStationType());
                        } else if (newAddress.getRgeoPoi() != null && lastAddr.getRgeoPoi() != null && newAddress.getRgeoPoi().base_info != null && lastAddr.getRgeoPoi().base_info != null && !TextUtils.isEmpty(lastAddr.getRgeoPoi().base_info.poi_id) && lastAddr.getRgeoPoi().base_info.poi_id.equals(newAddress.getRgeoPoi().base_info.poi_id)) {
                            logger.info("fix station type 2 to lastAddr.getStationType()");
                            newAddress.setStationType(lastAddr.getStationType());
                        }
                    }
                    logger.info("onDepartureAddressChanged addr=%s", newAddress);
                    // While a common dialog is showing, the fence and shift-box checks wait until
                    // it is dismissed. At that point the fence check reads the departureAddress
                    // field, which may hold a newer departure than the one this call received.
                    CommonDialog dialog = DialogHelper.getShowingDialog();
                    if (dialog != null && dialog.isShowing()) {
                        logger.info("onDepartureAddressChanged dialog is showing");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logger.info("onDepartureAddressChanged checkAirportOrTrainStation and checkPickupShiftBoxInfo");
                                if (component != null && component.getFragment() != null && component.getFragment().isAdded()) {
                                    FenceCheckHelper.checkFence(component.getFragment().getChildFragmentManager(), HomeMapScenePresenter.this, departureAddress.getAddress(), departureAddress.isHitFenceNotify());
                                    checkPickupShiftBoxInfo(address);
                                }
                            }
                        });
                    } else {
                        // Both checks run only while the fragment is added, so a detached fragment
                        // never gets a dialog.
                        if (component != null && component.getFragment() != null && component.getFragment().isAdded()) {
                            FragmentManager fragmentManager = component.getFragment().getChildFragmentManager();
                            FenceCheckHelper.checkFence(fragmentManager, HomeMapScenePresenter.this, departureAddress.getAddress(), departureAddress.isHitFenceNotify());
                            checkPickupShiftBoxInfo(address);
                        }
                    }
                    // The converted address is published whether or not the checks were deferred.
                    // The airport move event follows only for station type 1 in airport pickup
                    // mode.
                    publish("event_map_on_from_addr_changed", newAddress);
                    if (newAddress.getStationType() == 1 && FormStore.getInstance().isAirportPickup()) {
                        publish("event_on_move_map_select_airport", newAddress);
                    }

                    isDragging = false;
                }

                @Override
                public void onFetchAddressFailed(DepartureAddress addr) {
                    // A failure clears the form departure after publishing the failure with an
                    // empty message, so readiness checks fail until a new address arrives.
                    BaseEventPublisher.getPublisher().publish("event_map_on_departure_failed", "");

                    FormStore.getInstance().setFromAddress(null);
                    logger.info("onFetchAddressFailed addr=%s", addr);
                    isDragging = false;
                }

                @Override
                public void onDepartureCityChanged(DepartureAddress addr) {
                    logger.info("onDepartureCityChanged addr=%s", addr);
                    // The converted address is published even when null. The selected city id is
                    // updated only when it is not null.
                    Address address1 = AddressConverter.toAddress(addr);
                    BaseEventPublisher.getPublisher().publish("event_map_on_departure_city_changed", address1);
                    if (address1 != null) {
                        FormStore.getInstance().setSelectedCityId(address1.getCityId());
                    }

                }
            };
        }
        return departureEventListener;
    }

    /**
     * A null POI is never a station. The decision comes from the popup helper based on the POI's
     * station type.
     */
    private boolean isStationPoi(RpcPoi poi) {
        if (poi == null) return false;
        if (stationHelper == null) {
            stationHelper = new PoiSelectPopup(component.getFragment().getFragmentManager());
        }
        return stationHelper.isStation(poi.station_type);
    }

    private void dismissSelectDialogs() {
        // Each dialog that is shown with a live dialog is cancelled and its reference dropped, so
        // the next show builds a fresh instance.
        if (airportDialog != null && airportDialog.isShown() && airportDialog.getDialog() != null) {
            airportDialog.getDialog().cancel();
            airportDialog = null;
        }

        if (pickupShiftDialog != null && pickupShiftDialog.isShown() && pickupShiftDialog.getDialog() != null) {
            pickupShiftDialog.getDialog().cancel();
            pickupShiftDialog = null;
        }
    }

    /**
     * Returns true only when it actually shows the dialog. The POI must be a station and outside a
     * fence notice. In airport mode it must have station type 1, with flight info when input is by
     * flight. In station mode it must have station type 2. A dialog that is already showing blocks
     * a new show.
     */
    private boolean showAirportOrStationDialog(DepartureAddress addr) {
        if (addr == null) return false;
        RpcPoi poi = addr.getAddress();
        if (poi == null) return false;
        boolean isAirportOrStation = isStationPoi(poi);
        if (!isAirportOrStation) {
            return false;
        }

        boolean isHit = addr.isHitFenceNotify();
        //如果命中电子围栏，不展示机场接驾确认弹窗
        if (isHit) {
            return false;
        }

        //如果已经选了机场或者火车站，无需 再继续选择符合形态的站点
        if (FormStore.getInstance().isAirportPickup()) {
            if (poi.station_type != 1) {
                return false;
            }
            if (FormStore.getInstance().getInputModel() == InputModel.InputFlight) {
                if (FormStore.getInstance().getFlightInfo() == null) {
                    return false;
                }
            }
        }

        if (FormStore.getInstance().isTrainStationPickup()) {
            if (poi.station_type != 2) {
                return false;
            }
        }

        if (airportDialog == null) {
            airportDialog = new AirportOrStationSelectDialog();
            // Lifecycle hooks: a missing address opens the suggestion page with
            // address_not_exists, hiding drops the instance so the next call builds a new one, and
            // visibility is reported from the current instance.
            airportDialog.setCardListener(new CardLifecycle() {
                @Override
                public void onAddressNotExists() {
                    logger.info("onAddressNotExists");
                    publish("event_on_open_sug_page", "address_not_exists");
                }

                @Override
                public void onHide() {
                    logger.info("onCloseCardDialog");
                    airportDialog = null;
                }

                @Override
                public boolean isVisible() {
                    return airportDialog != null && airportDialog.isShown();
                }
            });
        }
        if (airportDialog.isShown()) {
            return false;
        }
        // Shown on the fragment's own manager, while the shift-box dialog uses the child manager.
        airportDialog.show(component.getFragment().getFragmentManager(), "airport_or_station");
        logger.info("show airportOrStationSelectDialog ");
        return true;
    }

    private void checkPickupShiftBoxInfo(DepartureAddress addr) {
        if (addr == null) return;
        // The info is serialised only for the log line, and a serialisation failure is ignored.
        PickUpShiftBoxInfo info = addr.getDepartureRecCardInfor();
        String json = "";
        if (info != null) {
            try {
                Gson gson = new Gson();
                json = gson.toJson(info);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        logger.info("checkPickupShiftBoxInfo %s", json);
        if (info != null) {
            //如果返回信息没有 isShowDeparureCardInfo 或者 isShowDeparureCardInfo 为 0 ，不展示附近存在禁止停靠区域弹窗.
            if (info.isShowDeparureCard == 1) {

                // The instance is reused until its onHide drops it, and a dialog that is already
                // showing is not shown again.
                if (pickupShiftDialog == null) {
                    pickupShiftDialog = new PickupShiftBoxInfoDialog();
                    pickupShiftDialog.setCardListener(new CardLifecycle() {
                        @Override
                        public void onAddressNotExists() {
                            logger.info("onAddressNotExists");
                            publish("event_on_open_sug_page", "address_not_exists");
                        }

                        @Override
                        public void onHide() {
                            logger.info("onCloseCardDialog");
                            pickupShiftDialog = null;
                        }

                        @Override
                        public boolean isVisible() {
                            return pickupShiftDialog != null && pickupShiftDialog.isShown();
                        }
                    });
                }
                if (pickupShiftDialog.isShown()) {
                    return;
                }
                logger.info("show pickupShiftBoxInfoDialog 显示 附近存在禁止停车区域弹窗");
                // Shown on the fragment's child manager under a fixed tag.
                pickupShiftDialog.show(component.getFragment().getChildFragmentManager(), "pickupShiftBoxInfoDialog");
            }
        }

    }

    /**
     * Immutable snapshot of what fromAddrListener last pushed to the scene: config, position,
     * padding and pickup flag. It is compared only to skip redundant scene updates.
     */
    public static class FromAddrState {

        private final ProductModel mapConfig;
        private final LatLng latLng;
        private final Padding2 padding;
        private final boolean isPickupAtAirportOrStation;

        public FromAddrState(ProductModel mapConfig, LatLng latLng, Padding2 padding, boolean isPickupAtAirportOrStation) {
            this.mapConfig = mapConfig;
            this.latLng = latLng;
            this.padding = padding;
            this.isPickupAtAirportOrStation = isPickupAtAirportOrStation;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            if (!(obj instanceof FromAddrState)) {
                return false;
            }

            FromAddrState data = (FromAddrState) obj;
            // The boolean is compared first as the cheapest test. States built in fromAddrListener
            // always hold a non-null position and padding, so the equals calls on them do not meet
            // null.
            return isPickupAtAirportOrStation == data.isPickupAtAirportOrStation
                    && isSameConfig(mapConfig, data.mapConfig)
                    && latLng.equals(data.latLng)
                    && padding.equals(data.padding);
        }

        /**
         * buildMapConfig hands out a new ProductModel on each call, so two states built by this
         * presenter hold distinct instances and the field comparison decides whether they match.
         */
        private boolean isSameConfig(ProductModel config1, ProductModel config2) {
            // Compares caller id, extend parameter and enabled flag. Configs from buildMapConfig
            // are never null.
            if (config1 == config2) return true;
            return Objects.equals(config1.callerId, config2.callerId)
                    && Objects.equals(config1.extendParam, config2.extendParam)
                    && config1.enabled == config2.enabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mapConfig, latLng, padding, isPickupAtAirportOrStation);
        }

        @Override
        public String toString() {
            // Used by the state log line in fromAddrListener.
            return "BusinessConfigData{" + "businessConfig=" + mapConfig + ", latLng=" + latLng + ", padding=" + padding + ", isPickupAtAirportOrAtTrainStation=" + isPickupAtAirportOrStation + '}';
        }
    }
}
