/*
 * Presenter for the normal ride order form. It listens for tab, map, contact, scroll and
 * address-entry events on the shared event bus, writes the chosen departure, destination and time
 * into the process-wide FormStore singleton, and mirrors them on the view. Picker pages return
 * through onActivityResult, keyed by request code; a successful pick is converted to an Address,
 * stored, and followed by tryGoUseCarConfirm. That method runs canProceed, which checks departure,
 * destination, contact and time in that order, and navigates to a confirm page only when every
 * check passes. Listeners are added in registerListeners and must be removed in
 * unregisterListeners, which also empties the shared resort address list.
 */
package com.didi.es.comp.compFormNormal.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.addr.HomeCompanyAddrManager;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.ordercreator.creator.SearchLauncher;
import com.didi.es.biz.popup.PoiSelectPopup;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.biz.ui.dialog.AirportAndTrainPoiSelectDialog;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compFormNormal.ResortAddressRepository;
import com.didi.es.comp.compFormNormal.NormalOrderPresenter;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.mapscene.FromAddrEvent;
import com.didi.es.comp.xpanel.card.ScrollEvent;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.DateTimeUtil;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.permission.LocationPermission;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.fw.ui.picker.timepicker.TimePickerPopup;
import com.didi.es.fw.ui.picker.timepicker.TimePickerWheel;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.v6.store.EstimateStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.poi.StationFencePoi;

/**
 * Besides driving the form view, the class serves as the station POI popup's callback, so a
 * confirmed station fence POI arrives in onPoiConfirmed.
 */
public class NormalOrderFormPresenter extends NormalOrderPresenter implements AirportAndTrainPoiSelectDialog.OnPoiSelectedListener {

    /**
     * Request code tags, one per picker page. Each is passed through requestCodeOf before a page
     * is launched, and onActivityResult picks its branch by comparing the returned code with these
     * constants together with RESULT_OK, so the values must stay distinct.
     */
    private static final int REQUEST_CODE_START_POI = 10;
    private static final int REQUEST_CODE_COMMON_ADDR = 20;
    private static final int REQUEST_CODE_AIRPORT = 30;
    private static final int REQUEST_CODE_HOME_ADDR = 50;
    private static final int REQUEST_CODE_COMPANY_ADDR = 60;
    private static final int REQUEST_CODE_TRAIN_STATION_TO = 70;
    private static final int REQUEST_CODE_TRAIN_STATION_FROM = 80;

    /**
     * Supplies the activity and the hosting fragment. The fragment launches search pages and hosts
     * the time picker through its child fragment manager, and many entry points return early when
     * it is null.
     */
    private final ComponentContext componentContext;
    /**
     * This is the shared FormStore singleton, so every value written here is visible to other
     * components that read the store. Values persist across tab switches until resetForm or a
     * later pick overwrites them.
     */
    private final FormStore formInputModel = FormStore.getInstance();
    /**
     * 是否已展示
     */
    private boolean isShowing = true;
    private boolean isDirty;
    /**
     * Set only when a non-current time is confirmed in the time picker, as year-MM-dd with a
     * zero-padded month and day, and then sent with event_start_time_change.
     */
    private String selectedDate;
    /**
     * Built from the application context. It is updated when a home or company address pick
     * returns, so those picks also change the saved home or company address, not only the current
     * destination.
     */
    private final HomeCompanyAddrManager homeCompanyAddrManager =
            HomeCompanyAddrManager.getInstance(ActivityTracker.getInstance().getApplication());
    /**
     * Created in the constructor from the fragment's fragment manager. selectFromAddr may show it,
     * and every tab click dismisses it.
     */
    private final PoiSelectPopup poiSelectPopup;
    /**
     * Singleton resort address repository. Its address list is cleared in unregisterListeners, so
     * entries do not carry over after this presenter stops listening.
     */
    private final ResortAddressRepository formStore = ResortAddressRepository.Companion.getInstance();

    /**
     * The fragment must already be available here, because its fragment manager is read at once to
     * build the POI popup.
     */
    public NormalOrderFormPresenter(ComponentContext componentContext) {
        super(componentContext.activity);
        this.componentContext = componentContext;
        poiSelectPopup = new PoiSelectPopup(componentContext.getFragment().getFragmentManager());
    }

    /**
     * Handles a form tab click in this order: switch the form style, dismiss the popup and tips,
     * refresh the time text, possibly open the time picker, clear the destination, then recentre
     * the map and contact mode.
     */
    private final BaseEventPublisher.OnEventListener<DNL_TabItem> tabClickListener = new BaseEventPublisher.OnEventListener<DNL_TabItem>() {
        @Override
        public void onEvent(String s, DNL_TabItem tabItem) {
            TraceLogger.log("NormalOrderFormPresenter", "onTabClickEventListener", "tabItem=" + tabItem);
            // The realtime tab switches to the realtime style. The airport send-to sub-tab shows
            // the whole form and the airport pickup sub-tab hides it; neither changes the style.
            // Any other tab item switches to the booking style.
            if (tabItem == DNL_TabItem.TAB_MAIN_REALTIME) {
                switchToRealtimeMode();
            } else if (tabItem == DNL_TabItem.TAB_SUB_AIRPORT_SENDTO) {
                view.getView().setVisibility(View.VISIBLE);
            } else if (tabItem == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP) {
                view.getView().setVisibility(View.GONE);
            } else {
                switchToBookingMode();
            }
            poiSelectPopup.dismiss();

            TipsHelper.dismissTips();
            // On the booking tab the time text is cleared or reformatted from the stored picker
            // values; on other tabs it is always reformatted from the store.
            if (formInputModel.isBookingTab()) {
                if (formInputModel.isTimeSelected()) {
                    view.clearTimeText();
                } else {
                    String time = DateTimeUtil.formatPickerTime(formInputModel.isTimeSelected(), formInputModel.getTimePicker(), formInputModel.getDateText(), formInputModel.getTimeText());
                    view.setTimeText(time);
                }

                // Because && binds tighter than ||, the picker opens when all three stored time
                // values are null, or whenever isTimeSelected is true, whatever the other values
                // are.
                if (FormStore.getInstance().getTimePicker() == null
                        && FormStore.getInstance().getDateText() == null
                        && FormStore.getInstance().getTimeText() == null
                        || formInputModel.isTimeSelected()) {
                    showTimePicker();
                }
            } else {
                String time = DateTimeUtil.formatPickerTime(formInputModel.isTimeSelected(), formInputModel.getTimePicker(), formInputModel.getDateText(), formInputModel.getTimeText());
                view.setTimeText(time);
            }

            // Runs on every tab click, so the destination and airport chosen under the previous
            // tab are always dropped before the map is recentred.
            resetForm();
            refreshFromLocation();
        }
    };

    /**
     * Lets other components trigger the same readiness check and navigation that a completed pick
     * here would start.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> useCarConfirmListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            tryGoUseCarConfirm();
        }
    };

    @Override
    protected void registerListeners(Bundle savedInstanceState) {
        super.registerListeners(savedInstanceState);

        // The tab listener is subscribed straight on the global publisher rather than through
        // registerEvent, so it must be removed the same way in unregisterListeners to stay paired.
        BaseEventPublisher.getPublisher().subscribe("event_form_tab_clicked", tabClickListener);

        registerEvent("event_map_on_from_addr_changed", fromAddrChangedListener);
        registerEvent("event_map_on_departure_failed", departureFailedListener);
        registerEvent("event_map_on_departure_loadding", departureLoadingListener);
        registerEvent("event_djc_contact_selected", contactSelectedListener);
        registerEvent("event_x_panel_scrolled", xPanelScrollListener);
        registerEvent("event_on_open_sug_page", openSugPageOnStartListener);
        registerEvent("event_try_go_use_car_confirm", useCarConfirmListener);
        registerEvent("event_open_sug_page", openSugPageListener);
        registerEvent("event_on_write_address", writeAddressListener);
    }

    @Override
    protected void unregisterListeners() {
        super.unregisterListeners();

        BaseEventPublisher.getPublisher().unsubscribe("event_form_tab_clicked", tabClickListener);

        unregisterEvent("event_map_on_from_addr_changed", fromAddrChangedListener);
        unregisterEvent("event_map_on_departure_failed", departureFailedListener);
        unregisterEvent("event_map_on_departure_loadding", departureLoadingListener);
        unregisterEvent("event_djc_contact_selected", contactSelectedListener);
        unregisterEvent("event_x_panel_scrolled", xPanelScrollListener);
        unregisterEvent("event_on_open_sug_page", openSugPageOnStartListener);
        unregisterEvent("event_try_go_use_car_confirm", useCarConfirmListener);
        unregisterEvent("event_on_write_address", writeAddressListener);
        unregisterEvent("event_open_sug_page", openSugPageListener);
        // The repository is a singleton, so clearing its list here affects every holder of that
        // instance.
        formStore.getAddressList().clear();
    }

    /**
     * First tells the contact component which airport input mode applies, then works out a map
     * target for the current tab and sends it as a departure change. Airport pickup uses the
     * transit address, falling back to the departure. Train-station pickup uses the departure only
     * if a departure address is set, otherwise the last device location. Any other mode uses the
     * last device location and also publishes a map location restore.
     */
    private void refreshFromLocation() {
        // InputFlight is sent only for airport pickup in flight-number mode; all other cases,
        // including non-airport tabs, send InputAirport.
        if (formInputModel.isAirportPickup() && formInputModel.getInputModel() == InputModel.InputFlight) {
            sendEvent("EVENT_FORM_CONTACT_UPDATED", InputModel.InputFlight);
        } else {
            sendEvent("EVENT_FORM_CONTACT_UPDATED", InputModel.InputAirport);
        }

        LatLng target = null;
        if (formInputModel.isAirportPickup()) {
            // The transit address takes priority; the departure address is used only when no
            // transit address is stored.
            Address transitAxtr = formInputModel.getTransitAddress();
            if (transitAxtr == null) {
                transitAxtr = formInputModel.getFromAddress();
            }
            TraceLogger.log("NormalOrderFormPresenter", "onFormInputModelChange", "step1 addr=" + transitAxtr);
            if (transitAxtr != null) {
                target = new LatLng(transitAxtr.getLat(), transitAxtr.getLng());
            }
        } else if (formInputModel.isTrainStationPickup()) {
            TraceLogger.log("NormalOrderFormPresenter", "onFormInputModelChange", "step3 addr=" + formInputModel.getFromAddress());

            // selectTrainStationFrom clears the departure address, so after a station is picked
            // this check fails and the map centres on the last device location rather than on the
            // station.
            if (formInputModel.getDepartureAddress() != null) {
                Address fromStXrt = formInputModel.getFromAddress();
                if (fromStXrt != null) {
                    target = new LatLng(fromStXrt.getLat(), fromStXrt.getLng());
                }
            } else {
                LatLng lng = LocationManager2.getInstance().getLastLatLng();
                target = lng;
            }
        } else {
            LatLng st0 = LocationManager2.getInstance().getLastLatLng();
            target = st0;
            TraceLogger.log("DNL_NormalOrderFormPresenter", "onFormInputModelChange", "step2 target=" + (target != null));
            BaseEventPublisher.getPublisher().publish("event_show_map_on_locaiton_restore");
        }

        // A target is dropped when it is null or either coordinate is exactly 0. For example, a
        // last location with latitude 31.2 and longitude 0.0 sends nothing.
        if (target != null && target.latitude != 0 && target.longitude != 0) {
            sendEvent("event_on_form_fromaddr_change",
                    new FromAddrEvent(target, true, true));
        }

    }

    private boolean isAddressRejected(Address address) {
        return false;
    }

    /**
     * Marks the form visible again so map departure changes reach the view, clears the
     * destination, re-announces the current main tab, and redraws the time text from the store.
     */
    @Override
    protected void onShow() {
        super.onShow();

        isShowing = true;

        resetForm();
        // Only the booking and realtime main tabs are re-announced; when neither applies, no tab
        // selection event is sent.
        if (formInputModel.isBookingTab()) {
            sendEvent("EVENT_REALTIME_BOOKING_TAB_SELECT", DNL_TabItem.TAB_MAIN_BOOKING);
        } else if (formInputModel.isRealtimeTab()) {
            sendEvent("EVENT_REALTIME_BOOKING_TAB_SELECT", DNL_TabItem.TAB_MAIN_REALTIME);
        }
        view.setTimeText(DateTimeUtil.formatPickerTime(FormStore.getInstance().isTimeSelected(), FormStore.getInstance().getTimePicker(), FormStore.getInstance().getDateText(), FormStore.getInstance().getTimeText()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The member data refresh is requested after the superclass has torn down.
        MemberManager.getInstance().refresh();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // While isShowing is false, onDepartureAddrChanged ignores map departure changes except in
        // train-station pickup mode.
        isShowing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns before the estimate cache is cleared, so an empty cancel
        // leaves cached estimates in place.
        if (data == null || view == null) {
            return;
        }
        // Any result carrying an intent clears the cached estimates, even a non-OK result or a
        // code that matches no branch below.
        EstimateStore.getInstance().clear();

        // Departure pick from the POI search. The address is written both as the departure and as
        // the suggestion departure, and the raw result is republished so map components can follow
        // the pick.
        if (requestCode == REQUEST_CODE_START_POI && resultCode == Activity.RESULT_OK) {
            AddressResult addressResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (addressResult != null && addressResult.address != null) {
                Address fromAddr = AddressConverter.convert(addressResult);
                view.setFromAddress(fromAddr);

                formInputModel.setFromAddress(fromAddr);
                formInputModel.setSugFromAddress(fromAddr);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult",
                        "OnFromAddrSelected fromAddr=" + fromAddr);

                BaseEventPublisher.getPublisher().publish("event_on_fromaddr_change_by_sug", addressResult);
                BaseEventPublisher.getPublisher().publish("event_show_hotel_guide");

                tryGoUseCarConfirm();

                // The car type list is requested again for the city of the new departure, since
                // the city can change with the pick.
                CarTypesListManager.requestCarTypeList(fromAddr.getCityId(), null, true);
            }
        } else if (requestCode == REQUEST_CODE_TRAIN_STATION_FROM && resultCode == Activity.RESULT_OK) {
            ETrainStationModel.TrainStationModel trainStationModel = data.getParcelableExtra("trainStation");
            if (trainStationModel != null) {
                Address fromAddr = trainStationModel.getStationAddress();
                // A picked departure station marks the form as carpool booked before the station
                // is applied through the shared station path with isBookNow set to true.
                formInputModel.setCarpoolBooked(true);
                selectTrainStationFrom(fromAddr, true);
            }
        } else if (requestCode == REQUEST_CODE_COMMON_ADDR && resultCode == Activity.RESULT_OK) {
            AddressResult addressResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            // Common address pick, which sets the destination. A result lacking base_info is
            // ignored, because its display name is needed for the text.
            if (addressResult != null && addressResult.address != null
                    && addressResult.address.base_info != null) {
                view.setToAddressText(addressResult.address.base_info.displayname);
                Address address = AddressConverter.convert(addressResult);
                formInputModel.setToAddress(address);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult",
                        "OnToAddrSelected toAddr=" + address);
                tryGoUseCarConfirm();
            }
        } else if (requestCode == REQUEST_CODE_AIRPORT && resultCode == Activity.RESULT_OK) {
            AirPortModel airport = data.getParcelableExtra("airport");
            if (airport != null) {
                view.setToAddressText(airport.getAirportName());
                Address address = airport.getAddressObj();
                formInputModel.setToAddress(address);
                // For airport send-to, canProceed requires this airport model rather than a
                // destination address, so both are stored.
                formInputModel.setAirportFrom(airport);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult", "OnToAirportSelected address=" + address);

                tryGoUseCarConfirm();
            }
        } else if (requestCode == REQUEST_CODE_TRAIN_STATION_TO && resultCode == Activity.RESULT_OK) {
            ETrainStationModel.TrainStationModel trainStationModel = data.getParcelableExtra("trainStation");
            if (trainStationModel != null) {
                view.setToAddressText(trainStationModel.getDisplayname());
                Address address = trainStationModel.getStationAddress();
                formInputModel.setToAddress(address);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult", "OnToTrainStationSelected address=" + address);
                tryGoUseCarConfirm();
            }
        } else if (requestCode == REQUEST_CODE_HOME_ADDR && resultCode == Activity.RESULT_OK) {
            AddressResult addressResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (addressResult != null && addressResult.address != null
                    && addressResult.address.base_info != null) {
                Address address = AddressConverter.convert(addressResult);
                view.setToAddressText(address.getDisplayname());
                formInputModel.setToAddress(address);
                homeCompanyAddrManager.setHomeAddress(address);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult",
                        "OnHomeAddrSelected address=" + address);
                tryGoUseCarConfirm();
            }
        } else if (requestCode == REQUEST_CODE_COMPANY_ADDR && resultCode == Activity.RESULT_OK) {
            AddressResult addressResult = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (addressResult != null && addressResult.address != null
                    && addressResult.address.base_info != null) {
                Address address = AddressConverter.convert(addressResult);
                view.setToAddressText(address.getDisplayname());
                formInputModel.setToAddress(address);
                homeCompanyAddrManager.setCompanyAddress(address);
                TraceLogger.log("DNL_NormalOrderFormPresenter", "onActivityResult",
                        "OnCompanyAddrSelected address=" + address);
                tryGoUseCarConfirm();
            }
        }
    }

    /**
     * Applies a train station as the departure: updates the view and store, clears the departure
     * address, moves the map and then checks readiness. The third FromAddrEvent argument is false
     * here, while refreshFromLocation passes true.
     */
    private void selectTrainStationFrom(Address fromAddr, boolean isBookNow) {
        view.setFromAddress(fromAddr);
        formInputModel.setFromAddress(fromAddr);

        formInputModel.setDepartureAddress((DepartureAddress) null);
        TraceLogger
                .log("DNL_NormalOrderFormPresenter", "onSelectFromTrainStation", "address=" + fromAddr);
        sendEvent("event_on_form_fromaddr_change",
                new FromAddrEvent(new LatLng(fromAddr.getLat(),
                        fromAddr.getLng()), isBookNow, false));
        BaseEventPublisher.getPublisher().publish("event_show_hotel_guide");

        tryGoUseCarConfirm();
        CarTypesListManager.requestCarTypeList(fromAddr.getCityId(), null, true);
    }

    /**
     * Fired when the map reports a new departure; it logs and forwards the address to
     * onDepartureAddrChanged.
     */
    private final BaseEventPublisher.OnEventListener<Address> fromAddrChangedListener = new BaseEventPublisher.OnEventListener<Address>() {
        @Override
        public void onEvent(String s, Address address) { // s:type
            TraceLogger.log("DNL_NormalOrderFormPresenter",
                    "onMapDepartureAddrChangedListener", "address=" + address + ",isShow="
                            + isShowing);
            onDepartureAddrChanged(address);
        }
    };

    /**
     * In train-station pickup mode this branch runs whatever the value of isShowing and without a
     * null check. Otherwise the address is applied only while showing, with both the address and
     * the view present.
     */
    private void onDepartureAddrChanged(Address address) {
        if (formInputModel.isTrainStationPickup()) {
            // Only a station type of 2 is accepted as a station departure; any other address
            // clears the departure in both the view and the store.
            if (address.getStationType() == 2) {
                selectTrainStationFrom(address, false);
            } else {
                view.clearFromAddress();
                formInputModel.setFromAddress((Address) null);
            }
        } else if (isShowing && address != null && view != null) {
            view.setFromAddress(address);
            // 城市
            formInputModel.setCityId(address.getCityId());
            formInputModel.setFromAddress(address);

            // In airport pickup a map move updates the departure but does not start the confirm
            // check.
            if (!formInputModel.isAirportPickup()) {
                tryGoUseCarConfirm();
            }
        }
        // The hotel guide event is published on every call, including when the address was
        // ignored.
        BaseEventPublisher.getPublisher().publish("event_show_hotel_guide");
    }

    /**
     * 不是有效的火车站点
     */
    private boolean isNotTrainStationAddr() {
        // Returns true when there is no departure or its station type is anything other than 2.
        Address addr = formInputModel.getFromAddress();
        return addr == null || addr.getStationType() != 2;
    }

    /**
     * 地图失败
     */
    private final BaseEventPublisher.OnEventListener<String> departureFailedListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String type, String failStr) {
            TraceLogger.log("DNL_NormalOrderFormPresenter", "onMapDepartureAddrFailedListener.onEvent",
                    "s=" + type + ",failStr=" + failStr);
            // A non-empty failure text from the event is shown as the hint as it is; only an empty
            // or null text leads to the permission-based messages.
            if (!TextUtils.isEmpty(failStr)) {
                view.setFromAddressHint(failStr);
                return;
            }

            PermissionHelper2 permissionHelper = new PermissionHelper2();
            // Without an activity the permission check cannot run, so the hint is left unchanged.
            if (componentContext.getActivity() != null) {
                if (!permissionHelper.hasPermissions(componentContext.getActivity(), LocationPermission.PERMISSIONS)) {
                    view.setFromAddressHint(ActivityTracker.getInstance().getApplication()
                            .getString(R.string.get_address_failed_without_location_permission));
                } else {
                    view.setFromAddressHint(ActivityTracker.getInstance().getApplication()
                            .getString(R.string.get_address_failed_with_other_reason));
                }
            }
        }
    };

    /**
     * 地图加载中
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> departureLoadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            // In train-station pickup mode the loading hint is skipped, leaving the current
            // station text in place.
            if (formInputModel.isTrainStationPickup()) {
                return;
            }

            if (view != null) {
                view.setFromAddressHint(componentContext.activity.getString(
                        R.string.get_address_loading));
            }
        }
    };


    /**
     * Chooses which departure search to open, checked in order: train-station search,
     * flight-number selection, airport selection, the not-exists POI page when the failure id is
     * address_not_exists, and otherwise the normal POI start page.
     */
    private final BaseEventPublisher.OnEventListener<String> openSugPageOnStartListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, String failStrId) {
            if (FormStore.getInstance().isTrainStationPickup()) {
                SearchLauncher.startTrainStationFromSearch(componentContext.getFragment(), formInputModel.getFromAddress(),
                        requestCodeOf(REQUEST_CODE_TRAIN_STATION_FROM));
            } else if (FormStore.getInstance().isAirportPickup()
                    && FormStore.getInstance().getInputModel() == InputModel.InputFlight) {
                sendEvent("event_on_open_sug_select_flight_no");
            } else if (FormStore.getInstance().isAirportPickup()
                    && FormStore.getInstance().getInputModel() == InputModel.InputAirport) {
                sendEvent("event_on_open_sug_select_airport");
            } else if ("address_not_exists".equals(failStrId)) {
                sendEvent("poi_select_start_from_addr_not_exist", requestCodeOf(REQUEST_CODE_START_POI));
            } else {
                sendEvent("mapcene_poi_select_start", requestCodeOf(REQUEST_CODE_START_POI));
            }
        }
    };

    /**
     * Picking a contact can complete the form, so readiness is checked, except on either airport
     * tab.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> contactSelectedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            if (!DnlFormStore.getInstance().isAirportPickup()
                    && !DnlFormStore.getInstance().isAirportSendTo()) {
                tryGoUseCarConfirm();
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<ScrollEvent> xPanelScrollListener = new BaseEventPublisher.OnEventListener<ScrollEvent>() {
        @Override
        public void onEvent(String s, ScrollEvent event) {
            // Tips are dismissed only for a vertical scroll of more than 3 in either direction: a
            // dy of 3 or -3 keeps them, while 4 or -4 dismisses them.
            if (event != null && (event.dy > 3 || event.dy < -3)) {
                TipsHelper.dismissTips();
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> openSugPageListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            // Opens the address page with type 2 under the common address tag, so its result is
            // handled as a destination pick in onActivityResult.
            openCommonAddrPage(2, REQUEST_CODE_COMMON_ADDR);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> writeAddressListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            writeAddressToView();
        }
    };

    /**
     * Pushes the stored departure and destination back onto the view; either one is skipped when
     * it is null, so an existing view value is not cleared.
     */
    private void writeAddressToView() {
        Address fromAddress = formInputModel.getFromAddress();
        if (fromAddress != null) {
            view.setFromAddress(fromAddress);
        }
        BaseEventPublisher.getPublisher().publish("event_show_hotel_guide");

        Address toAddress = formInputModel.getToAddress();
        if (toAddress != null) {
            view.setToAddressText(toAddress.getDisplayname());
        }
    }

    /**
     * Style changes are skipped when no view is attached; the same holds for switchToRealtimeMode.
     */
    @Override
    public void switchToBookingMode() {
        if (isViewAttached()) {
            view.showBookingStyle();
        }
    }

    @Override
    public void switchToRealtimeMode() {
        if (isViewAttached()) {
            view.showRealtimeStyle();
        }
    }

    /**
     * Builds a fresh time picker on every call. Confirming stores the time, broadcasts it and
     * re-runs the confirm check; cancelling re-announces the booking tab or sends a null start
     * time.
     */
    @Override
    public void showTimePicker() {
        TipsHelper.dismissTips();
        if (componentContext == null || componentContext.getFragment() == null) {
            return;
        }

        final TimePickerPopup popup = new TimePickerPopup();
        // Only non-booking tabs let the picker reset to the current time.
        popup.setResettable(!formInputModel.isBookingTab()); // 预约页面不允许选立即用车
        popup.setTitle(ResourceUtil.getString(R.string.es_time_picker_title));
        popup.setOnCancelListener(new TimePickerPopup.OnCancelListener() {
            @Override
            public void onCancel() {
                // On the booking tab a cancel re-sends the booking tab selection; on other tabs it
                // clears the start time by sending null.
                if (formInputModel.isBookingTab()) {
                    sendEvent("EVENT_REALTIME_BOOKING_TAB_SELECT",
                            DNL_TabItem.TAB_MAIN_BOOKING); // 如果还在预约Tab，则再刷新一下Tab选择事件
                } else {
                    sendEvent("event_start_time_change", (Object) null);
                }
            }
        });
        popup.setOnConfirmListener(new TimePickerPopup.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isCurrentTime, TimePickerWheel.TimeValue value, String formatDate, String formatTime) {
                formInputModel.setTimeParams(isCurrentTime, value, formatDate, formatTime);
                // The use-current-location flag always mirrors isCurrentTime, and both events
                // below carry that flag.
                formInputModel.setUseCurrentLocation(isCurrentTime);

                sendEvent("event_form_realtime_property_updated",
                        formInputModel.isUseCurrentLocation());
                sendEvent("event_form_booking_time_picker_selected",
                        formInputModel.isUseCurrentLocation());
                if (isCurrentTime) {
                    sendEvent("event_start_time_change",
                            TimeUtil2.formatNow("yyyy-MM-dd"));
                } else {
                    // Builds year-MM-dd from the wheel value; for example, month 3 and day 7
                    // become -03-07.
                    selectedDate = value.year + "-" + String.format("%02d", value.month)
                            + "-" + String.format("%02d", value.day);
                    sendEvent("event_start_time_change", selectedDate);
                }

                // When no view is attached the new time is stored and broadcast, but the text is
                // not updated and the confirm check is not run.
                if (isViewAttached()) {
                    view.setTimeText(DateTimeUtil.formatPickerTime(isCurrentTime, value, formatDate, formatTime));
                    tryGoUseCarConfirm();
                }
            }
        });
        popup.show(componentContext.getFragment().getChildFragmentManager(), "form_time_picker");
        // The stored selection is applied 200 ms after the popup is shown. Any exception is
        // printed and swallowed, so the picker then keeps its default selection.
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popup.setSelectedTime(formInputModel.getTimePicker(), formInputModel.getDateText(),
                            formInputModel.getTimeText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    /**
     * 选择起点地址
     */
    @Override
    public void selectFromAddr() {
        TipsHelper.dismissTips();
        if (componentContext == null || componentContext.getFragment() == null) {
            return;
        }
        // The station POI popup takes precedence: when it should be shown, neither search page
        // opens.
        if (poiSelectPopup.shouldShowPopup(formInputModel.getDepartureAddress())) {
            TraceLogger
                    .log("DNL_NormalOrderFormPresenter", "selectFromAddr", "start showPoiSelectPopup");
            // Passing this makes onPoiConfirmed receive the chosen station POI.
            poiSelectPopup.showPopup(false, this);
            return;
        }

        if (FormStore.getInstance().isTrainStationPickup()) {
            SearchLauncher.startTrainStationFromSearch(componentContext.getFragment(), formInputModel.getFromAddress(), requestCodeOf(REQUEST_CODE_TRAIN_STATION_FROM));
        } else {
            sendEvent("mapcene_poi_select_start", requestCodeOf(REQUEST_CODE_START_POI));
        }
    }

    @Override
    public void onPoiConfirmed(int selectedId, StationFencePoi stationFencePoi) {
        // A null POI is ignored, so the pinned text and map stay unchanged.
        if (stationFencePoi == null) {
             return;
        }
        TraceLogger.log("DNL_NormalOrderFormPresenter", "onSelect", "poi.functionArea=" + stationFencePoi.functionArea);
        // The POI's function area becomes the pinned text before the map is told about the chosen
        // station POI.
        FormStore.getInstance().setPinnedText(stationFencePoi.functionArea);
        sendEvent("EVENT_MAP_ON_SELECT_STATION_POI", stationFencePoi);
    }

    /**
     * Train-station pickup opens the station search; every other mode opens the normal departure
     * search.
     */
    @Override
    public void onSuggestionClick() {
        TraceLogger.log("DNL_NormalOrderFormPresenter", "onGoSug", "");
        if (FormStore.getInstance().isTrainStationPickup()) {
            SearchLauncher.startTrainStationFromSearch(componentContext.getFragment(), formInputModel.getFromAddress(), requestCodeOf(REQUEST_CODE_TRAIN_STATION_FROM));
        } else {
            openFromAddrSugPage();
        }
    }

    private void openFromAddrSugPage() {
        TraceLogger.log("DNL_NormalOrderFormPresenter", "openSugPageOnStartAddrInput", "start...");
        AddressWrapper.class.getName();
        sendEvent("mapcene_poi_select_start", requestCodeOf(REQUEST_CODE_START_POI));
    }


    /**
     * 选择终点地址
     */
    @Override
    public void selectToAddr() {
        TipsHelper.dismissTips();
        if (componentContext == null || componentContext.getFragment() == null) {
            return;
        }
        // Airport send-to and train-station send-to each open their own search page with the
        // departure as context; all other modes send the normal destination POI event.
        if (formInputModel.isAirportSendTo()) {
            TraceLogger.log("DNL_NormalOrderFormPresenter", "selectToAddr", "isSendToAirport start...");
            SearchLauncher.startAirportToSearch(componentContext.getFragment(), formInputModel.getFromAddress(), requestCodeOf(REQUEST_CODE_AIRPORT));
        } else if (formInputModel.isTrainStationSendTo()) {
            TraceLogger.log("DNL_NormalOrderFormPresenter", "selectToAddr", "isSendToTrainStation start...");
            SearchLauncher.startTrainStationToSearch(componentContext.getFragment(), formInputModel.getFromAddress(), requestCodeOf(REQUEST_CODE_TRAIN_STATION_TO));
        } else {
            TraceLogger.log("DNL_NormalOrderFormPresenter", "selectToAddr", "startAddressPage start...");
            sendEvent("mapcene_poi_select_end", requestCodeOf(REQUEST_CODE_COMMON_ADDR));
        }

    }

    /**
     * Returns silently when there is no fragment. Otherwise the current departure, which may be
     * null, is passed to the address page together with the tag converted through requestCodeOf.
     */
    private void openCommonAddrPage(int type, int requestCodeTag) {
        if (componentContext == null || componentContext.getFragment() == null) {
            return;
        }

        TraceLogger.log("DNL_NormalOrderFormPresenter", "selectCommonAddr", "start...");
        Address fromAddr = formInputModel.getFromAddress();
        AddressWrapper.openAddressPage(componentContext.getFragment(), type, fromAddr, null, requestCodeOf(requestCodeTag),
                "homepage", "");
    }

    /**
     * Every view update in this presenter is guarded either by this check or by an equivalent null
     * test on view.
     */
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * 条件满足时打开用车确认页
     */
    private void tryGoUseCarConfirm() {
        // On success a bundle flagged with BUNDLE_KEY_TRASACTION_ADD goes to one of two navigation
        // targets, chosen by the CarPreferences support flag. The duty flag is then set and the
        // tips dismissed.
        if (canProceed()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            if (CarPreferences.getInstance3().isSupported()) {
                navigateTo(10060, bundle);
            } else {
                navigateTo(10030, bundle);
            }
            OrderStore.getInstance().setDutyFlag(true);
            TipsHelper.dismissTips();
        }
    }

    /**
     * Checks run in a fixed order and the first failure stops the rest. Missing departure or
     * destination fails silently, a missing contact sends event_djc_contact_unselected, and a
     * failing time check opens the time picker.
     */
    private boolean canProceed() {
        // 出发地
        if (formInputModel.getFromAddress() == null) { // 没有选起点
            return false;
        }

        // 目的地
        if (formInputModel.isAirportSendTo() && formInputModel.getAirportFrom() == null) {
            return false;
        }
        if (!formInputModel.isAirportSendTo() && formInputModel.getToAddress() == null) {
            return false;
        }

        // 联系人
        if (DnlFormStore.getInstance().isEnableGuest() && !DnlFormStore.getInstance().isEnableSelf()
                && formInputModel.getCreatorBean() == null) { // 开启了代叫但没有选联系人
            sendEvent("event_djc_contact_unselected");
            return false;
        }

        if (formInputModel.isBookingTab() && formInputModel.isTimeSelected()) { // 预约单没有选时间
            showTimePicker(); // 自动弹出时间选择框
            return false;
        }

        // Every tab except realtime has its departure time validated; an invalid time shows a
        // toast and reopens the picker.
        if (!formInputModel.isRealtimeTab() && !DateTimeUtil.isDepartTimeValid(formInputModel.isTimeSelected(), formInputModel.getTimePicker(), formInputModel.getDateText(), formInputModel.getTimeText())) {
            EsToastHelper.showShort("所选时间已过期，请重新选择时间。");
            showTimePicker();
            return false;
        }

        return true;
    }

    /**
     * 起点地址有效性判断
     */
    private boolean hasValidStartAddr() {
        // Returns false without a departure. In train-station pickup mode it also returns false
        // when the form is neither carpool booked nor holding a departure address.
        Address fromAxdr = formInputModel.getFromAddress();
        if (fromAxdr == null) {
            return false;
        } else if (formInputModel.isTrainStationPickup() && !formInputModel.getCarpoolBooked() && formInputModel.getDepartureAddress() == null) {
            return false;
        }
        return true;
    }

    /**
     * Clears the destination and airport in the store, and in the view when one is attached. The
     * departure is kept.
     */
    private void resetForm() {
        formInputModel.setToAddress((Address) null);
        formInputModel.setAirportFrom((AirPortModel) null);
        if (view != null) {
            view.clearToAddress();
        }
    }

}
