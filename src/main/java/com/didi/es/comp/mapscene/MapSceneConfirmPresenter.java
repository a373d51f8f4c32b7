/*
 * Drives the map on the estimate and order-confirm page. It builds one OrderConfirmScene from the
 * start and destination held in the FormStore singleton and draws start and destination bubbles on
 * it. It then reacts to bus events by redrawing those bubbles, showing or removing the route and
 * updating the map padding. The scene is created only once the page is visible and the map is
 * ready, and it is torn down when the page is hidden or the component is removed, so
 * attachPresenter and detachPresenter must stay paired. Bubble clicks and sug events open address
 * pickers whose results come back through onActivityResult, update FormStore, redraw the bubbles
 * and publish address-changed events.
 */
package com.didi.es.comp.mapscene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.biz.map.MapDimens;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.capacity.event.CapacitiesEvents;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarTips;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.comp.mapbubble.BubbleViewFactory;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.comp.mapbubble.model.OpenFlag;
import com.didi.es.comp.mapbubble.model.SugPageParam;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.maproute.model.RoutePoints;
import com.didi.es.comp.mapscene.DriverIconRenderer;
import com.didi.es.comp.mapscene.model.StartBubbleInfo;
import com.didi.es.comp.route.model.RouteParam;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.common.OrderFlowConfig;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.map.flow.MapFlowView;
import com.didi.map.flow.component.sliding.ComponentCallback;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.callback.SceneHelper;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;
import com.didi.map.flow.scene.order.confirm.ConfirmInfo;
import com.didi.map.flow.scene.order.confirm.OrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 预估页面 以及下单页面
public class MapSceneConfirmPresenter extends BaseMapScenePresenter {
    private final Logger logger = LoggerFactory.getLogger(MapSceneConfirmPresenter.class.getName());
    /**
     * Start-bubble details parsed from the scene's START bubble callback. Every start bubble built
     * afterwards passes it to setCarpoolRoute. It is reset to null before each new START callback
     * is parsed.
     */
    private StartBubbleInfo bubbleInfo;
    // 乘客当前页面是否显示
    private boolean pageVisible = true;
    /**
     * Last ETA accepted by refreshFromMarkerEta. showFromMarker reads its etaText as the start
     * bubble title when the pickup is the current location. It stays null until the first valid
     * ETA event arrives.
     */
    private DepartureEta departureEta;
    /**
     * Request codes for the picker pages. Before launching a page they go through requestCodeFor,
     * and handleActivityResult switches on the same raw values, so each value must stay unique
     * among these constants.
     */
    private static final int REQUEST_FROM_ADDRESS = 101;
    private static final int REQUEST_TO_ADDRESS = 102;
    private static final int REQUEST_FROM_AIRPORT = 103;
    private static final int REQUEST_TO_AIRPORT = 106;
    private static final int REQUEST_FLIGHT = 105;
    private static final int REQUEST_TRAIN_FROM = 107;
    private static final int REQUEST_TRAIN_TO = 108;
    /**
     * Bottom padding in pixels reserved for the estimate panel. It starts at a third of the screen
     * in onAdd and is then overwritten by height-change events. createMapViewport treats zero or a
     * negative value as unknown.
     */
    private int estimateViewHeight = 0;

    /**
     * Event names
     */
    public static final class EventNames {
        /**
         * cancel ConfirmScene
         */
        public static final String CANCEL_CONFIRM_SCENE_EVENT = "mapscene_cancel_confirmscene";

    }

    /**
     * Captured once in the constructor from the component context. Null checks against it guard
     * scene creation and cancellation.
     */
    private final MapFlowView mapFlowView;
    private final ComponentContext component;
    private final MapSceneHelper sceneHelper;
    /**
     * The three scene callbacks below are created lazily and then reused, so a scene that is
     * rebuilt after detach gets the same instances.
     */
    private DriverIconRenderer routeCallback;
    private PositionCallback mainPageCallback;
    private OrderConfirmSceneParam.BubbleInfoCallback bubbleInfoListener;


    /**
     * The helper receives this presenter at construction and is attached and started again on
     * every attachPresenter, so it outlives individual scenes.
     */
    public MapSceneConfirmPresenter(ComponentContext componentContext) {
        super(componentContext);
        mapFlowView = componentContext.getMapFlowView();
        component = componentContext;
        sceneHelper = new MapSceneHelper(this);
    }

    /**
     * The scene is built only when FormStore already holds both a start and a destination address.
     * Otherwise the scene exits at once without subscribing to anything. Example: on a 2000 px
     * tall screen the initial panel height is 2000 / 3 = 666 after integer division.
     */
    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        logger.info("onAdd");
        if (FormStore.getInstance().getFromAddress() != null && FormStore.getInstance().getToAddress() != null) {
            estimateViewHeight = DensityUtils.getScreenHeight() / 3;
            attachPresenter();
        } else {
            exitScene();
        }
    }

    /**
     * Resets the stored last-estimate time to 0 before tearing down, so any estimate logic that
     * reads FormStore afterwards sees no prior estimate time.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        logger.info("onRemove");
        FormStore.getInstance().setLastEstimateTime(0L);
        detachPresenter();
    }

    /**
     * Subscribes every listener and then tries to build the scene immediately. If the map is not
     * ready yet, the on_map_ready_event subscription made just before retries later. Carpool
     * stations are drawn right after the attempt, so they only reach a scene that already exists.
     * The scene helper is attached and started last.
     */
    private void attachPresenter() {
        logger.info("initPresenter");
        subscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        subscribe("event_show_route", showRouteListener);
        subscribe("event_show_route", showRouteEndListener);
        subscribe("event_cartype_select", cartypeSelectListener);
        subscribe(MapSceneConfirmPresenter.EventNames.CANCEL_CONFIRM_SCENE_EVENT, cancelSceneListener);
        subscribe("event_open_sug_page", openSugListener);
        logger.info("onMapReady subscribe %s", "on_map_ready_event");
        subscribe("on_map_ready_event", mapReadyListener);
        initConfirmSceneIfReady();
        showCarpoolStations();
        subscribe("event_map_on_get_eta", etaListener);
        subscribe("event_form_booking_time_picker_selected", formTimePickerListener);
        subscribe("event_on_estimate_view_height_change", estimateHeightListener);
        if (sceneHelper != null) {
            sceneHelper.attach(this);
            sceneHelper.start();
        }
    }

    /**
     * The scene is exited and its bubbles and route are cleared before the listeners go away. The
     * helper is then detached with the old scene, and only after that are both references dropped.
     * The next attachPresenter therefore builds a new scene instead of reusing a stale one.
     */
    private void detachPresenter() {
        logger.info("leavePresenter");
        if (confirmScene != null) {
            confirmScene.onExit();
            confirmScene.clearBubbles();
            confirmScene.removeRoute2();
        }
        unsubscribe("event_show_route", showRouteListener);
        unsubscribe("event_show_route", showRouteEndListener);
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe(EventNames.CANCEL_CONFIRM_SCENE_EVENT, cancelSceneListener);
        unsubscribe("event_open_sug_page", openSugListener);
        unsubscribe("event_map_on_get_eta", etaListener);
        unsubscribe("event_form_booking_time_picker_selected", formTimePickerListener);
        unsubscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        unsubscribe("event_on_estimate_view_height_change", estimateHeightListener);
        logger.info("onMapReady unsubscribe %s", "on_map_ready_event");
        unsubscribe("on_map_ready_event", mapReadyListener);
        sceneHelper.detach(this, confirmScene);
        confirmScene = null;
        sceneHelper.setConfirmScene((OrderConfirmScene) null);
    }

    /**
     * Second entry point for scene creation, used when attachPresenter ran before the map finished
     * loading. initConfirmSceneIfReady ignores repeat events once a scene exists.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.EventData> mapReadyListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EventData o) {
            logger.info("onMapReadyEvent category=%s", s);
            initConfirmSceneIfReady();
        }
    };

    /**
     * When a location is restored, the map padding is reapplied from the current estimate panel
     * height, but only if a scene exists.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.EventData> locationRestoreListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EventData o) {
            logger.info("onLocationRestore....");
            if (confirmScene != null) {
                confirmScene.onPaddingChanged(createMapViewport());
            }
        }
    };

    /**
     * Three guards run in order: an existing scene, a hidden page and a map that is not ready each
     * make this a no-op. On success the scene is created, both bubbles are drawn, and the order
     * type is chosen. A current-location pickup or the realtime tab gives DEFAULT_ORDER. Any other
     * case gives ADVANCE_ORDER. The null check after creation covers switchToAnyCarConfirmScene
     * exiting when a POI is missing.
     */
    private void initConfirmSceneIfReady() {
        logger.info("initConfirmSceneIfMapReady");
        if (confirmScene != null) {
            return;
        }
        if (!pageVisible) {
            return;
        }
        if (mapFlowView != null && mapFlowView.isMapReady()) {
            logger.info("initConfirmSceneIfMapReady begin init confirm scene");
            switchToAnyCarConfirmScene();
            showFromMarker();
            showToMarker();
            boolean useCurrentPickup = FormStore.getInstance().isUseCurrentLocation() || FormStore.getInstance().isRealtimeTab();
            if (confirmScene != null) {
                confirmScene.setOrderType(useCurrentPickup ? OrderTypeEnum.DEFAULT_ORDER : OrderTypeEnum.ADVANCE_ORDER);
            }
        }
    }

    /**
     * A non-null payload of either value redraws the start bubble, so a newly picked booking time
     * shows up in its title text.
     */
    BaseEventPublisher.EventListener<Boolean> formTimePickerListener = new BaseEventPublisher.EventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean o) {
            if (o == null) {
                return;
            }
            showFromMarker();
        }
    };

    /**
     * ETA events with status -1 are dropped. With a current-location pickup the ETA is cached and
     * drawn into the start bubble. The destination bubble shows the ETA text: bubbleText when
     * CarPreferences is supported and the text is non-empty, else etaInfo.eta_str, and an empty
     * text when etaInfo is absent. Without a current-location pickup, the start bubble is rebuilt
     * from FormStore and the destination text is cleared.
     */
    BaseEventPublisher.EventListener<DepartureEta> etaListener = new BaseEventPublisher.EventListener<DepartureEta>() {
        @Override
        public void onEvent(String category, DepartureEta departureEta) {
            if (departureEta == null || departureEta.status == -1) {
                return;
            }
            if (FormStore.getInstance().isUseCurrentLocation()) {
                refreshFromMarkerEta(departureEta);
                if (departureEta.etaInfo != null) {
                    if (CarPreferences.getInstance().isSupported() && !TextUtils.isEmpty(departureEta.bubbleText)) {
                        showToBubbleWithText(departureEta.bubbleText);
                    } else {
                        showToBubbleWithText(departureEta.etaInfo.eta_str);
                    }
                } else {
                    showToBubbleWithText("");
                }
                // Only adjusts clickability on the model carried by the event. It does not redraw
                // the bubble.
                applyFromBubbleHide(departureEta.bubbleModel);
            } else {
                showFromMarker();
                showToBubbleWithText("");
            }
        }
    };
    
    /**
     * Direction "from" opens the start picker and "to" opens the destination picker. Any other
     * direction, or a null direction or payload, is ignored.
     */
    BaseEventPublisher.EventListener<SugPageParam> openSugListener = new BaseEventPublisher.EventListener<SugPageParam>() {
        @Override
        public void onEvent(String category, SugPageParam sugPageParam) {
            if (sugPageParam == null || sugPageParam.direction == null) {
                return;
            }
            if (sugPageParam.direction.equals("from")) {
                showSugAddressPicker(sugPageParam.openFlag, false);
            } else if (sugPageParam.direction.equals("to")) {
                showSugAddressPicker(sugPageParam.openFlag, true);
            }
        }
    };


    /**
     * Stores the new panel height for the next createMapViewport call. The current padding is not
     * reapplied here.
     */
    private final BaseEventPublisher.EventListener<Integer> estimateHeightListener = new BaseEventPublisher.EventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            logger.info("onEstimateViewHeightChangeListener estimateViewHeight=%s", integer);
            estimateViewHeight = integer;
        }
    };

    /**
     * In combo estimate mode, or when modify-any-car is available and any car is selected, only
     * the route is removed. Otherwise the scene helper is reset. A second decision then picks the
     * follow-up: combo mode redraws the carpool stations, modify-any-car redraws a blank start
     * bubble, and otherwise the padding is reapplied to an existing scene.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.EventData> cartypeSelectListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String category, BaseEventPublisher.EventData eventData) {
            if (CommonUtil2.isComboEstimate() || (ModifyAnyCarTips.isModifyAnyCarAvailable() && FormStore.getInstance().isAnyCarSelected())) {
                if (confirmScene != null) {
                    confirmScene.removeRoute2();
                }
            } else {
                if (sceneHelper != null) {
                    sceneHelper.reset();
                }
            }
            if (CommonUtil2.isComboEstimate()) {
                showCarpoolStations();
            } else {
                if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
                    showFromBubbleDefault();
                } else if (confirmScene != null) {
                    confirmScene.onPaddingChanged(createMapViewport());
                }
            }
        }
    };

    /**
     * A missing payload or origin is ignored. In combo estimate mode the route is removed instead
     * of shown, so carpool views keep only their station bubbles.
     */
    BaseEventPublisher.EventListener<RoutePoints> showRouteListener = new BaseEventPublisher.EventListener<RoutePoints>() {
        @Override
        public void onEvent(String s, RoutePoints routePoints) {
            logger.info("showMapRouteListener onEvent s=%s", s);
            if (routePoints == null || routePoints.origin == null) {
                return;
            }
            if (CommonUtil2.isComboEstimate() && confirmScene != null) {
                confirmScene.removeRoute2();
                return;
            }
            if (confirmScene != null) {
                confirmScene.setRouteVisible(true);
            }
        }
    };

    /**
     * Clears the route whenever a scene exists, whatever the event data.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.EventData> showRouteEndListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EventData eventData) {
            if (confirmScene != null) {
                confirmScene.removeRoute2();
            }
        }
    };

    /**
     * One listener per end, shared by every bubble drawn on that end. Each redraw rebinds it to
     * the newest model and scene.
     */
    private final AnyCarMarkerClickListener fromMarkerListener = new AnyCarMarkerClickListener();

    private final AnyCarMarkerClickListener toMarkerListener = new AnyCarMarkerClickListener();

    private OrderConfirmScene confirmScene;

    /**
     * Drops the scene via cancelAnyCarConfirmScene, so the next initConfirmSceneIfReady builds a
     * new one.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.EventData> cancelSceneListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EventData o) {
            logger.info("cancenConfirmSceneEvent");
            cancelAnyCarConfirmScene();
        }
    };

    /**
     * 用户点击地图上的起终点气泡
     */
    public static final class AnyCarMarkerClickListener implements CollisionMarker.MarkerEventsListener {
        /**
         * State is filled by bind each time a bubble is set on the scene. Until then every field
         * is null and clicks do nothing.
         */
        private BaseBubbleModel bubbleModel;
        private OrderConfirmScene confirmScene;
        private ComponentContext component;
        private MapSceneConfirmPresenter presenter;

        public void bind(BaseBubbleModel bean, OrderConfirmScene scene, ComponentContext context, MapSceneConfirmPresenter presenter) {
            bubbleModel = bean;
            confirmScene = scene;
            component = context;
            this.presenter = presenter;
        }

        /**
         * A click acts only when the bound model is clickable with an open flag, a scene is bound
         * and combo estimate mode is off. Only the SUG flag opens a page. A collapsed model opens
         * the start picker with mode 1 and code REQUEST_FROM_ADDRESS. An expanded model opens the
         * destination picker with mode 2 and code REQUEST_TO_ADDRESS. Destination bubbles are
         * built expanded, which is what routes their clicks to the destination picker.
         */
        private void handleMarkerSceneClick() {
            if (bubbleModel == null || !bubbleModel.isClickable() || bubbleModel.getOpenFlag() == null) {
                return;
            }
            if (confirmScene == null) {
                return;
            }
            if (CommonUtil2.isComboEstimate()) {
                return;
            }
            final OpenFlag openFlag = bubbleModel.getOpenFlag();
            final boolean expand = bubbleModel.isExpanded();
            switch (openFlag) {
                case SUG:
                    try {
                        if (!expand) {
                            confirmScene.openFromAddressPage(component.getHost(), AddressWrapper.createParam(1, FormStore.getInstance().getFromAddress(), FormStore.getInstance().getToAddress(), "confirmpage", getRequestTimeSeconds()), presenter.requestCodeFor(REQUEST_FROM_ADDRESS));
                        } else {
                            confirmScene.openToAddressPage(component.getHost(), AddressWrapper.createParam(2, FormStore.getInstance().getFromAddress(), FormStore.getInstance().getToAddress(), "confirmpage", getRequestTimeSeconds()), presenter.requestCodeFor(REQUEST_TO_ADDRESS));
                        }
                    } catch (AddressException e) {
                        // A failed page launch is only printed. No picker opens and the form stays
                        // unchanged.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }

        @Override
        public boolean onMarkerClick() {
            CommonUtil2.CarLogger.logInfo("EsOnMarkerEventsListener onMarkerClick");
            handleMarkerSceneClick();
            return false;
        }

        @Override
        public boolean onMarkerTouch(float v, float v1) {
            CommonUtil2.CarLogger.logInfo("EsOnMarkerEventsListener onMarkerClick v=" + v + ",v1=" + v1);
            return false;
        }
    }

    /**
     * Returns the existing scene when there is one, so repeated calls never create a second scene.
     * Otherwise it passes in the start and end POIs and icons, a padding provider that recomputes
     * createMapViewport on each call, and user credentials read from the login service at call
     * time. It also passes the lazily cached callbacks.
     */
    public OrderConfirmScene createConfirmScene(MapFlowView mapFlowView, RouteParam model) {
        if (confirmScene != null) {
            return confirmScene;
        }
        logger.info("switch2AnyCarOrderConfirmScene model=%s", model);
        OrderConfirmSceneParam requestParam = new OrderConfirmSceneParam(model.startPoi, model.startIcon, model.endPoi, model.endIcon, new SceneHelper() {
            @Override
            public Padding2 getPadding() {
                return createMapViewport();
            }
        }, OrderFlowConfig.getConfig(), getMainPageCallback(), getRouteCallback(), new SceneUserInfo() {
            @Override
            public String getToken() {
                return OneLoginFacade.getLoginService().getAccessToken();
            }

            @Override
            public String getPhone() {
                return (OneLoginFacade.getLoginService().getPhone());
            }

            @Override
            public String getPassengerId() {
                return OneLoginFacade.getLoginService().getUserId();
            }
        }, sceneHelper.getSceneListener(), 10000, true, getBubbleInfoListener());
        // sug按钮点击关闭
        requestParam.sugButtonEnabled = false;
        // 明确下单
        requestParam.explicitOrder = true;
        // Route settings are hosted by the component's activity. Refreshing a route asks for a
        // partial estimate when CarPreferences is supported, and otherwise shows the getting state
        // of the car-type list.
        requestParam.settingHost = component.getActivity();
        requestParam.routeSettingCallback = new OrderConfirmSceneParam.RouteSettingCallback() {

            @Override
            public void onRefreshRoute() {
                logger.info("onRefreshRoute");
                if (CarPreferences.getInstance().isSupported()) {
                    BaseEventPublisher.getPublisher().publishEvent("get_estimate_only_part");
                } else {
                    BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
                }
            }

            @Override
            public void onHandleRouteSetting(ConfirmInfo routeSettingParam) {
                logger.info("onHandleRouteSetting routeSettingParam=%s", routeSettingParam);
            }

            // The bubble id given to the map scene is the estimate id FormStore keeps for
            // ordering. It is read again on every call, so a newer estimate replaces it.
            @Override
            public String getBubbleId() {
                String id = FormStore.getInstance().getEstimateIdForOrder();
                logger.info("getBubbleId estimateId = %s", id);
                return id;
            }
        };
        // The map presenter creates the scene, which is enabled immediately. Reset-button
        // visibility changes from the scene are republished as event_map_reset_show with the same
        // boolean.
        confirmScene = mapFlowView.getPresenter().createOrderConfirmScene(requestParam);
        confirmScene.setEnabled(true);
        confirmScene.setSceneListener(new SceneCallback() {
            @Override
            public void onShowResetButton(boolean b) {
                logger.info("onShowResetButton show=%s", b);
                postEvent("event_map_reset_show", b);
            }
        });
        return confirmScene;
    }

    /**
     * Only START callbacks are acted on, and other types are just logged. An empty string leaves
     * bubbleInfo null. A non-empty string is parsed into StartBubbleInfo. Either way the start
     * bubble is redrawn so the new details, or their absence, become visible.
     */
    private OrderConfirmSceneParam.BubbleInfoCallback getBubbleInfoListener() {
        if (bubbleInfoListener != null) {
            return bubbleInfoListener;
        }
        bubbleInfoListener = new OrderConfirmSceneParam.BubbleInfoCallback() {
            @Override
            public void onBubbleInfo(OrderConfirmSceneParam.BubbleInfoType bubbleInfoType, String s) {
                logger.info("getBubbleInfo bubbleInfoType=%s,s=%s", bubbleInfoType, s);
                if (bubbleInfoType == OrderConfirmSceneParam.BubbleInfoType.START) {
                    bubbleInfo = null;
                    if (TextUtils.isEmpty(s)) {
                        showFromMarker();
                    } else {
                        bubbleInfo = StartBubbleInfo.parse(s);
                        showFromMarker();
                    }
                }
            }
        };
        return bubbleInfoListener;
    }

    /**
     * Turns a picked map position into a capacity request event carrying the point and the map's
     * callback. If either is null, nothing is published.
     */
    private PositionCallback getMainPageCallback() {
        if (mainPageCallback != null) {
            return mainPageCallback;
        }
        mainPageCallback = new PositionCallback() {
            @Override
            public void onPositionPicked(LatLng point, ComponentCallback callback) {
                if (point != null && callback != null) {
                    CommonUtil2.CarLogger.logInfo("request capaties requestCapacities");
                    BaseEventPublisher.getPublisher().publish("capaties_req_event", new CapacitiesEvents.CapacitiesRequestEvent(point, callback));
                }
            }
        };
        return mainPageCallback;
    }

    private BubbleIconProvider getRouteCallback() {
        if (routeCallback == null) {
            routeCallback = new DriverIconRenderer();
        }
        return routeCallback;
    }

    /**
     * Asks the map presenter to reset its scene and forgets the local reference. The scene helper
     * is not updated here.
     */
    public void cancelAnyCarConfirmScene() {
        logger.info("cancelAnyCarConfirmScene");
        if (mapFlowView != null) {
            mapFlowView.getPresenter().resetScene();
        }
        confirmScene = null;
    }

    /**
     * Left, top and right padding come from MapDimens small sizes, and the bottom comes from the
     * estimate panel. Example: with the panel height still 0 on a 2000 px screen, the bottom is
     * (int)(2000 * 0.3) = 600.
     */
    private Padding2 createMapViewport() {
        int estimateViewHeight = this.estimateViewHeight <= 0 ? (int) (DensityUtils.getScreenHeight() * 0.3) : this.estimateViewHeight;
        return new Padding2(MapDimens.getSmallPx(), MapDimens.getSmallTopPaddingPx(), MapDimens.getSmallPx(), estimateViewHeight);
    }

    /**
     * pageVisible is cleared before detachPresenter, so no path reached during the hide can
     * rebuild the scene until onPageShow sets it again.
     */
    @Override
    protected void onPageHide() {
        super.onPageHide();
        pageVisible = false;
        logger.info("onPageHide");
        if (sceneHelper != null) {
            sceneHelper.pause();
        }
        detachPresenter();
    }

    /**
     * pageVisible is set before attachPresenter, because initConfirmSceneIfReady refuses to build
     * while the page is marked hidden.
     */
    @Override
    protected void onPageShow() {
        super.onPageShow();
        pageVisible = true;
        logger.info("onPageShow");
        attachPresenter();
    }

    /**
     * Resume and pause only toggle the visibility flag and leave subscriptions and the scene in
     * place.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        pageVisible = true;
        logger.info("onPageResume");
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        pageVisible = false;
        logger.info("onPagePause");
    }

    /**
     * 从当前页面点击搜索按钮跳转到sug页面
     *
     * @param openFlag
     */
    private void showSugAddressPicker(OpenFlag openFlag, boolean isEnd) {
        // Builds the picker parameter from both stored addresses, the confirmpage source and the
        // departure time in seconds. Mode is 2 for the destination and 1 for the start, and the
        // matching request code is used. Only the SUG flag opens a page. Other flags do nothing.
        switch (openFlag) {
            case SUG:
                try {
                    int mode = isEnd ? 2 : 1;
                    PoiSelectParam param = AddressWrapper.createParam(mode,
                            FormStore.getInstance().getFromAddress(),
                            FormStore.getInstance().getToAddress(),
                            "confirmpage",
                            getRequestTimeSeconds());
                    if (isEnd) {
                        confirmScene.openToAddressPage(component.getHost(), param, requestCodeFor(REQUEST_TO_ADDRESS));
                    } else {
                        confirmScene.openFromAddressPage(component.getHost(), param, requestCodeFor(REQUEST_FROM_ADDRESS));
                    }
                } catch (AddressException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both POIs must be present before a scene is built. If either is missing the error is logged
     * and the scene exits. On success the new scene is also handed to the helper.
     */
    private void switchToAnyCarConfirmScene() {
        final Address startAddress = FormStore.getInstance().getFromAddress();
        final Address endAddress = FormStore.getInstance().getToAddress();
        RpcPoi startPoi = startAddress.getRpcPoi();
        RpcPoi endPoi = endAddress.getRpcPoi();
        if (startPoi == null || endPoi == null) {
            logger.error("switch2AnyCarOrderConfirmScene error,startPoi=%s,endPoi=%s", startPoi, endPoi);
            exitScene();
        } else {
            final RouteParam model = new RouteParam(startPoi, R.drawable.addr_from, endPoi, R.drawable.addr_from);
            confirmScene = createConfirmScene(mapFlowView, model);
            sceneHelper.setConfirmScene(confirmScene);
        }
    }

    /**
     * 显示点的气泡
     */
    private void showFromMarker() {
        // Does nothing without a start address. The open flag and texts depend on the service
        // type. Airport pickup with flight input shows the flight number and arrival text. Airport
        // pickup with other input shows only the address. Airport or train-station pickup service,
        // or a plain pickup, titles the bubble with the cached ETA when the current location is
        // used. Otherwise it uses the start_text string filled with the formatted departure time.
        FormStore formStore = FormStore.getInstance();
        final Address fromAddress = formStore.getFromAddress();
        TraceLogger.trace("MapSceneConfirmPresenter", "showConfirmFromMarker", "fromAddr=" + fromAddress);
        if (fromAddress == null) {
            return;
        }
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setClickable(true);
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setCarpoolRoute(bubbleInfo);
        boolean useCurrentLocation = formStore.isUseCurrentLocation();
        if (formStore.resolveServiceType() == ServiceType.PickupAtAirport) {
            // 机场下单
            if (formStore.getInputModel() == InputModel.InputFlight) {
                FlightInfoModel flightInfoModel = formStore.getFlightInfo();
                bubbleModel.setOpenFlag(OpenFlag.Flight);
                bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_FLIGHT_VIEW);
                bubbleModel.setAddress(fromAddress);
                bubbleModel.setSubtitle(flightInfoModel != null
                        ? flightInfoModel.getFlightNo() : "");
                bubbleModel.setFooter(fromAddress.getDisplayname());
                bubbleModel.setName(String
                        .format("%1$s%2$s", formStore.getArrivalTimeText(), ResourceUtil.getString(R.string.service_type_pickup_at_airport)));
                TraceLogger.trace("MapSceneConfirmPresenter", "getDepartTime",
                        "time =" + formatDepartureTime(formStore.getDepartTime()));
            } else {
                bubbleModel.setFooter(fromAddress.getDisplayname());
                bubbleModel.setOpenFlag(OpenFlag.Airport);
            }
        } else if (formStore.resolveServiceType() == ServiceType.PickupService && formStore.isAirportPickup()) {
            // 接机
            bubbleModel.setOpenFlag(OpenFlag.Airport);
            if (useCurrentLocation) {
                if (departureEta != null) {
                    bubbleModel.setName(departureEta.etaText);
                }
                bubbleModel.setFooter(fromAddress.getDisplayname());
            } else {
                bubbleModel.setName(
                        String.format(ResourceUtil.getString(R.string.start_text), formatDepartureTime(formStore.getDepartTime())));
                bubbleModel.setFooter(fromAddress.getDisplayname());
            }
        } else {
            if (formStore.resolveServiceType() == ServiceType.PickupService && formStore.isTrainStationPickup()) {
                // 用车点被设置为火车站
                bubbleModel.setOpenFlag(OpenFlag.Train);
            } else {
                bubbleModel.setOpenFlag(OpenFlag.SUG);
            }
            if (useCurrentLocation) {
                if (departureEta != null) {
                    bubbleModel.setName(departureEta.etaText);
                }
                bubbleModel.setFooter(fromAddress.getDisplayname());
            } else {
                bubbleModel.setName(String.format(ResourceUtil.getString(R.string.start_text),
                        formatDepartureTime(formStore.getDepartTime())));
                bubbleModel.setFooter(fromAddress.getDisplayname());
            }
        }
        // With modify-any-car available, the start bubble title is always blank, whichever branch
        // set it.
        if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
            bubbleModel.setName("");
        }

        MarkerOptionsModel markerModel = new MarkerOptionsModel();
        markerModel.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        markerModel.setTitle(bubbleModel.getBubbleStyle().getTagStr());
        // 直接将绿色点作为起始点
        markerModel.setPriority(R.drawable.map_icon_green);
        LatLng departure = new LatLng(fromAddress.getLat(), fromAddress.getLng());

        // 拼车只显示气泡
        TitleBubbleModel bubbleModel2 = null;
        // In combo estimate mode with a chosen carpool station, a non-clickable title bubble
        // replaces the detailed one. Without a station, the detailed bubble is still shown.
        if (CommonUtil2.isComboEstimate()) {
            final ECarpoolStationInfo pickup = formStore.getCarpoolStationInfo();
            if (pickup != null) {
                markerModel.setPosition(new LatLng(pickup.getLat(), pickup.getLng()));
                bubbleModel2 = new TitleBubbleModel();
                bubbleModel2.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                bubbleModel2.setClickable(false);
            }
        } else {
            markerModel.setPosition(departure);
        }
        markerModel.setVisible(false);
        showFromBubble(bubbleModel2 == null ? bubbleModel : bubbleModel2);
    }

    /**
     * Leaves the model drawn but non-clickable when the pickup is a train station or an airport.
     * Null models are ignored.
     */
    private void applyFromBubbleHide(BaseBubbleModel bubbleModel) {
        if (bubbleModel == null) {
            return;
        }
        if (FormStore.getInstance().isTrainStationPickup() || FormStore.getInstance().isAirportPickup()) {
            bubbleModel.setClickable(false);
        }
    }

    /**
     * Same rule for the destination: an airport or train-station drop-off makes the bubble
     * non-clickable.
     */
    private void applyToBubbleHide(BaseBubbleModel bubbleModel) {
        if (bubbleModel == null) {
            return;
        }
        if (FormStore.getInstance().isAirportSendTo() || FormStore.getInstance().isTrainStationSendTo()) {
            bubbleModel.setClickable(false);
        }
    }

    /**
     * Publishes an ESTIMATE_INFO marker tagged with the given time at the stored destination.
     * Without a destination, nothing is published.
     */
    private void showEstimateMarker(String time) {
        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setTag(time);
        Address address = FormStore.getInstance().getToAddress();
        if (address == null) {
            return;
        }
        LatLng latLng = new LatLng(address.getLat(), address.getLng());
        optionsModel.setPosition(latLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.ESTIMATE_INFO);
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", optionsModel);
    }

    /**
     * Reads the stored destination coordinates, so a destination address is required. The visible
     * result is the destination bubble redrawn with empty title text.
     */
    private void showToMarker() {
        MarkerOptionsModel markerModel = new MarkerOptionsModel();
        markerModel.setTitle(BubbleStyle.TO_ADDRESS_BUBBLE_VIEW.getTagStr());
        markerModel.setPriority(R.drawable.map_icon_red);
        final Address dropAddress = FormStore.getInstance().getToAddress();
        markerModel.setPosition(new LatLng(dropAddress.getLat(), dropAddress.getLng()));
        markerModel.setMarkerType(MarkerOptionsModel.MarkerType.TO);
        markerModel.setSubtitle(component.businessName);
        // 显示终点气泡
        showToBubbleWithText("");
    }

    /**
     * Builds an expanded, clickable destination bubble with the given title, which is blanked when
     * modify-any-car is available. SendToAirport, matched by mId, or a send service to an airport
     * gets the Airport flag. A send service to a train station gets Train, and everything else
     * gets SUG.
     */
    private void showToBubbleWithText(String text) {
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setBubbleStyle(BubbleStyle.TO_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setExpanded(true);
        bubbleModel.setClickable(true);
        bubbleModel.setName(text);
        if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
            bubbleModel.setName("");
        }

        Address toAddress = FormStore.getInstance().getToAddress();
        bubbleModel.setFooter((toAddress != null ? toAddress.getDisplayname() : ""));
        bubbleModel.setAddress(toAddress);
        bubbleModel.setSubtitle(component.businessName);

        FormStore formStore = FormStore.getInstance();
        if (formStore.resolveServiceType().mId == ServiceType.SendToAirport.mId
                || (formStore.resolveServiceType() == ServiceType.SendService && formStore.isAirportSendTo())) {
            bubbleModel.setOpenFlag(OpenFlag.Airport);
        } else if (formStore.resolveServiceType() == ServiceType.SendService && formStore.isTrainStationSendTo()) {
            // 目的地是火车站
            bubbleModel.setOpenFlag(OpenFlag.Train);
        } else {
            bubbleModel.setOpenFlag(OpenFlag.SUG);
        }
        showEndBubble(bubbleModel);
    }

    /**
     * Clickability is adjusted first, so the rebound listener and the rendered view both see the
     * final model. Without a scene, only the model is changed.
     */
    private void showFromBubble(BaseBubbleModel bubbleModel) {
        applyFromBubbleHide(bubbleModel);
        if (confirmScene != null) {
            logger.info("showStartMarkerInfoWindow");
            fromMarkerListener.bind(bubbleModel, confirmScene, component, this);
            confirmScene.setStartBubble(BubbleViewFactory.createBubble(context, bubbleModel), fromMarkerListener);
        }
    }

    /**
     * Destination counterpart of showFromBubble, using applyToBubbleHide and the destination
     * listener.
     */
    private void showEndBubble(BaseBubbleModel bubbleModel) {
        logger.info("showConfirmEndBubble bubbleModel=%s", bubbleModel);
        applyToBubbleHide(bubbleModel);
        if (confirmScene != null) {
            toMarkerListener.bind(bubbleModel, confirmScene, component, this);
            confirmScene.setEndBubble(BubbleViewFactory.createBubble(context, bubbleModel), toMarkerListener);
        }
    }

    /**
     * The ETA is cached before the address check, so a later showFromMarker can still use it even
     * when this call draws nothing. The bubble is highlighted and titled with the ETA text.
     */
    private void refreshFromMarkerEta(DepartureEta eta) {
        logger.info("refreshFromMarkerEta eta=%s", eta);
        departureEta = eta;
        FormStore store = FormStore.getInstance();
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setHighlighted(true);
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        final String etaText = eta.etaText;
        bubbleModel.setName(etaText);
        bubbleModel.setAddress(store.getFromAddress());
        // 设置气泡内容
        bubbleModel.setCarpoolRoute(bubbleInfo);

        if (store.getFromAddress() == null) {
            return;
        }

        bubbleModel.setFooter(store.getFromAddress().getDisplayname());
        bubbleModel.setClickable(true);
        // Combo estimate mode: status 2 keeps the ETA title. With another status and no carpool
        // station the title is blanked. With a station, a non-clickable title bubble shows the
        // station's recommendation reason instead. The route is removed in all three cases.
        if (CommonUtil2.isComboEstimate()) {
            TitleBubbleModel bubble = null;
            final ECarpoolStationInfo pickup = store.getCarpoolStationInfo();
            if (eta.status == 2) {
                bubbleModel.setName(etaText);
            } else {
                if (pickup == null) {
                    bubbleModel.setName("");
                } else {
                    bubble = new TitleBubbleModel();
                    bubble.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                    bubble.setClickable(false);
                    bubble.setTitle(pickup.getRecReason());
                    bubbleModel.setClickable(false);
                }
            }
            if (confirmScene != null) {
                confirmScene.removeRoute2();
            }
            showFromBubble(bubble != null ? bubble : bubbleModel);
        } else {
            // Outside combo mode the open flag follows the service type. Airport pickup with
            // flight input also switches to the flight style and uses the stored transit address.
            if (store.resolveServiceType().mId == ServiceType.PickupAtAirport.mId) {
                Address endAddress = store.getTransitAddress();
                if (store.getInputModel() == InputModel.InputFlight) {
                    bubbleModel.setOpenFlag(OpenFlag.Flight);
                    bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_FLIGHT_VIEW);
                    bubbleModel.setAddress(endAddress);
                } else {
                    bubbleModel.setOpenFlag(OpenFlag.Airport);
                }
            } else if (store.resolveServiceType() == ServiceType.PickupService && store.isAirportPickup()) {
                bubbleModel.setOpenFlag(OpenFlag.Airport);
            } else if (store.resolveServiceType() == ServiceType.PickupService && store.isTrainStationPickup()) {
                bubbleModel.setOpenFlag(OpenFlag.Train);
            } else {
                bubbleModel.setOpenFlag(OpenFlag.SUG);
            }
            if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
                bubbleModel.setName("");
            }
            showFromBubble(bubbleModel);
        }
    }

    /**
     * Draws a start bubble with a blank title and the start address as footer. It returns without
     * drawing when no start address is stored. A send service to a train station gets the Train
     * flag, and everything else gets SUG.
     */
    private void showFromBubbleDefault() {
        FormStore store = FormStore.getInstance();
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setName("");
        bubbleModel.setAddress(store.getFromAddress());

        if (store.getFromAddress() == null) {
            return;
        }

        bubbleModel.setFooter(store.getFromAddress().getDisplayname());
        bubbleModel.setClickable(true);

        if (store.resolveServiceType() == ServiceType.SendService && store.isTrainStationSendTo()) {
            bubbleModel.setOpenFlag(OpenFlag.Train);
        } else {
            bubbleModel.setOpenFlag(OpenFlag.SUG);
        }

        showFromBubble(bubbleModel);
    }

    /**
     * Expects a day label and a time separated by "|". Anything else goes to the full-date
     * fallback. Example: a today label with "9:0" gives "9:00" after the zero minute is padded,
     * then "09:00" after the single-digit hour is padded, and the method returns "09:00". For the
     * tomorrow or day-after labels the month and day are taken from an offset-corrected clock plus
     * one or two days. The result is that date, a newline and the time.
     */
    private String formatDepartureTime(String departTime) {
        if (TextUtils.isEmpty(departTime)) {
            return null;
        }
        // "|" 特殊字符 使用"\\|"才能截取成功
        String[] date = departTime.split("\\|");
        if (date.length != 2) {
            return formatDateTimeFallback(departTime);
        }

        String[] timePart = date[1].split(":");
        if (timePart != null && timePart.length == 2) {
            if ("0".equals(timePart[1])) {
                date[1] = date[1] + "0";
            }
            if (timePart[0] != null && timePart[0].length() <= 1) {
                date[1] = "0" + date[1];
            }
        }
        if (ResourceUtil.getString(R.string.date_time_today).equals(date[0])) {
            return date[1];
        } else {
            Calendar calendar = Calendar.getInstance();
            // The current time is shifted back by the configured time offset before any days are
            // added. The date for other labels comes from this shifted clock.
            calendar.setTimeInMillis(System.currentTimeMillis() - AppConfig.UserFuncConfig.getTimeOffset());
            if (ResourceUtil.getString(R.string.date_time_tomorrow).equals(date[0])) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (ResourceUtil.getString(R.string.date_time_after_tomorrow).equals(date[0])) {
                calendar.add(Calendar.DAY_OF_MONTH, 2);
            }
            SimpleDateFormat formatter = new SimpleDateFormat(ResourceUtil.getString(R.string.format_month_and_day), Locale.CHINA);
            return formatter.format(calendar.getTimeInMillis()) + "\n" + date[1];
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss". On success it returns the month and day, a newline, then
     * HH:mm. A parse failure is printed and gives null, which the callers pass on into their
     * format strings.
     */
    private String formatDateTimeFallback(String departTime) {
        DateFormat departureFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date time = departureFormat.parse(departTime);
            java.text.DateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            java.text.DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            StringBuilder depart = new StringBuilder();
            depart.append(dateFormat.format(time));
            depart.append("\n").append(timeFormat.format(time));
            return depart.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the stored departure time from milliseconds to whole seconds as text, truncating.
     * Example: 90500 ms gives "90".
     */
    private static String getRequestTimeSeconds() {
        final FormStore formStore = FormStore.getInstance();
        return String.valueOf(formStore.getDepartTimeMillis() / 1000L);
    }

    /**
     * 从Sug页面跳转回来
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results with no data or a result code other than RESULT_OK are ignored. Accepted results
        // are handled after a 150 ms delay on ThreadUtil2, with requestCode and data captured in
        // the runnable.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleActivityResult(requestCode, data);
                }
            }, 150L);
        }
    }


    /**
     * The last-estimate time is reset before the switch, so even branches that later return early
     * have already cleared it. Unmatched request codes do nothing else.
     */
    protected void handleActivityResult(int requestCode, Intent data) {
        FormStore store = FormStore.getInstance();
        store.setLastEstimateTime(0L);

        switch (requestCode) {
            // Start address from the sug page: the form is updated and the padding reapplied, then
            // carpool stations are redrawn for the new start.
            case REQUEST_FROM_ADDRESS:
                onFromAddressResult((AddressResult) data.getSerializableExtra("ExtraAddressResult"));
                if (confirmScene != null) {
                    confirmScene.onPaddingChanged(createMapViewport());
                }
                showCarpoolStations();
                break;
            case REQUEST_TO_ADDRESS:
                onToAddressResult((AddressResult) data.getSerializableExtra("ExtraAddressResult"));
                if (confirmScene != null) {
                    confirmScene.onPaddingChanged(createMapViewport());
                }
                break;
            // An airport start: the airport is saved with setAirportTo, and its address becomes
            // both the start and the transit address. The city changes only when that address
            // exists. A null airport model skips the whole branch.
            case REQUEST_FROM_AIRPORT: {
                AirPortModel airportModel = data.getParcelableExtra("airport");
                if (airportModel != null) {
                    final FormStore formStore = FormStore.getInstance();
                    formStore.setAirportTo(airportModel);
                    Address fromAddress = airportModel.getAddressObj();
                    if (fromAddress != null) {
                        formStore.setSelectedCityId(fromAddress.getCityId());
                    }
                    formStore.setFromAddress(fromAddress);
                    formStore.setTransitAddress(fromAddress);
                    if (fromAddress != null) {
                        TraceLogger.trace("MapSceneConfirmPresenter", "onFromAirportResult", "fromAddr=" + fromAddress);
                    }
                    // 显示机场上车点
                    showFromMarker();
                    BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", fromAddress);
                    if (confirmScene != null) {
                        confirmScene.onPaddingChanged(createMapViewport());
                    }
                }
                break;
            }
            case REQUEST_FLIGHT: {
                // An "outtime" result or a missing flight leaves the form unchanged. Otherwise the
                // flight's arrival airport address becomes the start and transit address,
                // following the same steps as the airport branch.
                boolean noFlight = data.getBooleanExtra("outtime", false);
                if (noFlight) {
                    return;
                }
                FlightInfoModel flightResult = data.getParcelableExtra("KEY_FLIGHT_RESULT");
                if (flightResult == null) {
                    return;
                }
                AirPortModel airportModel = flightResult.getToAirport();
                Address fromAddress = airportModel.getAddressObj();
                final FormStore formStore = FormStore.getInstance();
                formStore.setFlightInfo(flightResult);
                if (fromAddress != null) {
                    formStore.setSelectedCityId(fromAddress.getCityId());
                }
                formStore.setFromAddress(fromAddress);
                formStore.setTransitAddress(fromAddress);
                if (fromAddress != null) {
                    TraceLogger.trace("MapSceneConfirmPresenter", "onFromFlightInfoResult", "fromAddr=" + fromAddress);
                }
                // 显示机场上车点
                showFromMarker();
                BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", fromAddress);
                if (confirmScene != null) {
                    confirmScene.onPaddingChanged(createMapViewport());
                }
                break;
            }

            case REQUEST_TO_AIRPORT: {
                AirPortModel airportModel = data.getParcelableExtra("airport");
                // A destination airport without a model or address exits early. Otherwise it
                // becomes the destination and is saved with setAirportFrom before the destination
                // bubble is redrawn.
                if (airportModel == null) {
                    return;
                }
                final Address toAddress = airportModel.getAddressObj();
                if (toAddress == null) {
                    return;
                }
                final FormStore formStore = FormStore.getInstance();
                formStore.setToAddress(toAddress);
                formStore.setAirportFrom(airportModel);
                TraceLogger.trace("MapSceneConfirmPresenter", "onToAirportResult", "toAddr=" + toAddress);
                // 显示终点气泡
                showToMarker();
                BaseEventPublisher.getPublisher().publish("event_map_on_to_addr_changed", toAddress);
                if (confirmScene != null) {
                    confirmScene.onPaddingChanged(createMapViewport());
                }
                break;
            }

            case REQUEST_TRAIN_FROM: {
                // A train-station start also marks carpool as booked and clears the departure
                // address before redrawing the start bubble.
                ETrainStationModel.TrainStationModel model = data.getParcelableExtra("trainStation");
                if (model != null) {
                    final Address fromAddress = model.getStationAddress();
                    final FormStore formStore = FormStore.getInstance();
                    if (fromAddress != null) {
                        formStore.setSelectedCityId(fromAddress.getCityId());
                    }
                    // 火车站地址
                    formStore.setFromAddress(fromAddress);
                    formStore.setCarpoolBooked(true);
                    formStore.setDepartureAddress((DepartureAddress) null);
                    if (fromAddress != null) {
                        TraceLogger.trace("MapSceneConfirmPresenter", "onFromTrainResult", "fromAddress=" + fromAddress);
                    }
                    // 显示车站起始点 气泡
                    showFromMarker();
                    BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", fromAddress);
                    if (confirmScene != null) {
                        confirmScene.onPaddingChanged(createMapViewport());
                    }
                }
                break;
            }
            case REQUEST_TRAIN_TO: {
                // A train-station destination needs both a model and a station address. Without a
                // model the branch is skipped, and without an address the method returns.
                ETrainStationModel.TrainStationModel model = data.getParcelableExtra("trainStation");
                if (model != null) {
                    final Address toAddress = model.getStationAddress();
                    if (toAddress == null) {
                        return;
                    }
                    final FormStore formStore = FormStore.getInstance();
                    formStore.setToAddress(toAddress);
                    TraceLogger.trace("MapSceneConfirmPresenter", "onToTrainStationResult", "toAddress=" + toAddress);
                    // 显示终点站
                    showToMarker();
                    BaseEventPublisher.getPublisher().publish("event_map_on_to_addr_changed", toAddress);
                    if (confirmScene != null) {
                        confirmScene.onPaddingChanged(createMapViewport());
                    }
                }
                break;
            }
        }
    }

    /**
     * Ignores results without an address or base_info. The converted address becomes the start,
     * the selected city's source and the current address. The start bubble is then redrawn and the
     * change is published.
     */
    public void onFromAddressResult(AddressResult addressResult) {
        if (addressResult == null
                || addressResult.address == null
                || addressResult.address.base_info == null) {
            return;
        }
        final Address fromAddress = AddressConverter.fromAddressResult(addressResult);
        final FormStore formStore = FormStore.getInstance();
        formStore.setFromAddress(fromAddress);
        formStore.setSelectedCityId(fromAddress.getCityId());
        formStore.setCurrentAddress(fromAddress);
        TraceLogger.trace("MapSceneConfirmPresenter", "onFromAddrResult", "fromAddr=" + fromAddress);
        // 显示气泡
        showFromMarker();
        BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", fromAddress);
    }

    /**
     * Same validation as the start result. Only the destination is stored before the bubble is
     * redrawn and the change is published.
     */
    public void onToAddressResult(AddressResult addressResult) {
        if (addressResult == null
                || addressResult.address == null
                || addressResult.address.base_info == null) {
            return;
        }
        final Address toAddress = AddressConverter.fromAddressResult(addressResult);
        final FormStore formStore = FormStore.getInstance();
        formStore.setToAddress(toAddress);
        TraceLogger.trace("MapSceneConfirmPresenter", "onToAddrResult", "toAddr=" + toAddress);
        // 显示气泡
        showToMarker();
        BaseEventPublisher.getPublisher().publish("event_map_on_to_addr_changed", toAddress);
    }

    /**
     * Acts only for a stored estimate whose comboType is 4, which has carpool info and at least
     * one station. The pickup station already in FormStore wins, and otherwise the default from
     * the carpool info is used and saved. The start bubble is redrawn, then a CARPOOL_STATION
     * marker event and an empty event_show_route are posted.
     */
    private void showCarpoolStations() {
        final FormStore formStore = FormStore.getInstance();
        final EstimatePrice price = formStore.getEstimatePrice();
        if (price == null) {
            return;
        }
        // comboType 4 表示拼车
        if (price.comboType != 4) {
            return;
        }
        final ECarpoolInfo carpoolInfo = price.carpoolInfo;
        if (carpoolInfo == null) {
            return;
        }
        ECarpoolStationInfo pickup = formStore.getCarpoolStationInfo();
        if (pickup == null) {
            pickup = carpoolInfo.getCarpoolStationInfo();
        }
        ArrayList<ECarpoolStationInfo> stations = carpoolInfo.getCarpoolStationList();
        if (stations != null && stations.size() > 0) {
            if (pickup != null) {
                formStore.setCarpoolStationInfo(pickup);
            }
            showFromMarker();

            MarkerOptionsModel model = new MarkerOptionsModel();
            model.setMarkerType(MarkerOptionsModel.MarkerType.CARPOOL_STATION);
            postEvent("event_show_map_marker", model);
            postEmptyEvent("event_show_route");
        }
    }

}
