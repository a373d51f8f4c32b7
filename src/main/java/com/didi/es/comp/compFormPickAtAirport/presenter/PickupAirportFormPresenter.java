/*
 * Drives the airport-pickup order form: it listens to form, map and flight events, opens the
 * flight, airport, time and address pickers, and writes what the user picks into the shared
 * FormStore. Picker results arrive through onActivityResult or event listeners and flow into
 * applyFlightInfo or setFromAirport. Both store the airport address as the from and transit
 * address, move the map, and then call tryCommitForm. tryCommitForm checks the store with
 * isFlightInputComplete and, once every required value is present, forwards to the next form step.
 * Listeners added in registerListeners are removed in unregisterListeners, which also empties the
 * cached address list.
 */
package com.didi.es.comp.compFormPickAtAirport.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.ui.timepicker.FlightTimePopup;
import com.didi.es.biz.addr.HomeCompanyAddrManager;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.flight.FlightSearchActivity;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.ordercreator.creator.SearchLauncher;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.model.EFlightInfoModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compFormNormal.ResortAddressRepository;
import com.didi.es.comp.compFormNormal.feed.TipsHelper;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportPresenter;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.mapscene.FromAddrEvent;
import com.didi.es.comp.xpanel.card.ScrollEvent;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.v6.state.V6StateManager;
import com.sdk.address.address.AddressResult;

import java.util.List;

public class PickupAirportFormPresenter extends PickupAirportPresenter {

    /**
     * Request codes that identify each picker's result in onActivityResult. REQUEST_CODE_AIRPORT
     * is public, so other classes can reference it; the rest are local.
     */
    private static final int REQUEST_CODE_TO_ADDRESS = 20;
    public static final int REQUEST_CODE_AIRPORT = 30;
    private static final int REQUEST_CODE_FLIGHT = 40;
    private static final int REQUEST_CODE_HOME = 50;
    private static final int REQUEST_CODE_COMPANY = 60;

    /**
     * Despite its name, this field holds the FormStore singleton. The separate OrderStore is used
     * only in tryCommitForm, to set the duty flag.
     */
    private final FormStore orderStore = FormStore.getInstance();
    private final ComponentContext componentContext;

    /**
     * Index of the flight time last chosen in FlightSearchActivity, where -1 means none. It is
     * passed back to that screen so the earlier choice is preselected.
     */
    private int selectedFlightTimeIndex = -1;

    private final BannerService requestClient = new BannerService();

    private final HomeCompanyAddrManager addressManager;

    private final ResortAddressRepository pickupCache;

    /**
     * Flight number and departure date from the most recent flight-search result. They are
     * overwritten on every successful return, whether or not the flight has landed.
     */
    private String flightNo;

    private String flightDepartDate;

    public PickupAirportFormPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
        // The home/company manager is built from the application object, not from the activity, so
        // it does not hold onto the form's activity.
        this.addressManager = HomeCompanyAddrManager.getInstance(ActivityTracker.getInstance().getApplication());
        this.pickupCache = ResortAddressRepository.Companion.getInstance();
    }

    @Override
    protected void registerListeners(Bundle bundle) {
        super.registerListeners(bundle);
        // Tab clicks go through the global publisher rather than the component-scoped subscribe,
        // so they must be removed through the same global publisher in unregisterListeners.
        BaseEventPublisher.getPublisher().subscribe("event_form_tab_clicked", tabClickListener);
        subscribe("event_djc_contact_selected", contactSelectedListener);
        subscribe("event_x_panel_scrolled", scrollListener);
        // One listener handles both suggestion events and tells them apart by event key.
        subscribe("event_on_open_sug_select_flight_no", sugSelectListener);
        subscribe("event_on_open_sug_select_airport", sugSelectListener);
        subscribe("event_on_move_map_select_airport", moveMapListener);//地图地点选机场
        subscribe("event_form_flight_pickup_method_updated", pickupMethodListener);
        subscribe("event_try_go_use_car_confirm_from_flight", contactUpdatedListener);
        subscribe("event_flight_arrive_info", flightArriveListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Member data is refreshed on every resume, so membership changes made on other screens
        // are picked up when the form comes back.
        MemberManager.getInstance().refresh();
    }

    @Override
    protected void unregisterListeners() {
        super.unregisterListeners();
        BaseEventPublisher.getPublisher().unsubscribe("event_form_tab_clicked", tabClickListener);
        unsubscribe("event_djc_contact_selected", contactSelectedListener);
        unsubscribe("event_x_panel_scrolled", scrollListener);
        // Empties the address list of the repository instance obtained in the constructor whenever
        // this form stops listening.
        pickupCache.getAddressList().clear();
        unsubscribe("event_on_open_sug_select_flight_no", sugSelectListener);
        unsubscribe("event_on_open_sug_select_airport", sugSelectListener);
        unsubscribe("event_on_move_map_select_airport", moveMapListener);
        unsubscribe("event_form_flight_pickup_method_updated", pickupMethodListener);
        unsubscribe("event_try_go_use_car_confirm_from_flight", contactUpdatedListener);
        unsubscribe("event_flight_arrive_info", flightArriveListener);
    }

    /**
     * Shows the form for the pickup sub-tab and hides it for the send-to sub-tab. Any other tab
     * leaves visibility as it is, but tips are dismissed in every case.
     */
    private final BaseEventPublisher.EventListener<DNL_TabItem> tabClickListener = new BaseEventPublisher.EventListener<DNL_TabItem>() {
        @Override
        public void onEvent(String eventName, DNL_TabItem tabItem) {
            TraceLogger.log("DNL_PickupAirportFormPresenter", "onTabClickEventListener", "tabItem=" + tabItem);
            if (tabItem == DNL_TabItem.TAB_SUB_AIRPORT_SENDTO) {
                view.getView().setVisibility(View.GONE);
            } else if (tabItem == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP) {
                view.getView().setVisibility(View.VISIBLE);
            }
            TipsHelper.dismissTips();
        }
    };

    /**
     * A contact selection can be the last missing piece, because isFlightInputComplete requires a
     * creator when only guest booking is enabled. So it retries the commit, but only while an
     * airport version is active.
     */
    private final BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> contactSelectedListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.EmptyEvent eventInfo) {
            if (DnlFormStore.getVersion().isAirportPickup() || DnlFormStore.getVersion().isAirportSendTo()) {
                tryCommitForm();
            }

        }
    };

    /**
     * Filters out small jitter: tips are dismissed only when the panel moves more than 3 pixels
     * either way. For example, dy = 3 is ignored, while dy = 4 or dy = -4 dismisses.
     */
    private final BaseEventPublisher.EventListener<ScrollEvent> scrollListener = new BaseEventPublisher.EventListener<ScrollEvent>() {
        @Override
        public void onEvent(String key, ScrollEvent event) {
            if (event != null && (event.dy > 3 || event.dy < -3)) {
                TipsHelper.dismissTips();
            }
        }
    };

    /**
     * Maps the requested input model onto a click handler. InputFlight runs onAddressClick, which
     * stores InputFlight with tips enabled; InputAirport runs onFlightClick, which stores
     * InputAirport with tips disabled.
     */
    private final BaseEventPublisher.EventListener<InputModel> pickupMethodListener = new BaseEventPublisher.EventListener<InputModel>() {
        @Override
        public void onEvent(String key, InputModel pickupMethod) {
            TraceLogger.log("PickupMethodFormPresenter", "onChangePickUpMethodListener", "InputModel=" + pickupMethod);
            switch (pickupMethod) {
                case InputFlight:
                    onAddressClick();
                    break;
                case InputAirport:
                    onFlightClick();
                    break;
                default:
                    break;
            }
        }
    };

    private final BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> sugSelectListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
            // The flight-number suggestion opens flight search, the same path as tapping the time
            // row.
            if ("event_on_open_sug_select_flight_no".equals(key)) {
                onTimeClick();
                return;
            }
            // The airport suggestion opens the airport search, the same path as tapping the
            // destination row.
            if ("event_on_open_sug_select_airport".equals(key)) {
                onToAddressClick();
                return;
            }
        }
    };

    /**
     * A map-picked place becomes the airport with fromAirport set to false. A null address yields
     * a null model, which setFromAirport ignores.
     */
    private final BaseEventPublisher.EventListener<Address> moveMapListener = new BaseEventPublisher.EventListener<Address>() {
        @Override
        public void onEvent(String eventName, Address address) {
            TraceLogger.log("DNL_PickupAirportFormPresenter", "onMoveMapSelectAirPortListener", "address=" + address);
            setFromAirport(toAirPortModel(address), false);
        }
    };

    /**
     * Builds an airport model from a plain map address. Code, terminal and airport id are set to
     * empty strings because an Address carries none of them. Coordinates become strings by
     * concatenation, so 31.2 becomes "31.2", which setFromAirport later parses back into a double.
     */
    public AirPortModel toAirPortModel(Address address) {
        if (address == null) {
            return null;
        }
        AirPortModel airPortModel = new AirPortModel();
        airPortModel.setAirportName(address.getDisplayname());
        airPortModel.setLat("" + address.getLat());
        airPortModel.setLng("" + address.getLng());
        airPortModel.setAddress(address.getAddress());
        airPortModel.setCode("");
        airPortModel.setTerminal("");
        airPortModel.setCityId(address.getCityId());
        airPortModel.setSrctag(address.getSrctag());
        airPortModel.setCityName(address.getCityName());
        airPortModel.setPoiId(address.getPoiId());
        airPortModel.setPoiType(address.getPoiType());
        airPortModel.setAirportId("");
        airPortModel.setRpcPoi(address.getRpcPoi());
        airPortModel.setRgoPoi(address.getRgeoPoi());
        airPortModel.setOperation(address.operation);
        return airPortModel;
    }

    @Override
    protected void resetArrivalPickTime() {
        super.resetArrivalPickTime();
        // Clearing the destination forces the user to pick it again. Until then,
        // isFlightInputComplete fails on the missing to-address.
        orderStore.setToAddress((Address) null);
        if (view != null) {
            // The label is rebuilt from whatever offset the store now holds, after the superclass
            // reset has run.
            view.setTimeText(String.format(
                    ResourceUtil.getString(R.string.flight_arrived_pick_time),
                    FormStore.getInstance().getArrivalOffsetMinutes()));
            view.setDefaultTime();
        }
    }

    /**
     * Stores the airport, moves the map to it, shows the hotel guide and retries the commit, in
     * that order. The commit check must run after the store has been updated.
     */
    private void setFromAirport(AirPortModel pickAirPort, boolean fromAirport) {
        if (pickAirPort == null) {
            return;
        }

        setAirportModel(pickAirPort);
        try {
            // The map event is published only when both strings parse and both values are
            // positive. For example, "31.2"/"121.4" moves the map, but a blank string throws and
            // is caught. In that case the hotel guide and the commit attempt still run.
            double latitude = Double.parseDouble(pickAirPort.getLat());
            double longitude = Double.parseDouble(pickAirPort.getLng());
            TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnFromAriportSelected lat=" + latitude + ",lng=" + longitude);
            if (latitude > 0 && longitude > 0) {
                BaseEventPublisher.getPublisher()
                        .publish("event_on_form_fromaddr_change", new FromAddrEvent(
                                new LatLng(latitude, longitude), fromAirport, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseEventPublisher.getPublisher().publishEmpty("event_show_hotel_guide");
        tryCommitForm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without data or a view, nothing is handled, and the result is not marked as received
        // either.
        if (data == null || view == null) {
            return;
        }

        // Marks the result as received before any branch runs. A resultCode other than RESULT_OK
        // then matches no branch and changes nothing.
        V6StateManager.getInstance().markResultReceived();
        if (requestCode == REQUEST_CODE_TO_ADDRESS && resultCode == Activity.RESULT_OK) {//选择地址

            // The chosen destination is passed to the view's setFromAddress and saved as the
            // store's to-address. The commit is attempted only when the result carries an address.
            AddressResult toAddrResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (toAddrResult != null && toAddrResult.address != null) {
                Address toAddr = AddressConverter.fromAddressResult(toAddrResult);
                view.setFromAddress(toAddr);
                orderStore.setToAddress(toAddr);

                TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnToAddrSelected toAddr=" + toAddr);
                tryCommitForm();
            }
        } else if (requestCode == REQUEST_CODE_AIRPORT && resultCode == Activity.RESULT_OK) {//选择机场
            setFromAirport(data.getParcelableExtra("airport"), true);
        } else if (requestCode == REQUEST_CODE_FLIGHT && resultCode == Activity.RESULT_OK) {//选择航班号
            // "outtime" tells whether the chosen flight has already landed, which decides between
            // the two branches below.
            boolean flightHasArrived = data.getBooleanExtra("outtime", false);

            flightNo = data.getStringExtra("flight_no");
            flightDepartDate = data.getStringExtra("flight_depart_date");
            FlightInfoModel flightInfoModel = data.getParcelableExtra("KEY_FLIGHT_RESULT");
            // Landed flight: switch to the airport input model first, so that setFromAirport then
            // fills a cleared form with the arrival airport.
            if (flightHasArrived) {//航班已降落
                TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnFromFlightSelected flightHasArrived...");
                onFlightClick();
                if (flightInfoModel != null && flightInfoModel.getToAirport() != null) {
                    setFromAirport(flightInfoModel.getToAirport(), true);
                }
                publishEmptyEvent("event_form_flight_arrive");

            } else {//航班未降落

                TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "flightInfoModel=" + flightInfoModel);
                if (flightInfoModel != null && flightInfoModel.getToAirport() != null) {
                    // The time index is stored only alongside valid flight info, so a result
                    // without an arrival airport keeps the previous index.
                    selectedFlightTimeIndex = data.getIntExtra("KEY_SELECTED_FLIGHT_TIME_INDEX", -1);
                    applyFlightInfo(flightInfoModel);
                    tryCommitForm();
                    publishEvent("EVENT_FORM_CONTACT_UPDATED", InputModel.InputAirport);
                    publishEvent("event_start_time_change", "");
                }
            }
        } else if (requestCode == REQUEST_CODE_HOME && resultCode == Activity.RESULT_OK) {
            // Home and company picks additionally require base_info. The address is used as the
            // destination and is also saved back to the home/company manager.
            AddressResult addrResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (addrResult != null && addrResult.address != null
                    && addrResult.address.base_info != null) {
                Address address = AddressConverter.fromAddressResult(addrResult);
                view.setFromAddress(address);
                orderStore.setToAddress(address);
                addressManager.saveHome(address);
                TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnHomeSelected address=" + address);
                tryCommitForm();
            }
        } else if (requestCode == REQUEST_CODE_COMPANY && resultCode == Activity.RESULT_OK) {
            AddressResult addrResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (addrResult != null && addrResult.address != null
                    && addrResult.address.base_info != null) {
                Address address = AddressConverter.fromAddressResult(addrResult);
                view.setFromAddress(address);
                orderStore.setToAddress(address);
                addressManager.saveCompany(address);
                TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnCompanySelected address=" + address);
                tryCommitForm();
            }
        }

    }

    /**
     * Applies a flight's arrival airport to the form. The airport's address becomes both the
     * transit and from address, the flight is stored, and tips are turned off. Flight info without
     * an arrival airport is ignored.
     */
    private void applyFlightInfo(FlightInfoModel flightInfoModel) {
        if (flightInfoModel == null || flightInfoModel.getToAirport() == null) {
            return;
        }

        view.setFlightInfo(flightInfoModel);
        orderStore.setShowTipEnabled(false);

        Address fAddr = flightInfoModel.getToAirport().getAddressObj();
        orderStore.setTransitAddress(fAddr);
        orderStore.setFromAddress(fAddr);
        orderStore.setAirportTo(flightInfoModel.getToAirport());
        orderStore.setFlightInfo(flightInfoModel);

        TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnFromFlightSelected fAddr=" + fAddr);
        // Coordinates equal to zero are treated as missing. For any other values, the map moves
        // with both flags set to true.
        if (fAddr != null && fAddr.getLat() != 0 && fAddr.getLng() != 0) {
            BaseEventPublisher.getPublisher()
                    .publish("event_on_form_fromaddr_change", new FromAddrEvent(
                            new LatLng(fAddr.getLat(), fAddr.getLng()), true, true));
        }

        BaseEventPublisher.getPublisher().publishEmpty("event_show_hotel_guide");
        // Signals that common addresses are loaded, so listeners elsewhere can react to the newly
        // filled from-address.
        BaseEventPublisher.getPublisher().publishEmpty("event_common_address_loaded");
    }

    @Override
    public void onTimeClick() {
        TipsHelper.dismissTips();
        Intent intent = new Intent(context, FlightSearchActivity.class);//填写航班号
        // Passes the previous time index and current flight number, so the search screen reopens
        // with the last choice preselected.
        intent.putExtra("KEY_SELECTED_FLIGHT_TIME_INDEX", selectedFlightTimeIndex);
        if (orderStore.getFlightInfo() != null) {
            intent.putExtra("KEY_SELECTED_FLIGHT_NUMBER", orderStore.getFlightInfo().getFlightNo());
        }
        TraceLogger.log("DNL_PickupAirportFormPresenter", "selectFlightNo", "start...");
        // This starts the activity with the plain REQUEST_CODE_FLIGHT code, which the
        // REQUEST_CODE_FLIGHT branch of onActivityResult matches.
        startActivityForResult(intent, REQUEST_CODE_FLIGHT);
    }

    @Override
    public void onAirportClick() {//选择航班落地后的接驾时间
        TipsHelper.dismissTips();
        if (componentContext == null || componentContext.getActivity() == null) {
            return;
        }

        TraceLogger.log("DNL_PickupAirportFormPresenter", "selectTimeAfterArrival", "start...");
        FlightTimePopup flightTimePopup = new FlightTimePopup();
        flightTimePopup.setTitle(ResourceUtil.getString(R.string.es_time_picker_title));
        flightTimePopup.setOnTimeSelectedListener(new FlightTimePopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String timeInMinutes) {
                if (view != null) {
                    view.setTimeText(String.format(
                            ResourceUtil.getString(R.string.flight_arrived_pick_time),
                            timeInMinutes
                    ));
                }
                try {
                    orderStore.setArrivalOffsetMinutes(Integer.valueOf(timeInMinutes));
                } catch (Exception e) {
                }
                TraceLogger.log("DNL_PickupAirportFormPresenter", "selectTimeAfterArrival", "onTimeSelected start...");
                publishEvent("event_start_time_change", "");
                tryCommitForm();
            }
        });
        // Preselects the stored offset as a string, for example 30 becomes "30".
        flightTimePopup.setSelectedTime(orderStore.getArrivalOffsetMinutes() + "");
        flightTimePopup.show(componentContext.getActivity().getSupportFragmentManager(), "flight_time_picker");
    }

    private void requestFlightInfo(final String offset_time_min) {
        TraceLogger.log("DNL_PickupAirportFormPresenter", "requestFlightInfo", "flight_no = " + flightNo + ",flight_depart_date = " + flightDepartDate+",minute = "+offset_time_min);
        RequestParams requestParams = new RequestParams();
        requestParams.setApiName("eFlightInfo");
        requestParams.put("service_type", Integer.valueOf(ServiceType.PickupAtAirport.value()));
        requestParams.put("flight_no", (Object) flightNo);
        requestParams.put("depart_delay_time", (Object) offset_time_min);
        if (!TextUtils.isEmpty(flightDepartDate)) {
            requestParams.put("flight_depart_date", (Object) flightDepartDate);
        }

        HttpCallback2 httpCallback = new HttpCallback2() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((EFlightInfoModel) result);
            }

            @Override
            public void onError(Object result) {
                handleError((EFlightInfoModel) result);
            }

            @Override
            public void onFailure(Object result) {
                handleFailure((EFlightInfoModel) result);
            }

            public void handleSuccess(EFlightInfoModel result) {
                AppLogger.log("FlightSug", "flight info is sucess，result = " + result);
                if (result == null) {
                    return;
                }
                List<FlightInfoModel> flightInfoModels = result.getFlightInfo();
                if (flightInfoModels != null && flightInfoModels.size() > 0) {
                    applyFlightInfo(flightInfoModels.get(0));
                }
            }

            public void handleFailure(EFlightInfoModel errResult) {
                super.onFailure(errResult);
            }

            public void handleError(EFlightInfoModel failResult) {
                super.onError(failResult);
            }
        };
        new BannerService().newClient().request(requestParams, httpCallback, false);
    }

    @Override
    public void onFromAddressClick() {//选择目的地址

        TipsHelper.dismissTips();
        if (componentContext == null || componentContext.getActivity() == null) {
            return;
        }

        TraceLogger.log("DNL_PickupAirportFormPresenter", "selectToAddress", "start...");
        publishEvent("poi_select_end_for_pickup", toHostRequestCode(REQUEST_CODE_TO_ADDRESS));
    }

    private void selectCommonAddress(int requestCode, final int serviceType) {
        if (componentContext == null || componentContext.getActivity() == null) {
            return;
        }
        TraceLogger.log("DNL_PickupAirportFormPresenter", "selectCommonAddr", "start...");
        AddressWrapper.startAddressSearch(componentContext.getActivity(),
                requestCode,
                orderStore.getFromAddress(),
                null,
                toHostRequestCode(serviceType),
                "pickupconfirm",
                "");

    }

    @Override
    public void onToAddressClick() {//选择机场
        TipsHelper.dismissTips();
        TraceLogger.log("DNL_PickupAirportFormPresenter", "selectFromAirport", "start...");
        SearchLauncher.startAirportFromSearch(componentContext.getFragment(), FormStore.getInstance().getTransitAddress(), toHostRequestCode(REQUEST_CODE_AIRPORT));
    }

    @Override
    public void onFlightClick() {
        view.clearFromAddress();
        orderStore.setShowTipEnabled(false);
        orderStore.setInputModel(InputModel.InputAirport);
        orderStore.setUseCurrentLocation(true);
        TraceLogger.log("DNL_PickupAirportFormPresenter", "switchInputAirportModel", "InputModel.InputAirport...");
        // Tells other components whether the current location is in use, here true.
        publishEvent("event_form_realtime_property_updated", orderStore.isUseCurrentLocation());
    }

    @Override
    public void onAddressClick() {
        orderStore.setShowTipEnabled(true);
        view.setDefaultToAddress();
        orderStore.setInputModel(InputModel.InputFlight);
        orderStore.setUseCurrentLocation(false);
        TraceLogger.log("DNL_PickupAirportFormPresenter", "switchInputFlightModel", "InputModel.InputFlight...");
        // Publishes the new current-location flag, here false.
        publishEvent("event_form_realtime_property_updated", orderStore.isUseCurrentLocation());
    }

    private boolean isAirportInputComplete(){
        //机场选择，航班tips开启
        if(orderStore.isShowTipEnabled()&&orderStore.getTransitAddress()==null){
            return false;
        }
        //机场选择，航班tips关闭
        if(!orderStore.isShowTipEnabled()&&orderStore.getAirportTo()==null){
            return false;
        }
        //机场选择，起点
        if(orderStore.getFromAddress()==null){
            return false;
        }
        return true;
    }

    /**
     * Checks in a fixed order and stops at the first failure. In airport-pickup mode with tips on,
     * it needs flight info and a positive arrival offset; with tips off, it needs an arrival
     * airport. Every mode then needs from- and to-addresses. For example, an offset of 0 fails
     * even when a flight is set.
     */
    private boolean isFlightInputComplete() {

        //接机
        if (DnlFormStore.getVersion().isAirportPickup()) {

            //航班选择，航班tips开启
            if (orderStore.isShowTipEnabled()) {
                if (orderStore.getFlightInfo() == null) {
                    return false;
                }

                if (orderStore.getArrivalOffsetMinutes() <= 0) {
                    return false;
                }
            } else {
                //航班选择，航班tips关闭
                if (orderStore.getAirportTo() == null) {
                    return false;
                }
            }
        }

        if (orderStore.getFromAddress() == null) {
            return false;
        }

        if (orderStore.getToAddress() == null) {
            return false;
        }

        // When only guest booking is allowed, a missing creator fails the check. It also publishes
        // the contact-unselected event, so this check has a side effect on every commit attempt.
        if (DnlFormStore.getVersion().isEnableGuest() && !DnlFormStore.getVersion().isEnableSelf()) {
            if (orderStore.getCreatorBean() == null) {
                publishEmptyEvent("event_djc_contact_unselected");
                return false;
            }
        }


        return true;
    }

    /**
     * Commits only when isFlightInputComplete passes. It then forwards with the transaction-add
     * flag to one of two targets, chosen by CarPreferences support, sets the duty flag and
     * dismisses tips. An incomplete form does nothing.
     */
    private void tryCommitForm() {

        if (isFlightInputComplete()) {

            Bundle commondata = new Bundle();
            commondata.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            if (CarPreferences.getInstance().isSupported()) {
                forwardTo(10060, commondata);
            } else {
                forwardTo(10030, commondata);
            }
            OrderStore.getInstance().setDutyFlag(true);
            TipsHelper.dismissTips();
        }

    }

    /**
     * The airport becomes the arrival airport and its address becomes both the transit and from
     * address. Clearing the current address keeps a stale location from being used alongside it.
     */
    private void setAirportModel(final AirPortModel airportModel) {
        if (airportModel != null) {
            orderStore.setAirportTo(airportModel);
            Address addr = airportModel.getAddressObj();
            orderStore.setTransitAddress(addr);
            orderStore.setFromAddress(addr);
            orderStore.setCurrentAddress((Address) null);

            if (view != null) {
                view.setAirport(airportModel);
            }
        } else {
            if (view != null) {
                view.hideTimeRow();
            }
        }
    }

    /**
     * Same steps as the landed-flight branch of onActivityResult, but triggered by an event
     * instead of a picker result.
     */
    private final BaseEventPublisher.EventListener<FlightInfoModel> flightArriveListener = new BaseEventPublisher.EventListener<FlightInfoModel>() {
        @Override
        public void onEvent(String s, FlightInfoModel flightInfoModel) {
            TraceLogger.log("DNL_PickupAirportFormPresenter", "onActivityResult", "OnFromFlightSelected flightHasArrived...");
            onFlightClick();
            if (flightInfoModel != null && flightInfoModel.getToAirport() != null) {
                setFromAirport(flightInfoModel.getToAirport(), true);
            }
            publishEmptyEvent("event_form_flight_arrive");
        }
    };

    /**
     * Applies the flight and announces a contact update in the InputAirport model. Unlike the
     * picker path, it does not retry the commit.
     */
    private final BaseEventPublisher.EventListener<FlightInfoModel> contactUpdatedListener = new BaseEventPublisher.EventListener<FlightInfoModel>() {
        @Override
        public void onEvent(String s, FlightInfoModel flightInfoModel) {
            applyFlightInfo(flightInfoModel);
            publishEvent("EVENT_FORM_CONTACT_UPDATED", InputModel.InputAirport);
        }
    };
}
