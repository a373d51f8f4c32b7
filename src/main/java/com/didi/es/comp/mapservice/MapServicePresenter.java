/*
 * Drives the map for form, waiting, booking and order pages by publishing marker, bubble and route
 * events for other map components to render, and by moving the camera to frame the points that
 * matter. Once the map is ready, and again on each page resume, it works out the pickup and
 * destination coordinates from the form store or the order store. It then subscribes to a set of
 * events chosen by the host's component type; pausing or removal unsubscribes that set. Address
 * picker pages are opened with request codes, and their results are applied 150 ms later, updating
 * the form store, the cached coordinates and the markers. The last framed points and center are
 * kept in fields so that panel height changes and location-restore events can refit the camera,
 * with panel changes debounced through a handler.
 */
package com.didi.es.comp.mapservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.AppConfig.UserFuncConfig;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarTips;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueInfo;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.comp.mapbubble.model.OpenFlag;
import com.didi.es.comp.mapbubble.model.OrderAddressBubbleModel;
import com.didi.es.comp.mapbubble.model.SugPageParam;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.comp.mapbubble.presenter.WaitResponseBubbleHelper;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.maproute.model.RoutePoints;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.mapservice.view.IMapServiceView;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.store.EstimateStore;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.es.comp.map.camera.CameraUtils;
import com.sdk.address.address.AddressResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The view type parameter comes from IPresenter, but the methods here drive the map only through
 * published events and the map view taken from the business context.
 */
public class MapServicePresenter extends IPresenter<IMapServiceView> {

    /**
     * Message code for the debounced camera refit; panelTopListener removes any pending copy
     * before sending a new one, and onRemove clears it so no refit runs after removal.
     */
    private static final int MSG_REFRESH_ROUTE = 0x03E9;
    /**
     * Request codes for the address picker pages; launches wrap them with requestCodeForHost, and
     * handleActivityResult switches on these values to decide which endpoint the result updates.
     */
    private static final int REQ_FROM_ADDRESS = 0x65;
    private static final int REQ_TO_ADDRESS = 0x66;
    private static final int REQ_FROM_AIRPORT = 0x67;
    private static final int REQ_FROM_FLIGHT = 0x69;
    private static final int REQ_TO_AIRPORT = 0x6a;
    private static final int REQ_FROM_TRAIN = 0x6b;
    private static final int REQ_TO_TRAIN = 0x6c;
    /**
     * Publisher cached at construction and used for most marker, bubble and route events; other
     * calls fetch BaseEventPublisher.getPublisher() inline.
     */
    private final BaseEventPublisher eventPublisher = BaseEventPublisher.getPublisher();
    /**
     * Host component context; its componentType selects the subscriptions in registerListeners,
     * the endpoint source in resolveEndpoints and the source type stamped on destination markers
     * and bubbles.
     */
    private final ComponentContext host;
    /**
     * May be null, in which case onAdd never registers listeners and fitRouteToMap returns right
     * after storing its arguments.
     */
    private final MapView mapView;
    /**
     * Cached pickup coordinate, written by resolveEndpoints, the address and station results,
     * showFromMarker and showConfirmMarkers, and read by every marker, route and framing method.
     */
    private LatLng fromLatLng;
    /**
     * Cached destination coordinate, written by resolveEndpoints, the destination results,
     * showToMarker and orderInfoListener.
     */
    private LatLng toLatLng;
    /**
     * On form pages this mirrors FormStore.isUseCurrentLocation(); on order pages it is true when
     * the order's realtime value is 0. showConfirmMarkers reads it to choose between the radar
     * animation and a destination marker with a route.
     */
    private boolean realtimeOrder;
    /**
     * Zoom used only when fitRouteToMap frames a single point; framing two or more points fits
     * bounds instead.
     */
    private float zoomLevel = 18;
    /**
     * Last point list passed to fitRouteToMap. It is stored even when the map view or the list is
     * null, so later replays by the refresh handler and the restore listener reuse it.
     */
    private List<LatLng> routePoints;
    /**
     * Last center passed to fitRouteToMap; null means a plain bounds fit without a forced center.
     */
    private LatLng routeCenter;
    /**
     * Reported panel height in pixels; it stays 0 until panelTopListener receives a positive
     * value, and while 0 fitRouteToMap falls back to 60 percent of the screen height as the bottom
     * margin.
     */
    private int panelHeight = 0;
    /**
     * Lower bound for panelHeight, set in onAdd to a third of the screen height; for example, on a
     * 1920 px screen it is 640, so a reported panel of 500 is raised to 640.
     */
    private int minPanelHeight = 0;
    /**
     * Order detail that the order-page marker methods read addresses, settlement and status from;
     * set by resolveEndpoints, orderInfoListener and showOrderEndState.
     */
    private EOrderInfoModel.OrderDetail orderDetail;
    /**
     * Created once, by the first showConfirmMarkers call. refreshBubble and lineUpShowingListener
     * do nothing while it is null, and onRemove stops its timer.
     */
    private WaitResponseBubbleHelper bubbleManager;

    /**
     * Reads the map view from the business context once; a null map view disables all camera work
     * for this presenter.
     */
    public MapServicePresenter(ComponentContext host) {
        super(host);
        this.host = host;
        this.mapView = host.getBusinessContext().getMapView();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        // The base class runs first, then the panel floor is computed before any panel event can
        // arrive.
        super.onAdd(savedInstanceState);
        // Integer division, so a 2000 px screen gives a floor of 666.
        minPanelHeight = DensityUtils.getScreenHeight() / 3;
        if (null != mapView) {
            // Listeners are registered only after the map is ready, so camera calls made by the
            // first marker and route steps have a map to act on.
            mapView.getMapAsync(new OnMapReadyListener() {
                @Override
                public void onMapReady(Map map) {
                    registerListeners();
                }
            });
        }
    }

    /**
     * Resolves endpoints, then subscribes by component type and draws the initial markers for that
     * page. It runs on map ready and on every resume, after pause has unsubscribed everything.
     */
    private void registerListeners() {
        // With no usable endpoints nothing is subscribed, not even the panel listener; a later
        // resume tries again.
        if (!resolveEndpoints()) {
            return;
        }

        // Subscribed for every component type once endpoints resolve, so panel moves can refit the
        // camera on any page.
        subscribe("event_x_panel_top_updated", panelTopListener);

        if (null != host) {
            // the component type decides which events this page listens to
            switch (host.componentType) {
                // Form pages: both endpoint markers are drawn from the form store, then the page
                // reacts to address picker, car type and ETA events. Carpool stations are drawn
                // only when the current estimate qualifies.
                case 10030:
                case 10060:

                    showFromMarker();
                    showToMarker();

                    subscribe("event_open_sug_page", sugPageListener);
                    subscribe("event_cartype_select", carTypeSelectListener);
                    showCarpoolStations();
                    subscribe("event_map_on_get_eta", etaListener);

                    // Only the 10060 form page listens for booking time changes, which redraw the
                    // pickup bubble with the new departure time.
                    if (10060 == this.host.componentType) {
                        subscribe("event_form_booking_time_picker_selected", bookingTimeListener);
                    }

                    break;
                // Order pages: these types take their endpoints from the order store in
                // resolveEndpoints, so orderDetail is already set when its status is used to draw
                // the initial state.
                case 1006:
                case 1010:

                    subscribe("event_show_trackcoordinate", trackCoordinateListener);
                    subscribe("event_on_order_status_change", orderStatusListener);
                    subscribe("event_on_paystyle_change_success", payStyleListener);
                    subscribe("event_on_order_info_ready", orderInfoListener);
                    onOrderStatusChanged(orderDetail.getStatus());
                    break;
                // This type tracks only coordinate updates and draws its initial state from the
                // order status; it does not follow later status or payment events.
                case 1015:
                    subscribe("event_show_trackcoordinate", trackCoordinateListener);

                    onOrderStatusChanged(orderDetail.getStatus());

                    break;
                // Waiting-for-response pages: queue events refresh the waiting bubble, and the
                // confirm markers are drawn at once.
                case 1005:
                case 10055:
                    subscribe("event_lineup_comp_is_showing", lineUpShowingListener);
                    subscribe("event_lineup_comp_show_queue_v2_info", queueInfoListener);
                    subscribe("event_lineup_show_anycar_queue_info", anyCarQueueListener);

                    showConfirmMarkers();
                    break;
                default:
                    break;

            }

            // Subscribed for every component type, so a location restore replays the last camera
            // framing.
            subscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        }
    }

    @Override
    protected void onRemove() {
        // The base class runs first; then the bubble timer stops and any queued refit is dropped,
        // so neither fires after removal.
        super.onRemove();
        if (null != bubbleManager) {
            bubbleManager.stopTimer();
        }
        if (null != refreshHandler) {
            refreshHandler.removeMessages(MSG_REFRESH_ROUTE);
        }
        unregisterListeners();

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        registerListeners();
    }

    @Override
    protected void onPagePause() {
        // Listeners are dropped before the base pause runs, so no event handled during the pause
        // redraws the map.
        unregisterListeners();
        super.onPagePause();
    }

    /**
     * Unsubscribes every event that any component-type branch can subscribe, whatever this page's
     * type, so one call undoes any registration path.
     */
    protected void unregisterListeners() {
        unsubscribe("event_x_panel_top_updated", panelTopListener);
        unsubscribe("event_open_sug_page", sugPageListener);
        unsubscribe("event_map_on_get_eta", etaListener);
        unsubscribe("event_show_map_on_locaiton_restore", locationRestoreListener);
        unsubscribe("event_show_trackcoordinate", trackCoordinateListener);
        unsubscribe("event_on_order_status_change", orderStatusListener);
        unsubscribe("event_on_paystyle_change_success", payStyleListener);
        unsubscribe("event_lineup_comp_is_showing", lineUpShowingListener);
        unsubscribe("event_cartype_select", carTypeSelectListener);
        unsubscribe("event_on_order_info_ready", orderInfoListener);
        unsubscribe("event_lineup_show_anycar_queue_info", anyCarQueueListener);
        unsubscribe("event_lineup_comp_show_queue_v2_info", queueInfoListener);
        unsubscribe("event_form_booking_time_picker_selected", bookingTimeListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (null == data) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleActivityResult(requestCode, data);
                }
            }, 150);
        }
    }

    /**
     * Applies a picker result: the form store and the cached coordinates are updated first, then
     * markers are redrawn, the change is published and the two endpoints are reframed.
     */
    protected void handleActivityResult(int requestCode, Intent data) {
        // The last estimate time and the estimate store are reset before the switch, so even an
        // unknown request code or an empty result clears the previous estimate.
        FormStore.getInstance().setLastEstimateTime(0);
        EstimateStore.getInstance().reset();
        switch (requestCode) {
            // The new pickup is applied and both endpoints are reframed; carpool stations are
            // redrawn because the station choice depends on the current estimate.
            case REQ_FROM_ADDRESS:
                AddressResult addr = (AddressResult)data.getSerializableExtra("ExtraAddressResult");
                onFromAddressResult(addr);

                showDefaultRoute();

                showCarpoolStations();
                break;
            // Same as the pickup case but for the destination, without redrawing carpool stations.
            case REQ_TO_ADDRESS:
                AddressResult toAddr = (AddressResult)data.getSerializableExtra("ExtraAddressResult");
                onToAddressResult(toAddr);

                showDefaultRoute();
                break;

            // An airport picked as the pickup point is stored with setAirportTo, and its address
            // becomes both the from address and the transit address.
            case REQ_FROM_AIRPORT:
                AirPortModel airPortModel = (AirPortModel)data.getParcelableExtra("airport");
                if (null == airPortModel) {
                    break;
                }
                FormStore.getInstance().setAirportTo(airPortModel);
                Address fromAddress = airPortModel.getAddressObj();
                if (null != fromAddress) {
                    // The city is updated only for a non-null address, but setFromAddress and
                    // setTransitAddress still run, so a null address clears both fields.
                    FormStore.getInstance().setSelectedCityId(fromAddress.getCityId());
                }
                FormStore.getInstance().setFromAddress(fromAddress);
                FormStore.getInstance().setTransitAddress(fromAddress);

                if (null != fromAddress) {
                    // With a null address, fromLatLng keeps its previous value while the marker
                    // redraw and the change event still run.
                    fromLatLng = new LatLng(fromAddress.getLat(), fromAddress.getLng());
                    TraceLogger.log("MapServicePresenter",
                        "onFromAirportResult", "fromAddr=" + fromAddress);
                }

                showFromMarker();

                BaseEventPublisher.getPublisher()
                    .publish("event_map_on_from_addr_changed", fromAddress);

                showDefaultRoute();
                break;

            case REQ_FROM_FLIGHT:

                // An "outtime" result ends the case with the form left unchanged apart from the
                // estimate reset done before the switch.
                boolean outtime = data.getBooleanExtra("outtime", false);
                if (outtime) {
                    break;
                }

                FlightInfoModel flightInfoModel = (FlightInfoModel)data.getParcelableExtra(
                    "KEY_FLIGHT_RESULT");

                if (null == flightInfoModel) {
                    break;
                }

                // Index of the chosen flight time, or -1 when the extra is absent.
                flightTimeIndex = data
                    .getIntExtra("KEY_SELECTED_FLIGHT_TIME_INDEX", -1);

                // The flight's arrival airport address becomes the pickup address and the transit
                // address.
                AirPortModel endAirport = flightInfoModel.getToAirport();
                Address endAddress = endAirport.getAddressObj();

                FormStore.getInstance().setFlightInfo(flightInfoModel);
                if (null != endAddress) {
                    FormStore.getInstance().setSelectedCityId(endAddress.getCityId());
                }
                FormStore.getInstance().setFromAddress(endAddress);
                FormStore.getInstance().setTransitAddress(endAddress);

                if (null != endAddress) {
                    fromLatLng = new LatLng(endAddress.getLat(), endAddress.getLng());
                    TraceLogger.log("MapServicePresenter",
                        "onFromFlightInfoResult", "fromAddr=" + endAddress);
                }

                showFromMarker();

                BaseEventPublisher.getPublisher()
                    .publish("event_map_on_from_addr_changed", endAddress);

                showDefaultRoute();
                break;
            // An airport picked as the destination is stored with setAirportFrom. Unlike the
            // pickup airport case, a missing model or address ends the case before anything is
            // written.
            case REQ_TO_AIRPORT:
                AirPortModel toAirPortModel = (AirPortModel)data.getParcelableExtra("airport");
                if (null == toAirPortModel) {
                    break;
                }
                Address toAirportAddr = toAirPortModel.getAddressObj();
                if (null == toAirportAddr) {
                    break;
                }

                FormStore.getInstance().setToAddress(toAirportAddr);
                FormStore.getInstance().setAirportFrom(toAirPortModel);

                toLatLng = new LatLng(toAirportAddr.getLat(), toAirportAddr.getLng());
                TraceLogger.log("MapServicePresenter",
                    "onToAirportResult", "toAddr=" + toAirportAddr);

                showToMarker();
                showDefaultRoute();

                BaseEventPublisher.getPublisher()
                    .publish("event_map_on_to_addr_changed", toAirportAddr);

                break;
            case REQ_FROM_TRAIN:
                // The result is stored in the trainStation field before the null check, so a
                // missing extra leaves the field null.
                trainStation = (ETrainStationModel.TrainStationModel)data
                    .getParcelableExtra("trainStation");

                if (null != trainStation) {
                    Address address = trainStation.getStationAddress();
                    if (null != address) {
                        FormStore.getInstance().setSelectedCityId(address.getCityId());
                    }
                    // A station pickup also sets the carpool-booked flag and clears the departure
                    // address; the cast picks the DepartureAddress overload of the setter.
                    FormStore.getInstance().setFromAddress(address);
                    FormStore.getInstance().setCarpoolBooked(true);
                    FormStore.getInstance().setDepartureAddress((DepartureAddress)null);

                    if (null != address) {
                        fromLatLng = new LatLng(address.getLat(), address.getLng());
                        TraceLogger
                            .log("MapServicePresenter",
                                "onFromTrainResult", "fromAddress=" + address);
                    }

                    showFromMarker();

                    BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed",
                        address);
                    showDefaultRoute();
                }
                break;
            // The destination station applies only when both the station and its address are
            // present; otherwise nothing beyond the estimate reset changes.
            case REQ_TO_TRAIN:

                trainStation = (ETrainStationModel.TrainStationModel)data
                    .getParcelableExtra("trainStation");
                if (null != trainStation) {
                    Address address = trainStation.getStationAddress();
                    if (null != address) {
                        FormStore.getInstance().setToAddress(address);

                        toLatLng = new LatLng(address.getLat(), address.getLng());
                        TraceLogger
                            .log("MapServicePresenter",
                                "onToTrainStationResult", "toAddress=" + address);
                        showToMarker();
                        showDefaultRoute();

                        BaseEventPublisher.getPublisher().publish("event_map_on_to_addr_changed",
                            address);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Requires the result, its address and base_info. The converted address becomes the from
     * address, the selected city and the current address, and fromLatLng follows it. Reframing is
     * left to the caller.
     */
    public void onFromAddressResult(AddressResult fromAddr) {
        if (null == fromAddr || null == fromAddr.address ||
            null == fromAddr.address.base_info) {
            return;
        }
        Address fromAddress = AddressConverter.toAddress(fromAddr);

        FormStore.getInstance().setFromAddress(fromAddress);

        // No null check on the converted address here, unlike the destination version below.
        FormStore.getInstance().setSelectedCityId(fromAddress.getCityId());
        FormStore.getInstance().setCurrentAddress(fromAddress);

        fromLatLng = new LatLng(fromAddress.getLat(), fromAddress.getLng());
        TraceLogger.log("MapServicePresenter",
            "onFromAddrResult", "fromAddr=" + fromAddress);

        showFromMarker();

        BaseEventPublisher.getPublisher()
            .publish("event_map_on_from_addr_changed", fromAddress);

    }

    /**
     * Requires the result, its address and base_info. A null converted address skips only the
     * coordinate update; the marker redraw and the change event still run. Reframing is left to
     * the caller.
     */
    public void onToAddressResult(AddressResult toAddr) {
        if (null == toAddr || null == toAddr.address || null == toAddr.address.base_info) {
            return;
        }
        Address toAddress = AddressConverter.toAddress(toAddr);
        FormStore.getInstance().setToAddress(toAddress);
        if (null != toAddress) {
            toLatLng = new LatLng(toAddress.getLat(), toAddress.getLng());
            TraceLogger
                .log("MapServicePresenter", "onToAddrResult",
                    "toAddr=" + toAddress);
        }

        showToMarker();

        BaseEventPublisher.getPublisher()
            .publish("event_map_on_to_addr_changed", toAddress);
    }

    /**
     * The payload only has to be non-null; its value is ignored. Redrawing the pickup bubble picks
     * up the newly chosen departure time, which showFromMarker formats for non-realtime orders.
     */
    BaseEventPublisher.OnEventListener<Boolean> bookingTimeListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean aBoolean) {
            if (null == aBoolean) {
                return;
            }
            showFromMarker();
        }
    };

    /**
     * The queue payload is ignored; the wait bubble helper rebuilds its own bubble.
     */
    BaseEventPublisher.OnEventListener<QueueProxyInfo> queueInfoListener = new BaseEventPublisher.OnEventListener<QueueProxyInfo>() {
        @Override
        public void onEvent(String s, QueueProxyInfo queueProxyInfo) {
            refreshBubble();
        }
    };

    /**
     * The payload is ignored; it only resets the wait bubble, like the queue info listener.
     */
    BaseEventPublisher.OnEventListener<AnyCarQueueInfo> anyCarQueueListener = new BaseEventPublisher.OnEventListener<AnyCarQueueInfo>() {
        @Override
        public void onEvent(String s, AnyCarQueueInfo anyCarQueueInfo) {
            refreshBubble();
        }
    };

    /**
     * Takes the latest order detail from the order store, updates the destination coordinate, then
     * redraws by status. The pickup coordinate is left as it was.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if (null == orderInfo) {
                return;
            }
            EOrderInfoModel.OrderDetail orderDetail = orderInfo
                .getOrderDetail();
            if (null == orderDetail) {
                return;
            }
            MapServicePresenter.this.orderDetail = orderDetail;

            toLatLng = new LatLng(orderDetail.getLatTo(), orderDetail.getLngTo());
            onOrderStatusChanged(orderDetail.getStatus());
        }
    };

    /**
     * Picks one redraw: the carpool stations when the estimate is a combo, the send bubble when
     * changing any-car is available, otherwise a reframe of both endpoints.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> carTypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (CommonUtil2.isComboEstimate()) {
                showCarpoolStations();
            } else {
                if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
                    showSendBubble();
                } else {
                    showDefaultRoute();
                }
            }
        }
    };

    /**
     * Ignores null payloads and type -1. With the current location as pickup, it shows the ETA
     * bubble at the pickup, the ETA text on the destination bubble and the estimate marker.
     * Otherwise it redraws the plain pickup bubble and clears the destination bubble text.
     */
    BaseEventPublisher.OnEventListener<DepartureEta> etaListener = new BaseEventPublisher.OnEventListener<DepartureEta>() {
        @Override
        public void onEvent(String s, DepartureEta departureEta) {
            if (null == departureEta) {
                return;
            }
            if (departureEta.type == -1) {
                return;
            }

            if (FormStore.getInstance().isUseCurrentLocation()) {
                showDepartureEta(departureEta);

                if (null != departureEta.etaInfo) {
                    String bubbleDesc;

                    // etaDesc is used only when CarPreferences supports it and the text is
                    // non-empty; otherwise the bubble shows etaInfo.eta_str.
                    if (CarPreferences.getInstance().isSupported()
                        && !TextUtils.isEmpty(departureEta.etaDesc)) {
                        bubbleDesc = departureEta.etaDesc;
                    } else {
                        bubbleDesc = departureEta.etaInfo.eta_str;
                    }
                    showToBubble(bubbleDesc);
                } else {
                    showToBubble("");
                }

                showEstimateMarker(departureEta.estimateText);
            } else {
                showFromMarker();
                showToBubble("");
            }

        }
    };

    /**
     * Builds the highlighted pickup bubble that carries the ETA text. For combo estimates it may
     * be swapped for a station title bubble; otherwise its open flag is chosen by service type.
     */
    private void showDepartureEta(DepartureEta departureEta) {
        FormStore formStore = FormStore.getInstance();
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setHighlighted(true);
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setName(departureEta.bubbleText);
        bubbleModel.setAddress(formStore.getFromAddress());
        // The address is set before this check, but with no from address the method returns before
        // anything is published.
        if (formStore.getFromAddress() == null) {
            return;
        }
        bubbleModel.setFooter(formStore.getFromAddress().getDisplayname());
        bubbleModel.setClickable(true);

        TitleBubbleModel carpoolBubbleModel = null;

        // In combo mode, ETA type 2 keeps the ETA text. Other types publish a non-clickable title
        // bubble with the station's recommendation reason when station info exists, or a nameless
        // bubble when it does not.
        if (CommonUtil2.isComboEstimate()) {
            ECarpoolStationInfo info = formStore.getCarpoolStationInfo();
            if (departureEta.type == 2) {

                bubbleModel.setName(departureEta.bubbleText);
            } else {

                if (info == null) {
                    bubbleModel.setName("");
                } else {
                    carpoolBubbleModel = new TitleBubbleModel();
                    carpoolBubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                    carpoolBubbleModel.setClickable(false);

                    carpoolBubbleModel.setTitle(info.getRecReason());
                    bubbleModel.setClickable(false);
                }
            }
            // A route event with no payload is published before the bubble in the combo branch.
            eventPublisher.publish("event_show_route");
            BaseEventPublisher.getPublisher().publish("event_show_map_bubble", carpoolBubbleModel != null ? carpoolBubbleModel : bubbleModel);
        } else {

            // Airport pickup is matched by service type id. Flight input switches to the flight
            // view and anchors the bubble on the transit address; other inputs open the airport
            // picker.
            if (formStore.resolveServiceType().mId == ServiceType.PickupAtAirport.mId) {
                Address transitAddress = formStore.getTransitAddress();
                if (formStore.getInputModel() == InputModel.InputFlight) {
                    bubbleModel.setOpenFlag(OpenFlag.Flight);
                    bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_FLIGHT_VIEW);

                    bubbleModel.setAddress(transitAddress);
                } else {
                    bubbleModel.setOpenFlag(OpenFlag.Airport);
                }
            } else if (formStore.resolveServiceType() == ServiceType.PickupService
                && formStore.isAirportPickup()) {
                bubbleModel.setOpenFlag(OpenFlag.Airport);
            } else if (formStore.resolveServiceType() == ServiceType.PickupService
                && formStore.isTrainStationPickup()) {
                bubbleModel.setOpenFlag(OpenFlag.Train);
            } else {
                bubbleModel.setOpenFlag(OpenFlag.SUG);
            }

            // When changing any-car is available the bubble text is cleared, whichever branch set
            // it.
            if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
                bubbleModel.setName("");
            }

            BaseEventPublisher.getPublisher().publish("event_show_map_bubble", bubbleModel);
        }

    }

    /**
     * Pickup bubble used when changing any-car is available: no name, the pickup address as
     * footer, and the train picker only for a send service to a station. With no from address
     * nothing is published.
     */
    private void showSendBubble() {
        FormStore formStore = FormStore.getInstance();
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setName("");
        bubbleModel.setAddress(formStore.getFromAddress());
        if (formStore.getFromAddress() == null) {
            return;
        }
        bubbleModel.setFooter(formStore.getFromAddress().getDisplayname());
        bubbleModel.setClickable(true);

        if (formStore.resolveServiceType() == ServiceType.SendService
            && formStore.isTrainStationSendTo()) {
            bubbleModel.setOpenFlag(OpenFlag.Train);
        } else {
            bubbleModel.setOpenFlag(OpenFlag.SUG);
        }

        BaseEventPublisher.getPublisher().publish("event_show_map_bubble", bubbleModel);
    }

    /**
     * Either endpoint may still be null here; the route component receives whatever is cached.
     */
    private void showRoute() {
        RoutePoints points = new RoutePoints();
        points.origin = fromLatLng;
        points.destination = toLatLng;
        eventPublisher.publish("event_show_route", points);
    }

    /**
     * Waiting-page markers: the pickup marker with a waiting title, a one-time wait bubble, then
     * either a destination marker and route for booked orders or a radar animation for realtime
     * ones. It expects orderDetail to be set.
     */
    private void showConfirmMarkers() {

        MarkerOptionsModel options = new MarkerOptionsModel();
        options.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
        options.setTitle(BubbleStyle.WAIT_RES_BUBBLE_VIEW.getTagStr());
        options.setIcon(R.drawable.map_icon_green);
        options.setName(orderDetail.getAddrFrom());

        // For a combo order with station info, the pickup marker and fromLatLng move to the
        // carpool station, and that coordinate then stays cached for later framing.
        if (CommonUtil2.isComboOrder(OrderStore.getInstance().getOrderInfo())) {
            ECarpoolStationInfo info = FormStore.getInstance().getCarpoolStationInfo();
            if (null != info) {
                fromLatLng = new LatLng(info.getLat(), info.getLng());
                options.setName(info.getName());
            }
        }

        options.setPosition(fromLatLng);
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", options);

        // The helper is created and shown only on the first call; later calls keep the existing
        // bubble.
        if (null == bubbleManager) {
            bubbleManager = new WaitResponseBubbleHelper();
            bubbleManager.showBubble();
        }

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);

        if (!realtimeOrder) {
            MarkerOptionsModel markerOptionsModel = new MarkerOptionsModel();
            markerOptionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
            markerOptionsModel.setIcon(R.drawable.map_icon_red);
            markerOptionsModel.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());

            markerOptionsModel.setPosition(toLatLng);
            markerOptionsModel.setName(orderDetail.getAddrTo());
            BaseEventPublisher.getPublisher().publish("event_show_map_marker",
                markerOptionsModel);

            showRoute();

            latLngs.add(toLatLng);
        } else {
            BaseEventPublisher.getPublisher().publish("event_show_map_radar_anima", fromLatLng);
        }

        // The camera is centered on the pickup; with a single point, the realtime case,
        // fitRouteToMap animates straight to it.
        fitRouteToMap(latLngs, fromLatLng);
    }

    /**
     * Status 17: pickup marker, a bubble with the wait-to-go subtitle, settlement and description,
     * a destination marker and route, then a fit centered on the pickup.
     */
    private void showBookingSuccessMarkers() {

        MarkerOptionsModel options = new MarkerOptionsModel();
        options.setPosition(fromLatLng);
        options.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        options.setIcon(R.drawable.map_icon_green);
        options.setTitle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW.getTagStr());

        BaseEventPublisher.getPublisher().publish("event_show_map_marker", options);
        OrderAddressBubbleModel model = new OrderAddressBubbleModel();
        model.setSubtitle(ResourceUtil.getString(R.string.title_wait_to_go));
        model.setSettlement(orderDetail.getSettlement());
        model.setName(orderDetail.getBubbleDesc());

        model.setBubbleStyle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW);

        BaseEventPublisher.getPublisher().publish("event_show_map_wait_res+_bubble", model);

        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setPosition(toLatLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
        optionsModel.setIcon(R.drawable.map_icon_red);
        optionsModel.setName(orderDetail.getAddrTo());
        optionsModel.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());

        BaseEventPublisher.getPublisher().publish("event_show_map_marker", optionsModel);

        showRoute();

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);
        latLngs.add(toLatLng);

        fitRouteToMap(latLngs, fromLatLng);
    }

    /**
     * Statuses 22 and 23: like the booking-success layout, but the bubble subtitle depends on the
     * status and the fit uses plain bounds without a center.
     */
    private void showOrderAssignMarkers() {

        MarkerOptionsModel options = new MarkerOptionsModel();
        options.setPosition(fromLatLng);
        options.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        options.setIcon(R.drawable.map_icon_green);
        options.setTitle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW.getTagStr());

        BaseEventPublisher.getPublisher().publish("event_show_map_marker", options);
        OrderAddressBubbleModel model = new OrderAddressBubbleModel();
        model.setBubbleStyle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW);
        model.setSettlement(orderDetail.getSettlement());
        // Only 23 and 22 set a subtitle; any other status leaves it unset.
        switch (orderDetail.getStatus()) {
            case 23:
                model.setSubtitle(ResourceUtil.getString(R.string.booking_assign_going_bubble_title));
                break;
            case 22:
                model.setSubtitle(ResourceUtil.getString(R.string.booking_success_bubble_title));
                break;
        }
        BaseEventPublisher.getPublisher().publish("event_show_map_wait_res+_bubble", model);

        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setPosition(toLatLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
        optionsModel.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        optionsModel.setIcon(R.drawable.map_icon_red);
        optionsModel.setName(orderDetail.getAddrTo());

        BaseEventPublisher.getPublisher().publish("event_show_map_marker", optionsModel);

        showRoute();

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);
        latLngs.add(toLatLng);

        fitRouteToMap(latLngs, null);
    }

    /**
     * Maps an order status to a map layout. Unlisted statuses clear every marker and publish a
     * route event with no points.
     */
    private void onOrderStatusChanged(int status) {
        switch (status) {
            case 1:
                // Status 1 draws the non-cancel end layout without resetting mapPadding first.
                showOrderEndState(false, ResourceUtil.getString(R.string.order_close_title));
                break;
            case 2:
            case 16:
                // mapPadding is reset to 100 dp before each of the later end states; for example,
                // 2 or 16 gives the cancel layout with the cancel title string.
                mapPadding = DensityUtils.dip2px(100);
                showOrderEndState(true, ResourceUtil.getString(R.string.order_cancel_title));
                break;
            case 6:
            case 14:
            case 15:
                mapPadding = DensityUtils.dip2px(100);
                showOrderEndState(false, ResourceUtil.getString(R.string.order_finished_title));
                break;
            case 7:
            case 8:
            case 18:
                mapPadding = DensityUtils.dip2px(100);
                showOrderEndState(true, ResourceUtil.getString(R.string.order_closed_title));
                break;
            case 22:
            case 23:
                showOrderAssignMarkers();
                break;
            case 17:
                showBookingSuccessMarkers();
                break;
            default:
                eventPublisher.publish("event_remove_all_marker");

                eventPublisher.publish("event_show_route");
        }
    }

    /**
     * Draws carpool stations only when the estimate has comboType 4, carpool info and at least one
     * station. The stored station, or the estimate's default when none is stored, is saved back to
     * the form store and used as the framing center.
     */
    private void showCarpoolStations() {
        EstimatePrice priceModel = FormStore.getInstance().getEstimatePrice();
        if (null == priceModel || priceModel.comboType != 4) {
            return;
        }
        ECarpoolInfo carpoolInfo = priceModel.carpoolInfo;
        if (null == carpoolInfo) {
            return;
        }

        ECarpoolStationInfo _default = FormStore.getInstance().getCarpoolStationInfo();

        if (null == _default) {
            _default = carpoolInfo.getCarpoolStationInfo();
        }

        ArrayList<ECarpoolStationInfo> carpoolStationList = carpoolInfo.getCarpoolStationList();
        if (null == carpoolStationList || carpoolStationList.size() <= 0) {
            return;
        }

        // Every station is framed, so with three stations the camera fits all three while keeping
        // the selected one centered.
        List<LatLng> points = new ArrayList<>();

        LatLng selected = null;

        if (null != _default) {
            FormStore.getInstance().setCarpoolStationInfo(_default);
            selected = new LatLng(_default.getLat(), _default.getLng());
        }
        for (ECarpoolStationInfo station : carpoolStationList) {
            points.add(new LatLng(station.getLat(), station.getLng()));
        }
        fitRouteToMap(points, selected);

        // Redrawing the pickup bubble after the station is saved lets showFromMarker place its
        // marker at that station in combo mode.
        showFromMarker();

        // A carpool-station marker event is published with no position set.
        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.CARPOOL_STATION);
        eventPublisher.publish("event_show_map_marker", optionsModel);

        eventPublisher.publish("event_show_route");
    }

    /**
     * Publishes one destination marker with the cancel/close title, placed at the cached
     * destination and labelled with the given text.
     */
    private void showCancelToMarker(String toAddr) {
        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setPosition(toLatLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
        optionsModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
        optionsModel.setIcon(R.drawable.map_icon_red);
        optionsModel.setName(toAddr);

        eventPublisher.publish("event_show_map_marker",
            optionsModel);
    }

    /**
     * Publishes pickup and destination markers, both with the cancel/close title and labelled with
     * orderDetail's addresses; it expects orderDetail to be set.
     */
    private void showCancelMarkers() {

        MarkerOptionsModel options = new MarkerOptionsModel();
        options.setPosition(fromLatLng);
        options.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
        options.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
        options.setIcon(R.drawable.map_icon_green);
        options.setName(orderDetail.getAddrFrom());

        eventPublisher.publish("event_show_map_marker", options);

        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setPosition(toLatLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
        optionsModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
        optionsModel.setIcon(R.drawable.map_icon_red);
        optionsModel.setName(orderDetail.getAddrTo());

        eventPublisher.publish("event_show_map_marker",
            optionsModel);
    }

    /**
     * Clears all markers, reloads orderDetail from the order store, then draws both endpoints and
     * fits them centered on the pickup. If no order detail is found it returns, leaving the map
     * with no markers.
     */
    private void showOrderEndState(boolean isCancel, String toAddr) {
        eventPublisher.publish("event_remove_all_marker");

        // orderDetail is replaced even by null here, so later order-marker calls see the store's
        // current state.
        orderDetail = null == OrderStore.getInstance().getOrderInfo() ? null : OrderStore
            .getInstance().getOrderInfo().getOrderDetail();
        if (null == orderDetail) {
            return;
        }
        // A cancel uses the cancel/close title on both markers; otherwise the pickup uses the
        // waiting-address title and only the destination uses cancel/close.
        if (isCancel) {
            MarkerOptionsModel options = new MarkerOptionsModel();
            options.setPosition(fromLatLng);
            options.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
            options.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());

            options.setIcon(R.drawable.map_icon_green);
            options.setName(orderDetail.getAddrFrom());

            eventPublisher.publish("event_show_map_marker", options);

            MarkerOptionsModel optionsModel = new MarkerOptionsModel();
            optionsModel.setPosition(toLatLng);
            optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);

            optionsModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
            optionsModel.setIcon(R.drawable.map_icon_red);
            optionsModel.setName(orderDetail.getAddrTo());

            eventPublisher.publish("event_show_map_marker", optionsModel);
        } else {
            MarkerOptionsModel options = new MarkerOptionsModel();
            options.setPosition(fromLatLng);
            options.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
            options.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
            options.setIcon(R.drawable.map_icon_green);
            options.setName(orderDetail.getAddrFrom());

            eventPublisher.publish("event_show_map_marker", options);

            MarkerOptionsModel optionsModel = new MarkerOptionsModel();

            optionsModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());

            optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
            optionsModel.setIcon(R.drawable.map_icon_red);
            optionsModel.setName(orderDetail.getAddrTo());
            optionsModel.setPosition(toLatLng);

            eventPublisher.publish("event_show_map_marker", optionsModel);
        }

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);
        latLngs.add(toLatLng);

        fitRouteToMap(latLngs, fromLatLng);
    }

    /**
     * Builds the pickup marker and bubble from the form's from address. The open flag and text
     * depend on service type and on realtime or scheduled pickup. With no from address it logs and
     * returns.
     */
    private void showFromMarker() {
        FormStore formStore = FormStore.getInstance();

        Address fromAddr = formStore.getFromAddress();

        TraceLogger
            .log("MapServicePresenter",
                "showConfirmFromMarker", "fromAddr=" + fromAddr);

        if (null == fromAddr) {
            return;
        }

        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setClickable(true);
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        // realtimeOrder is refreshed from the form here each time the pickup is redrawn.
        realtimeOrder = formStore.isUseCurrentLocation();

        if (formStore.resolveServiceType() == ServiceType.PickupAtAirport) {
            if (formStore.getInputModel() == InputModel.InputFlight) {
                FlightInfoModel flightInfoModel = formStore.getFlightInfo();

                bubbleModel.setOpenFlag(OpenFlag.Flight);
                bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_FLIGHT_VIEW);

                bubbleModel.setAddress(fromAddr);
                bubbleModel.setSubtitle(null == flightInfoModel ? "" : flightInfoModel.getFlightNo());
                bubbleModel.setFooter(null == flightInfoModel ? "" : flightInfoModel
                    .getAirportArrivedName());

                // The arrival time text and the pickup-at-airport label are joined with nothing
                // between them by the positional format.
                bubbleModel
                    .setName(String.format("%1$s%2$s", formStore.getArrivalTimeText(),
                        ResourceUtil.getString(R.string.service_type_pickup_at_airport)));
                TraceLogger
                    .log("MapServicePresenter", "getDepartTime", "time ="
                        + formatDepartTime(formStore.getDepartTime()));
            } else {
                bubbleModel.setFooter(fromAddr.getDisplayname());
                bubbleModel.setOpenFlag(OpenFlag.Airport);
            }
        } else if (formStore.resolveServiceType() == ServiceType.PickupService && formStore
            .isAirportPickup()) {
            bubbleModel.setOpenFlag(OpenFlag.Airport);
            if (realtimeOrder) {
                bubbleModel.setFooter(fromAddr.getDisplayname());
            } else {
                // Scheduled pickups show the start_text template filled with formatDepartTime's
                // output.
                bubbleModel.setName(String.format(ResourceUtil.getString(R.string.start_text),
                    formatDepartTime(formStore.getDepartTime())));
                bubbleModel.setFooter(fromAddr.getDisplayname());
            }
        } else if (formStore.resolveServiceType() == ServiceType.PickupService && formStore
            .isTrainStationPickup()) {
            bubbleModel.setOpenFlag(OpenFlag.Train);
            if (realtimeOrder) {
                bubbleModel.setFooter(fromAddr.getDisplayname());
            } else {
                bubbleModel.setName(String.format(ResourceUtil.getString(R.string.start_text),
                    formatDepartTime(formStore.getDepartTime())));
                bubbleModel.setFooter(fromAddr.getDisplayname());
            }
        } else {
            bubbleModel.setOpenFlag(OpenFlag.SUG);
            if (realtimeOrder) {
                bubbleModel.setFooter(fromAddr.getDisplayname());
            } else {
                bubbleModel.setName(String.format(ResourceUtil.getString(R.string.start_text),
                    formatDepartTime(formStore.getDepartTime())));
                bubbleModel.setFooter(fromAddr.getDisplayname());
            }
        }

        // Changing any-car clears the bubble name set by every branch above.
        if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
            bubbleModel.setName("");
        }

        MarkerOptionsModel optionsModel = new MarkerOptionsModel();
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        // The marker title comes from the bubble style, so in flight mode it uses the flight view
        // tag, matching the bubble.
        optionsModel.setTitle(bubbleModel.getBubbleStyle().getTagStr());
        optionsModel.setIcon(R.drawable.map_icon_green);

        // fromLatLng always follows the form address, even when the marker itself is placed at a
        // carpool station below.
        fromLatLng = new LatLng(fromAddr.getLat(), fromAddr.getLng());
        if (CommonUtil2.isComboEstimate()) {
            ECarpoolStationInfo info = FormStore.getInstance().getCarpoolStationInfo();
            // In combo mode the marker goes to the chosen station; with no station info its
            // position is left unset.
            if (info != null) {
                optionsModel.setPosition(new LatLng(info.getLat(), info.getLng()));
                TitleBubbleModel carpoolBubbleModel = new TitleBubbleModel();
                carpoolBubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                carpoolBubbleModel.setClickable(false);

            }
        } else {

            optionsModel.setPosition(fromLatLng);
        }

        eventPublisher.publish("event_show_map_marker", optionsModel);
        eventPublisher.publish("event_show_map_bubble", bubbleModel);
    }

    /**
     * Expects a to address in the form store, since its coordinates are read directly. It draws
     * the destination marker, resets the destination bubble to empty text and fits both endpoints.
     */
    private void showToMarker() {
        MarkerOptionsModel optionsModel = new MarkerOptionsModel();

        optionsModel.setTitle(BubbleStyle.TO_ADDRESS_BUBBLE_VIEW.getTagStr());
        optionsModel.setIcon(R.drawable.map_icon_red);

        Address toAddress = FormStore.getInstance().getToAddress();
        toLatLng = new LatLng(toAddress.getLat(), toAddress.getLng());
        optionsModel.setPosition(toLatLng);
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.TO);
        // The host's component type travels with the marker as its source type, as it does with
        // the destination bubble.
        optionsModel.setSourceType(host.componentType);

        BaseEventPublisher.getPublisher().publish("event_show_map_marker", optionsModel);

        showToBubble("");

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);
        latLngs.add(toLatLng);

        fitRouteToMap(latLngs, null);
    }

    /**
     * The estimate text travels as the marker tag and is placed at the destination; with no to
     * address nothing is published.
     */
    private void showEstimateMarker(String estimateInfo) {
        MarkerOptionsModel optionsModel = new MarkerOptionsModel();

        optionsModel.setTag(estimateInfo);

        Address toAddress = FormStore.getInstance().getToAddress();
        if (toAddress == null) {
            return;
        }
        optionsModel.setPosition(new LatLng(toAddress.getLat(), toAddress.getLng()));
        optionsModel.setMarkerType(MarkerOptionsModel.MarkerType.ESTIMATE_INFO);
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", optionsModel);
    }

    /**
     * Destination bubble: the given text unless changing any-car is available, and the destination
     * display name as footer, or empty text when there is no to address.
     */
    private void showToBubble(String val) {
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setBubbleStyle(BubbleStyle.TO_ADDRESS_BUBBLE_VIEW);
        bubbleModel.setExpanded(true);
        bubbleModel.setClickable(true);

        bubbleModel.setName(val);

        if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
            bubbleModel.setName("");
        }

        Address toAddress = FormStore.getInstance().getToAddress();

        bubbleModel.setFooter(toAddress != null ? toAddress.getDisplayname() : "");
        bubbleModel.setAddress(toAddress);

        bubbleModel.setSourceType(host.componentType);
        // Send-to-airport is matched by service type id, or as a send service bound for an
        // airport, and opens the airport picker; a send service to a station opens the train
        // picker; everything else opens the suggestion page.
        if (FormStore.getInstance().resolveServiceType().mId == ServiceType.SendToAirport.mId
            || (FormStore.getInstance().resolveServiceType() == ServiceType.SendService
            && FormStore.getInstance().isAirportSendTo())) {
            bubbleModel.setOpenFlag(OpenFlag.Airport);
        } else if (FormStore.getInstance().resolveServiceType() == ServiceType.SendService
            && FormStore.getInstance().isTrainStationSendTo()) {
            bubbleModel.setOpenFlag(OpenFlag.Train);
        } else {
            bubbleModel.setOpenFlag(OpenFlag.SUG);
        }
        eventPublisher.publish("event_show_map_bubble", bubbleModel);
    }

    /**
     * Fills fromLatLng, toLatLng and realtimeOrder, and returns false when the needed source is
     * incomplete.
     */
    private boolean resolveEndpoints() {
        // form pages take the endpoints from the form, the other pages from the order
        if (host.componentType == 10030
            || host.componentType == 10060
            || host.componentType == 10001) {

            Address fromAddr = FormStore.getInstance().getFromAddress();
            Address toAddr = FormStore.getInstance().getToAddress();

            // Both form addresses must exist; one missing makes registerListeners skip every
            // subscription.
            if (null == fromAddr || null == toAddr) {
                return false;
            }
            fromLatLng = new LatLng(fromAddr.getLat(), fromAddr.getLng());
            toLatLng = new LatLng(toAddr.getLat(), toAddr.getLng());
            realtimeOrder = FormStore.getInstance().isUseCurrentLocation();
            return true;
        } else {

            EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
            if (null == model || null == model.getOrderDetail()) {
                return false;
            }
            // Order pages also cache the order detail here, which the status-driven marker methods
            // then read.
            orderDetail = model.getOrderDetail();

            fromLatLng = new LatLng(orderDetail.getLatFrom(), orderDetail.getLngFrom());
            toLatLng = new LatLng(orderDetail.getLatTo(), orderDetail.getLngTo());
            // A realtime value of 0 marks the order as realtime.
            realtimeOrder = orderDetail.getRealtime() == 0;
            return true;
        }
    }

    /**
     * Frames both cached endpoints without a fixed center.
     */
    private void showDefaultRoute() {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(fromLatLng);
        latLngs.add(toLatLng);
        fitRouteToMap(latLngs, null);
    }

    /**
     * Frames the given points, leaving room at the bottom for the panel. The arguments are stored
     * first, even if the map view or list is null, so that panel changes and location restores can
     * replay the latest request.
     */
    private void fitRouteToMap(List<LatLng> points, LatLng center) {
        this.routePoints = points;
        this.routeCenter = center;
        if (null == points || null == mapView) {
            return;
        }
        // With a reported panel, the bottom margin is the window height minus the panel height: a
        // 2000 px window and a 700 px panel give 1300. Without one it is 60 percent of the screen
        // height, 1152 on a 1920 px screen.
        int bottomMargin = panelHeight > 0 ? DensityUtils.getWindowHeight(ActivityTracker.getInstance()
            .getApplication()) - panelHeight :
            (int)(DensityUtils.getScreenHeight() * 0.6);

        // One point animates to it at zoomLevel without applying padding; an empty list changes
        // nothing.
        if (points.size() == 1) {
            CameraUtils.animateToPoint(mapView, points.get(0).latitude, points.get(0).longitude,
                false, zoomLevel);
        } else if (points.size() > 1) {
            // Padding is also applied to the map itself before the fit, so later gestures and the
            // fit use the same insets.
            if (null != mapView.getMap()) {
                mapView.getMap().setPadding(mapPadding, mapPadding,
                    mapPadding, bottomMargin);
            }

            if (center == null) {
                CameraUtils.fitBounds(mapView, points, mapPadding, mapPadding, mapPadding,
                    bottomMargin);
            } else {
                CameraUtils.fitBoundsWithCenter(mapView, points, center, mapPadding, mapPadding,
                    mapPadding, bottomMargin);
            }
        }
    }

    /**
     * Turns a "day|H:M" depart time into display text: today's entries give only the time, other
     * days get a month-day prefix. Empty input, or input without exactly two parts, returns null.
     */
    private String formatDepartTime(String startTime) {

        if (TextUtils.isEmpty(startTime)) {
            return null;
        }
        String[] strings = startTime.split("\\|");
        if (strings.length != 2) {
            return null;
        }

        String[] strings2 = strings[1].split(":");

        if (null != strings2 && strings2.length == 2) {
            // Only a minute part of exactly "0" is padded; for example, "9:0" becomes "9:00",
            // while "9:5" is left unchanged.
            if ("0".equals(strings2[1])) {

                strings[1] = strings[1] + "0";
            }
        }

        if (ResourceUtil.getString(R.string.date_time_today).equals(strings[0])) {
            return strings[1];
        } else {
            // Day labels other than today, tomorrow and the day after keep the current date as the
            // prefix.
            Calendar calendar = Calendar.getInstance();

            // The base time is the device clock minus the configured time offset, and the tomorrow
            // and day-after labels add one or two days to it.
            long currentTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            calendar.setTimeInMillis(currentTime);

            if (ResourceUtil.getString(R.string.date_time_tomorrow).equals(strings[0])) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (ResourceUtil.getString(R.string.date_time_after_tomorrow).equals(strings[0])) {
                calendar.add(Calendar.DAY_OF_MONTH, 2);
            }
            // The month-day pattern comes from resources and is formatted with Locale.CHINA, and
            // the time part is appended with no separator.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                ResourceUtil.getString(R.string.format_month_and_day), Locale.CHINA);
            return dateFormat.format(calendar.getTimeInMillis()) + strings[1];
        }
    }

    /**
     * Does nothing until showConfirmMarkers has created the helper.
     */
    private void refreshBubble() {
        if (null != bubbleManager) {
            bubbleManager.resetBubble();
        }
    }

    /**
     * Padding in pixels for the top, left and right sides of every multi-point fit; the end-state
     * paths reset it to 100 dp before drawing.
     */
    int mapPadding = DensityUtils.dip2px(100);

    /**
     * Replays the last stored framing, including its center, for example after the map's location
     * is restored.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> locationRestoreListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {

            fitRouteToMap(routePoints, routeCenter);
        }
    };

    /**
     * Ignores null and non-positive heights and raises small ones to minPanelHeight. It then
     * debounces the refit: each report cancels the pending one, so reports at 0 ms and 500 ms
     * produce a single refit at 1700 ms.
     */
    private final BaseEventPublisher.OnEventListener<Integer> panelTopListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer panelHeight2) {
            if (null != panelHeight2 && panelHeight2 > 0) {
                panelHeight = panelHeight2;
                if (panelHeight <= minPanelHeight) {
                    panelHeight = minPanelHeight;
                }

                refreshHandler.removeMessages(MSG_REFRESH_ROUTE);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_ROUTE, 1200);
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the presenter.
     */
    private final RouteRefreshHandler refreshHandler = new RouteRefreshHandler();

    /**
     * Ignores the message contents and refits the last stored points and center.
     */
    private class RouteRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            fitRouteToMap(routePoints, routeCenter);
        }
    }

    /**
     * Last station picked for either the pickup or the destination; both train result cases
     * overwrite it.
     */
    ETrainStationModel.TrainStationModel trainStation;
    /**
     * Index of the selected flight time from the flight result; -1 means none was given.
     */
    int flightTimeIndex = -1;

    SearchConfig searchConfig;

    /**
     * Opens the pickup picker for "from" and the destination picker for "to"; a null parameter, a
     * null direction or any other value is ignored.
     */
    BaseEventPublisher.OnEventListener<SugPageParam> sugPageListener = new BaseEventPublisher.OnEventListener<SugPageParam>() {
        @Override
        public void onEvent(String s, SugPageParam param) {
            if (null == param || null == param.direction) {
                return;
            }

            if (param.direction.equals("from")) {
                showFromAddressPage(param);
            } else if (param.direction.equals("to")) {
                showToAddressPage(param);
            }
        }
    };

    /**
     * Opens the suggestion picker only for the SUG open flag, passing the current from address and
     * a host-wrapped pickup request code so the result comes back through handleActivityResult.
     * Other flags do nothing.
     */
    public void showFromAddressPage(SugPageParam param) {
        if (this.host == null || this.host.getPage() == null) {
            return;
        }
        switch (param.openFlag) {
            case SUG:
                AddressWrapper.openSugPage(this.host.getPage(),
                    1,
                    null == FormStore.getInstance().getFromAddress() ? null : FormStore
                        .getInstance()
                        .getFromAddress(), null,
                    requestCodeForHost(REQ_FROM_ADDRESS),
                    "confirmpage",
                    "");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the suggestion picker for the SUG flag only, passing both current addresses and a
     * host-wrapped destination request code.
     */
    public void showToAddressPage(SugPageParam param) {
        if (this.host == null || this.host.getPage() == null) {
            return;
        }
        if (param.openFlag == OpenFlag.SUG) {
            AddressWrapper.openSugPage(this.host.getPage(),
                2,
                null == FormStore.getInstance().getFromAddress() ? null : FormStore
                    .getInstance()
                    .getFromAddress(),
                null == FormStore.getInstance().getToAddress() ? null : FormStore.getInstance()
                    .getToAddress(), requestCodeForHost(REQ_TO_ADDRESS),
                "confirmpage",
                "");
        }
    }

    /**
     * The Integer payload is unboxed when it is passed on, so a status must be supplied.
     */
    BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            onOrderStatusChanged(integer);
        }
    };

    /**
     * Frames the pickup, every tracked coordinate and the destination, in that order, skipping
     * null endpoints, with no fixed center. Null or empty track lists are ignored.
     */
    BaseEventPublisher.OnEventListener<TrackCoordinateModel> trackCoordinateListener = new BaseEventPublisher.OnEventListener<TrackCoordinateModel>() {
        @Override
        public void onEvent(String s, TrackCoordinateModel trackCoordinateModel) {
            if (null == trackCoordinateModel || null == trackCoordinateModel.getLatLngs() ||
                trackCoordinateModel.getLatLngs().isEmpty()) {
                return;
            }

            List<LatLng> list = new ArrayList<>();
            if (null != fromLatLng) {
                list.add(fromLatLng);
            }
            if (null != trackCoordinateModel.getLatLngs() &&
                !trackCoordinateModel.getLatLngs().isEmpty()) {
                list.addAll(trackCoordinateModel.getLatLngs());
            }
            if (null != toLatLng) {
                list.add(toLatLng);
            }

            fitRouteToMap(list, null);
        }
    };

    /**
     * After a payment-style change it redraws the finished layout, but only when the stored order
     * status is 6, 14 or 15.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> payStyleListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (null != OrderStore.getInstance().getOrderInfo()) {
                int status = OrderStore.getInstance().getOrderInfo().getStatus();
                if (status == 6 ||
                    status == 14 ||
                    status == 15) {

                    mapPadding = DensityUtils.dip2px(100);
                    showOrderEndState(false, ResourceUtil.getString(R.string.order_finished_title));
                }
            }
        }
    };

    /**
     * Refreshes the queue title on the existing wait bubble; does nothing before
     * showConfirmMarkers has created the helper.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> lineUpShowingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (null != bubbleManager) {
                bubbleManager.refreshQueueTitle();
            }
        }
    };
}
