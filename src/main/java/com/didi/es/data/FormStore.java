/*
 * Keeps one process-wide form object that the ride form's screens read and write through plain
 * getters and setters. It is built when InstanceHolder is first touched, and initInstance swaps it
 * for a fresh one. A few queries derive values instead of returning fields. The mainTab/subTab
 * pair maps to a service type, a tab category and the airport or station checks. The depart time
 * comes from the clock, from the flight's landing time plus arrivalOffsetMinutes, or from the
 * picked wheel values. Car types flow from setCarTypeListModel into the pending and luxury types
 * that getSelectedCarType and setLuxuryDriverInfo consult, while storing an estimate price updates
 * the any-car flag and, under DNL, the rule; clearFormData drops the destination, the car-type
 * group and the estimate group in one call.
 */
package com.didi.es.data;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.NavigationRoute;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.model.CallCarTabs;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.user.UserFuncConfig;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.model.luxury.LuxuryDriverInfo;
import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.fw.ui.picker.timepicker.TimePickerWheel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.es.v6.store.EstimateStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationInfo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide holder of the ride form state: tabs, addresses, car types, estimate results, picked
 * time and tip flags. Only the three tip flags go through serviceConfig under the "form_store"
 * name; every other field lives in memory only. When DNLHelper is enabled, the tab and
 * service-type queries answer from DnlFormStore, and the rule, rule code and poi name setters
 * also write there.
 */
public class FormStore extends ServiceConfigHolder {

    /**
     * Maps an error number to its message. putErrorMessage overwrites an earlier message for the
     * same number, and getErrorMessage reads every special car level from the entry stored under
     * 1000.
     */
    private final HashMap<Integer, String> messageMap = new HashMap<>();
    /**
     * Keys of the three tip flags in serviceConfig. Renaming one makes its flag read as false
     * again, because each getter defaults to false.
     */
    private final static String tipShownForShortcutKey = "tips_is_shown_for_shortcut";
    private final static String tipShownForAnyCarKey = "tips_is_shown_for_any_car";
    private final static String tipShowedTaxiBillingPickKey = "tips_is_showed_taxi_billing_pick";
    /**
     * Both creation paths, InstanceHolder and initInstance, pass this same name to the
     * ServiceConfigHolder constructor.
     */
    private final static String formStoreName = "form_store";
    /**
     * Only SceneId.TRAVEL changes behaviour here: in that scene resolveServiceType returns the
     * stored serviceType instead of the one derived from the tabs.
     */
    private SceneId sceneId = SceneId.UNKNOWN;
    private CreatorBean creatorBean;
    private Rule orderRule;
    private AirPortModel airportFrom;
    private Address sugFromAddress;
    private AirPortModel airportTo;
    /**
     * Read through getSelectedCarType, which may return luxuryCarType instead. isCarpoolShown and
     * isCarpoolTypeShown read this field directly and only test it for null.
     */
    private CarTypeInfo selectedCarType;
    private int carTypeCode;
    /**
     * Sub types of the car whose id is 1000, taken from the car type list model.
     * setLuxuryDriverInfo picks luxuryCarType from this list by require level.
     */
    private List<CarTypeInfo> luxuryCarTypes;
    /**
     * Set by setCarTypeListModel to a clone of the car marked hasSelected == 1. clearCarTypeState
     * does not reset it.
     */
    private CarTypeInfo pendingCarType;
    /**
     * Replaces selectedCarType in getSelectedCarType when the selected car's require level is the
     * string "1000".
     */
    private CarTypeInfo luxuryCarType;
    private OrderPrePaymentInfo prePaymentInfo;
    /**
     * The main estimate price. setEstimatePrice also refreshes anyCarSelected from it, and
     * getEstimateIdForOrder, getRouteId and getBlockInfoMap all read it.
     */
    private EstimatePrice estimatePrice;
    /**
     * Only its hidden flag is read here: isEstimateVisible is true just when this is non-null and
     * hidden equals 0.
     */
    private EstimatePrice hiddenEstimatePrice;

    private List<CarTypeInfo> carTypeList;

    /**
     * getValidCarTypeListModel returns this model only when its city id matches the start
     * address's city id.
     */
    private ECarTypeListModel carTypeListModel;
    private DepartureAddress departureAddress;

    private ECarPriceRequestResult primaryEstimateResult;
    private ECarPriceRequestResult secondaryEstimateResult;
    /**
     * Supplies the order trace, the estimate trace id and the carpool price. The primary and
     * secondary results are only stored and returned, and clearEstimateState nulls all three.
     */
    private ECarPriceRequestResult estimateResult;

    private BudgetNoteModel budgetNoteModel;
    EvaluationCardsItem evaluationCard;

    private List<NavigationRoute> navigationRoutes;
    private ECarpoolSeatConfig carpoolSeatConfig;
    private Address currentAddress;
    private String cityCode;
    /**
     * After updateAnyCarPrice, this field and the two city name fields hold the any-car secret and
     * two JSON summaries rather than what their names say.
     */
    private String cityId;
    private String startCityName;
    private String endCityName;
    private boolean bookingEnabled = true;
    private String tipMessage;

    private String poiName;
    private TripInstitutionModel tripInstitution;

    private String departureText;

    private int queueIndex;
    private String trafficNote;
    /**
     * True by default. The depart time methods pass it, with the picker and the two texts, to
     * DateTimeUtil. Only setTimeParams writes these four fields, so they always change together.
     */
    private boolean timeSelected = true;
    private TimePickerWheel.TimeValue timePicker;
    private String dateText;
    private String timeText;

    GulfstreamPassengerDriverLocReq driverLocReq;

    private int seatCount;
    private DepartureEta departureConfig;

    private boolean departInfoSet;
    /**
     * Written only by setServiceType. getServiceType returns it as is, while resolveServiceType
     * uses it only in the TRAVEL scene, where it may still be Unknown.
     */
    private ServiceType serviceType = ServiceType.Unknown;
    private List<Integer> selectedCarTypeIds;
    private String carTypeIds;
    private ServiceType lastServiceType = ServiceType.Unknown;
    private List<CallCarTabs> callCarTabs;

    private Address fromAddress;
    private Address toAddress;

    private int sourceType;
    /**
     * Starts as InputFlight, so an airport pickup with flight info follows the landing-time path
     * until the input switches to InputAirport.
     */
    private InputModel inputModel = InputModel.InputFlight;
    private FlightInfoModel flightInfo;
    /**
     * The default pair is the realtime main tab with the airport pickup sub tab. The sub tab only
     * matters when the main tab is an airport or train station transfer tab.
     */
    private TabItem mainTab = TabItem.TAB_MAIN_REALTIME;
    private TabItem subTab = TabItem.TAB_SUB_AIRPORT_PICKUP;
    private int personCount;
    private String timeTip;
    private String orderSource;
    private String pinnedText;
    private String tipText;
    private int travelMode;

    private StationInfo stationInfo;
    private String stationName;
    /**
     * Defaults to true. While it stays true, getDepartTimeMillis ignores the flight's landing time
     * and uses the clock even for a flight pickup.
     */
    private boolean showTipEnabled = true;

    /**
     * Boxed, but only ever assigned false or a primitive boolean, so getCarpoolBooked never
     * returns null.
     */
    private Boolean carpoolBooked = false;

    private Address transitAddress;

    private UpgradeRemind upgradeRemind;
    private boolean airportCarpoolShown = false;
    /**
     * Starts empty. The getter hands out this same map, so callers that add to it change the
     * store; setMarkerOptionsMap can replace it with any map, null included.
     */
    private Map<MapMarker, MarkerOptionsModel> markerOptionsMap = new HashMap<>();

    private boolean secondaryTipShown = false;

    private int bubbleCount;

    /**
     * Written by setRuleCode, which setEstimatePrice also calls under DNL. It keeps its own copy
     * even when the value is also passed on to DnlFormStore.
     */
    private String ruleCode;

    private String selectedCityId;

    private LuxuryDriverInfo luxuryDriverInfo;

    /**
     * Both carpool visibility checks need this flag in addition to the CarpoolHelper conditions.
     */
    private boolean carpoolEnabled;
    private boolean carpoolAvailable;
    private String carpoolNotice;

    private ECarpoolStationInfo carpoolStationInfo;

    private int carpoolTypeCode;

    public String getSelectedCityId() {
        return selectedCityId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    private ArrayList<Integer> selectedCarTypeIdList;

    private int carpoolSeatNum;

    private EstimatePrice secondaryPrice;

    public void setStartPoi(RpcPoi startPoi) {
        this.startPoi = startPoi;
    }

    private RpcPoi startPoi;
    /**
     * isPriceShown is simply the negation of this flag.
     */
    private boolean priceHidden;

    public RpcPoi getStartPoi() {
        return startPoi;
    }

    private long lastEstimateTime;

    public long getLastEstimateTime() {
        return lastEstimateTime;
    }

    public void setLastEstimateTime(long lastEstimateTime) {
        this.lastEstimateTime = lastEstimateTime;
    }

    private long cacheTimestamp = 0L;
    private boolean realtimeEnabled = true;

    public long getCacheTimestamp() {
        return cacheTimestamp;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        this.cacheTimestamp = cacheTimestamp;
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
    }

    public boolean isBookingEnabled() {
        return bookingEnabled;
    }

    public void setBookingEnabled(boolean bookingEnabled) {
        this.bookingEnabled = bookingEnabled;
    }

    public String getCityId2() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }


    public List<CarTypeInfo> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeInfo> carTypeList) {
        this.carTypeList = carTypeList;
    }


    public boolean isCarpoolAvailable() {
        return carpoolAvailable;
    }

    public void setCarpoolAvailable(boolean carpoolAvailable) {
        this.carpoolAvailable = carpoolAvailable;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }


    public List<NavigationRoute> getNavigationRoutes() {
        return navigationRoutes;
    }

    public void setNavigationRoutes(List<NavigationRoute> navigationRoutes) {
        this.navigationRoutes = navigationRoutes;
    }

    public ECarpoolSeatConfig getCarpoolSeatConfig() {
        return carpoolSeatConfig;
    }

    public void setCarpoolSeatConfig(ECarpoolSeatConfig carpoolSeatConfig) {
        this.carpoolSeatConfig = carpoolSeatConfig;
    }

    /**
     * Defaults to one passenger. setPassengerCount never stores a negative value.
     */
    private int passengerCount = 1;

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        // A negative count falls back to 1, while 0 is kept: -2 stores 1, 0 stores 0 and 3 stores
        // 3.
        this.passengerCount = passengerCount < 0 ? 1 : passengerCount;
    }

    public ArrayList<Integer> getSelectedCarTypeIdList() {
        return selectedCarTypeIdList;
    }

    public void setSelectedCarTypeIdList(ArrayList<Integer> selectedCarTypeIdList) {
        this.selectedCarTypeIdList = selectedCarTypeIdList;
    }

    public int getCarpoolTypeCode() {
        return carpoolTypeCode;
    }

    public void setCarpoolTypeCode(int carpoolTypeCode) {
        this.carpoolTypeCode = carpoolTypeCode;
    }

    public Map<MapMarker, MarkerOptionsModel> getMarkerOptionsMap() {
        return markerOptionsMap;
    }

    public void setMarkerOptionsMap(Map<MapMarker, MarkerOptionsModel> markerOptionsMap) {
        this.markerOptionsMap = markerOptionsMap;
    }

    public ECarpoolStationInfo getCarpoolStationInfo() {
        return carpoolStationInfo;
    }

    public void setCarpoolStationInfo(ECarpoolStationInfo carpoolStationInfo) {
        this.carpoolStationInfo = carpoolStationInfo;
    }

    public int getCarpoolSeatNum() {
        return carpoolSeatNum;
    }

    public void setCarpoolSeatNum(int carpoolSeatNum) {
        this.carpoolSeatNum = carpoolSeatNum;
    }
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    private boolean addressResolved = false;

    public boolean isAddressResolved() {
        return addressResolved;
    }

    public void setAddressResolved(boolean addressResolved) {
        this.addressResolved = addressResolved;
    }

    /**
     * Private, so instances come only from InstanceHolder and initInstance. The context comes from
     * ActivityTracker's application.
     */
    private FormStore(Context context, String name) {
        super(context, name);
    }

    /**
     * The first call loads InstanceHolder, whose static initializer builds the instance. Later
     * calls return whatever initInstance last stored.
     */
    public static FormStore getInstance() {
        return InstanceHolder.instance;
    }

    public InputModel getInputModel() {
        return inputModel;
    }

    public void setInputModel(InputModel inputModel) {
        this.inputModel = inputModel;
    }

    public boolean isTipShownForShortcut() {
        // A missing serviceConfig reads as false, so the tip counts as not yet shown.
        return serviceConfig != null && serviceConfig.getBoolean(tipShownForShortcutKey, false);
    }

    public void setTipShownForShortcut(boolean value) {
        if (serviceConfig != null) {
            // Without serviceConfig the write is dropped without notice, and the flag keeps
            // reading false.
            serviceConfig.putBoolean(tipShownForShortcutKey, value);
        }
    }

    /**
     * 打车计费tip展示
     */
    public boolean isTaxiBillingPickTipShown() {
        // Follows the same default-false rule as the shortcut tip.
        return serviceConfig != null && serviceConfig.getBoolean(tipShowedTaxiBillingPickKey, false);
    }

    public void setTaxiBillingPickTipShown(boolean value) {
        if (serviceConfig != null) {
            serviceConfig.putBoolean(tipShowedTaxiBillingPickKey, value);
        }
    }

    public boolean isTipShownForAnyCar() {
        return serviceConfig != null && serviceConfig.getBoolean(tipShownForAnyCarKey, false);
    }

    public void setTipShownForAnyCar(boolean value) {
        // Like the other two setters, this does nothing when serviceConfig is null.
        if (serviceConfig != null) {
            serviceConfig.putBoolean(tipShownForAnyCarKey, value);
        }
    }

    public Address getTransitAddress() {
        return transitAddress;
    }

    public void setTransitAddress(Address transitAddress) {
        this.transitAddress = transitAddress;
    }

    public boolean isAirportPickup() {
        // With DNL on, the tab fields here are ignored and DnlFormStore answers instead.
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isAirportPickup();
        }
        // && binds tighter than ||, so this matches the airport pickup main tab, or the airport
        // transfer main tab with the pickup sub tab. Because the default sub tab is pickup,
        // picking the transfer tab alone already counts as a pickup.
        return mainTab == TabItem.TAB_MAIN_AIRPORT_PICKUP
                || mainTab == TabItem.TAB_MAIN_AIRPORT_TRANSFER && subTab == TabItem.TAB_SUB_AIRPORT_PICKUP;
    }

    public boolean isAirportSendTo() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isAirportSendTo();
        }
        // Has the same shape as isAirportPickup. The send-to sub tab must be set explicitly, since
        // the default sub tab is the pickup one.
        return mainTab == TabItem.TAB_MAIN_AIRPORT_SENDTO
                || mainTab == TabItem.TAB_MAIN_AIRPORT_TRANSFER && subTab == TabItem.TAB_SUB_AIRPORT_SENDTO;
    }

    public boolean isTrainStationPickup() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isTrainStationPickup();
        }
        // A train station transfer main tab that still has the default airport sub tab matches
        // neither train station check.
        return mainTab == TabItem.TAB_MAIN_TRAIN_STATION_PICKUP
                || mainTab == TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER && subTab == TabItem.TAB_SUB_TRAIN_STATION_PICKUP;
    }

    public boolean isTrainStationSendTo() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isTrainStationSendTo();
        }
        return mainTab == TabItem.TAB_MAIN_TRAIN_STATION_SENDTO
                || mainTab == TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER && subTab == TabItem.TAB_SUB_TRAIN_STATION_SENDTO;
    }

    public boolean isBookingTab() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isBooking();
        }
        // Only the booking main tab counts here; the sub tab is not read.
        return mainTab == TabItem.TAB_MAIN_BOOKING;
    }

    public boolean isRealtimeTab() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isRealtime();
        }
        return mainTab == TabItem.TAB_MAIN_REALTIME;
    }

    public boolean isAirportCarpoolShown() {
        return airportCarpoolShown;
    }

    public void setAirportCarpoolShown(boolean airportCarpoolShown) {
        this.airportCarpoolShown = airportCarpoolShown;
    }

    public boolean isSecondaryTipShown() {
        return this.secondaryTipShown;
    }

    public void setSecondaryTipShown(boolean value) {
        this.secondaryTipShown = value;
    }

    public UpgradeRemind getUpgradeRemind() {
        return upgradeRemind;
    }

    public void setUpgradeRemind(UpgradeRemind upgradeRemind) {
        this.upgradeRemind = upgradeRemind;
    }

    /**
     * Also clears airportCarpoolShown, so both flags start over together.
     */
    public void resetUpgradeRemind() {
        upgradeRemind = null;
        airportCarpoolShown = false;
    }

    public TabItem getMainTab() {
        return mainTab;
    }

    public void setMainTab(TabItem tab) {
        mainTab = tab;
    }

    public TabItem getSubTab() {
        return subTab;
    }

    public void setSubTab(TabItem tab) {
        subTab = tab;
    }

    /**
     * Stores all four values as one unit for the DateTimeUtil calls in getDepartTimeMillis and
     * getDepartTime.
     */
    public void setTimeParams(boolean timeSelected, TimePickerWheel.TimeValue timePicker, String dateText, String timeText) {
        this.timeSelected = timeSelected;
        this.timePicker = timePicker;
        this.dateText = dateText;
        this.timeText = timeText;
    }

    public boolean isTimeSelected() {
        return timeSelected;
    }

    public TimePickerWheel.TimeValue getTimePicker() {
        return timePicker;
    }

    public String getDateText() {
        return dateText;
    }

    public String getTimeText() {
        return timeText;
    }

    public long getDepartTimeMillis() {
        // There are three cases, checked in order. Using the current location, or an airport
        // pickup typed as an airport, gives the clock minus UserFuncConfig's offset. A flight
        // pickup gives the landing time plus arrivalOffsetMinutes. Anything else goes to
        // DateTimeUtil with the picked time. isUseCurrentLocation is checked first, so it wins
        // over every tab.
        if (isUseCurrentLocation()
                || (isAirportPickup() && getInputModel() == InputModel.InputAirport)) {
            return System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
        } else if (isAirportPickup() && getInputModel() == InputModel.InputFlight) {
            // The landing time is used only when it exists and showTipEnabled is false; otherwise
            // the clock value below applies.
            if (getFlightInfo() != null && getFlightInfo().getAirArrivedTime() != null && !isShowTipEnabled()) {
                // Preset to the clock value, so a failed parse still returns a usable time.
                long paseTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
                try {
                    // The arrival text must match yyyy-MM-dd HH:mm:ss and is read in the default
                    // time zone; any other shape throws ParseException.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String arrivalTime = getFlightInfo().getAirArrivedTime();
                    Date arrivalDate = simpleDateFormat.parse(arrivalTime);
                    // Example: a 14:30 landing with the default offset of 10 minutes adds 10 * 60
                    // * 1000 = 600000 ms, giving 14:40.
                    paseTime = arrivalDate.getTime() + (arrivalOffsetMinutes * 60 * 1000);
                    return paseTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return paseTime;
            } else {
                return System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            }

        } else {
            // A plain or booking form relies on DateTimeUtil to turn the picked wheel value and
            // texts into milliseconds.
            return DateTimeUtil.computeDepartTimeDiff(
                    this.timeSelected, this.timePicker, this.dateText, this.timeText);
        }
    }

    public String getDepartTime() {
        if (getFlightInfo() != null) {
            // Logs the flight info whenever it is present, even when the form is not a flight
            // pickup.
            TraceLogger.log("FormStore", "getDepartTime", "flightInfoModel=" + flightInfo.toString());
        }
        // Uses the same test as isFlightArrivalPickup. Any failure in parsing or formatting lands
        // in the catch below and yields an empty string.
        if (isAirportPickup() && inputModel == InputModel.InputFlight && getFlightInfo() != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String arrivalTime = getFlightInfo().getAirArrivedTime();
                Date arrivalDate = simpleDateFormat.parse(arrivalTime);
                // The pickup time is the landing time plus arrivalOffsetMinutes, as in
                // getDepartTimeMillis.
                long paseTime = arrivalDate.getTime() + (arrivalOffsetMinutes * 60 * 1000);
                // DateTimeUtil builds a relative-date string, and toDisplayLabel turns it into the
                // label that is returned.
                String escarGate = DateTimeUtil.formatRelativeDate(paseTime);
                TraceLogger.log("FormStore", "getDepartTime", "tmp =" + escarGate);
                String temp = DateTimeUtil.toDisplayLabel(escarGate);

                String useCarTime = null;
                // When no label comes back, the full yyyy-MM-dd HH:mm:ss text of the pickup time
                // is returned instead, so this path never returns an empty string.
                if (TextUtils.isEmpty(temp)) {
                    useCarTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(paseTime);
                } else {
                    useCarTime = temp;
                }
                TraceLogger.log("FormStore", "getDepartTime", "useCarTime=" + useCarTime);
                return useCarTime;
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger.log("FormStore", "getDepartTime", "error = 时间转换错误");
                return "";
            }

        } else if (isAirportPickup() && inputModel == InputModel.InputAirport) {
            // An airport pickup typed as an airport passes true in place of timeSelected, so the
            // stored flag is ignored for it.
            String time = DateTimeUtil.buildDepartLabel(true, this.timePicker, this.dateText, timeText);
            return time;
        } else {
            return DateTimeUtil.buildDepartLabel(this.timeSelected, this.timePicker, this.dateText, timeText);
        }
    }

    public String getArrivalTimeText() {
        // Stays "" when there is no flight or no landing time. Calendar.add rolls the day over, so
        // a 23:55 landing plus 10 minutes formats as the next day's 00:05. The braces, the two CJK
        // characters and the newline in the pattern are not ASCII letters, so they are copied
        // literally.
        String time = "";
        Calendar calendar = Calendar.getInstance();
        try {
            if (getFlightInfo()!=null && getFlightInfo().getAirArrivedTime()!=null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String arrivalTime = getFlightInfo().getAirArrivedTime();
                Date arrivalDate = simpleDateFormat.parse(arrivalTime);
                calendar.setTime(arrivalDate);
                calendar.add(Calendar.MINUTE, arrivalOffsetMinutes);
                time = new SimpleDateFormat("{MM月dd日\nHH:mm}", Locale.getDefault()).format(calendar.getTime());
            }
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public DepartureEta getDepartureConfig() {
        return departureConfig;
    }

    public void setDepartureConfig(DepartureEta departureConfig) {
        this.departureConfig = departureConfig;
    }

    public GulfstreamPassengerDriverLocReq getDriverLocReq() {
        return driverLocReq;
    }

    public void setDriverLocReq(GulfstreamPassengerDriverLocReq driverLocReq) {
        this.driverLocReq = driverLocReq;
    }

    public String getDepartureText() {
        return departureText;
    }

    public void setDepartureText(String queueText) {
        this.departureText = queueText;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    public String getTrafficNote() {
        return trafficNote;
    }

    public void setTrafficNote(String trafficNote) {
        this.trafficNote = trafficNote;
    }

    public boolean hasDepartInfo() {
        return this.departInfoSet;
    }

    public void setDepartInfo(boolean value) {
        this.departInfoSet = value;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /** The stops between the pickup and the destination; null empties the list. */
    public List<Address> getAddressList() {
        // Returns the stored list itself, so edits made through it change the store.
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList == null ? new ArrayList<Address>() : addressList;
    }

    private List<Address> addressList = new ArrayList<>();

    public void setServiceType(ServiceType type) {
        serviceType = type;
    }

    /** The ids of the city's car types and their sub types, comma-separated. */
    public void setCarTypeIds(String carTypeIds) {
        this.carTypeIds = carTypeIds;
    }

    public void setSelectedCarTypeIds(List<Integer> ids) {
        this.selectedCarTypeIds = ids;
    }

    public List<Integer> getSelectedCarTypeIds() {
        return this.selectedCarTypeIds;
    }

    public ServiceType getLastServiceType() {
        return this.lastServiceType;
    }

    public void setLastServiceType(ServiceType type) {
        this.lastServiceType = type;
    }

    boolean keepCarpoolFlag = false;

    public void setKeepCarpoolFlag(boolean keepCarpoolFlag) {
        this.keepCarpoolFlag = keepCarpoolFlag;
    }

    public boolean isKeepCarpoolFlag() {
        return keepCarpoolFlag;
    }

    public void setCallCarTabs(List<CallCarTabs> tabs) {
        this.callCarTabs = tabs;
    }

    public List<CallCarTabs> getCallCarTabs() {
        return callCarTabs;
    }

    public ServiceType resolveServiceType() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().getServiceType();
        }
        // Realtime is the fallback. A transfer tab with an unexpected sub tab, and the bus, ferry
        // and one-way airport or station tabs, all end up as Realtime.
        ServiceType type = ServiceType.Realtime;

        // mainTab must not be null here, because switching on a null enum throws
        // NullPointerException.
        switch (mainTab) {
            case TAB_MAIN_REALTIME:
                type = ServiceType.Realtime;
                break;
            case TAB_MAIN_BOOKING:
                type = ServiceType.Booking;
                break;
            case TAB_MAIN_AIRPORT_TRANSFER:
                if (subTab == TabItem.TAB_SUB_AIRPORT_PICKUP) {
                    type = ServiceType.PickupAtAirport;
                } else if (subTab == TabItem.TAB_SUB_AIRPORT_SENDTO) {
                    type = ServiceType.SendToAirport;
                }
                break;
            case TAB_MAIN_TRAIN_STATION_TRANSFER:
                if (subTab == TabItem.TAB_SUB_TRAIN_STATION_PICKUP) {
                    type = ServiceType.PickupService;
                } else if (subTab == TabItem.TAB_SUB_TRAIN_STATION_SENDTO) {
                    type = ServiceType.SendService;
                }
                break;
            case TAB_MAIN_BUS_STATION:
                break;
            case TAB_MAIN_TRAIN_STATION_PICKUP:
            case TAB_MAIN_TRAIN_STATION_SENDTO:
            case TAB_MAIN_FERRY:
            case TAB_MAIN_AIRPORT_PICKUP:
            case TAB_MAIN_AIRPORT_SENDTO:
            default:
                break;
        }
        // In the TRAVEL scene the tab-derived type is discarded and the stored serviceType is
        // returned, even when it is still Unknown.
        return sceneId == SceneId.TRAVEL ? serviceType : type;
    }

    public boolean isAirportService() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().isPickupService();
        }
        ServiceType serviceType = resolveServiceType();
        // The tab switch yields PickupService only for the train station transfer tab, which never
        // matches the airport pickup main tab. So the second term can hold only when the TRAVEL
        // scene returns a stored PickupService.
        return (serviceType == ServiceType.PickupAtAirport)
                || (serviceType == ServiceType.PickupService && getMainTab() == TabItem.TAB_MAIN_AIRPORT_PICKUP);
    }

    public Address getFromAddress() {
        // Every read is logged at error level, so getValidCarTypeListModel's repeated calls each
        // add a log line.
        AppLogger.e("getFromAddr fromAddr=" + fromAddress);
        return fromAddress;
    }

    public void setFromAddress(Address fromAddress) {
        AppLogger.e("setFromAddr fromAddr=" + fromAddress);
        this.fromAddress = fromAddress;
    }

    /** The start as picked on the search page (the map's pin may move the start later). */
    public void setSugFromAddress(Address sugFromAddress) {
        this.sugFromAddress = sugFromAddress;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }

    public Address getToAddress() {
        return toAddress;
    }

    public void setToAddress(Address toAddress) {
        // Only non-null addresses are logged; null is still stored, as clearFormData does.
        if (toAddress != null)
            TraceLogger.log("FormStore", "setToAddr", "toAddr=" + toAddress);
        this.toAddress = toAddress;
    }

    public AirPortModel getAirportTo() {
        return airportTo;
    }

    public void setAirportTo(AirPortModel airTo) {
        this.airportTo = airTo;
    }

    public AirPortModel getAirportFrom() {
        return airportFrom;
    }

    public void setAirportFrom(AirPortModel airFrom) {
        this.airportFrom = airFrom;
    }

    public CreatorBean getCreatorBean() {
        return creatorBean;
    }

    public void setCreatorBean(CreatorBean creatorBean) {
        this.creatorBean = creatorBean;
    }

    public SceneId getSceneId() {
        return sceneId;
    }

    public void setSceneId(SceneId sceneId) {
        this.sceneId = sceneId;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    /**
     * Only a non-empty code is passed on to DnlFormStore. A null or empty code is stored here
     * only, so the dynamic store keeps its earlier code.
     */
    public void setRuleCode(String ruleCode) {
        if (DNLHelper.getInstance().isEnabled() && !StringUtils2.isEmpty(ruleCode)) {
            DnlFormStore.getInstance().setRuleCode(ruleCode);
        }

        this.ruleCode = ruleCode;
    }

    public Rule getRule() {
        return orderRule;
    }

    /**
     * Unlike the rule code, the rule is passed on to DnlFormStore even when it is null.
     */
    public void setRule(Rule rule) {
        if (DNLHelper.getInstance().isEnabled()) {
            DnlFormStore.getInstance().setRule(rule);
        }

        orderRule = rule;
    }

    public void setTipMessage(String message) {
        this.tipMessage = message;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public String getPoiName() {
        return poiName;
    }

    /**
     * Same rule as setRuleCode: only non-empty names reach DnlFormStore.
     */
    public void setPoiName(String poiName) {
        if (DNLHelper.getInstance().isEnabled() && !StringUtils2.isEmpty(poiName)) {
            DnlFormStore.getInstance().setPoiName(poiName);
        }

        this.poiName = poiName;
    }

    public TripInstitutionModel getTripInstitution() {
        return tripInstitution;
    }

    public void setTripInstitution(TripInstitutionModel tripInstitution) {
        this.tripInstitution = tripInstitution;
    }

    /**
     * Defaults to true, which makes getDepartTimeMillis return the clock time before any tab is
     * looked at.
     */
    private boolean useCurrentLocation = true;

    public boolean isUseCurrentLocation() {
        return useCurrentLocation;
    }

    public void setUseCurrentLocation(boolean useCurrentLocation) {
        this.useCurrentLocation = useCurrentLocation;
    }

    /**
     * Minutes added to the flight's landing time in the depart time, the depart label and the
     * arrival text. Defaults to 10.
     */
    private int arrivalOffsetMinutes = 10;

    public int getArrivalOffsetMinutes() {
        return arrivalOffsetMinutes;
    }

    public void setArrivalOffsetMinutes(int arrivalOffsetMinutes) {
        this.arrivalOffsetMinutes = arrivalOffsetMinutes;
    }

    /** Whether the car picks the passenger up a chosen number of minutes after the flight lands. */
    public boolean isFlightArrivalPickup() {
        // The same test that getDepartTime uses to choose the landing-time path. Unlike
        // getDepartTimeMillis, it does not look at showTipEnabled.
        return isAirportPickup() && inputModel == InputModel.InputFlight && getFlightInfo() != null;
    }

    /** Whether the car is wanted now (else booked for the picked time). */
    private boolean realtime = true;

    /**
     * Independent of isRealtimeTab, which reads mainTab or DnlFormStore; nothing here keeps the
     * two in step.
     */
    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public boolean hasRealtimeTab() {
        // Delegates, so with DNL on this also answers from DnlFormStore.
        return isRealtimeTab();
    }

    public boolean hasBookingTab() {
        return isBookingTab();
    }

    public String getTimeTip() {
        return timeTip;
    }

    public int getBubbleCount() {
        return bubbleCount;
    }

    public void setBubbleCount(int bubbleCount) {
        this.bubbleCount = bubbleCount;
    }

    public BudgetNoteModel getBudgetNoteModel() {
        return budgetNoteModel;
    }

    public void setBudgetNoteModel(BudgetNoteModel budgetNoteModel) {
        this.budgetNoteModel = budgetNoteModel;
    }

    public int getTabType() {
        if (DNLHelper.getInstance().isEnabled()) {
            return DnlFormStore.getInstance().getTabCategory();
        }
        // Starts at 1, so any main tab not listed counts as the realtime category. Booking gives
        // 0, the train station tabs 2, the bus station 3 and the ferry 4.
        int value = 1;
        switch (mainTab) {
            case TAB_MAIN_REALTIME:
            case TAB_MAIN_AIRPORT_TRANSFER:
            case TAB_MAIN_AIRPORT_PICKUP:
            case TAB_MAIN_AIRPORT_SENDTO:
                value = 1;
                break;
            case TAB_MAIN_BOOKING:
                value = 0;
                break;
            case TAB_MAIN_TRAIN_STATION_TRANSFER:
            case TAB_MAIN_TRAIN_STATION_PICKUP:
            case TAB_MAIN_TRAIN_STATION_SENDTO:
                value = 2;
                break;
            case TAB_MAIN_BUS_STATION:
                value = 3;
                break;
            case TAB_MAIN_FERRY:
                value = 4;
                break;
        }
        return value;
    }

    public FlightInfoModel getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfoModel flightInfo) {
        this.flightInfo = flightInfo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 从预估结果中获取orderTrace
     */
    public String getOrderTrace() {
        // Returns an empty string rather than null when no estimate result is stored.
        if (estimateResult != null) {
            return estimateResult.getOrderTrace();
        }
        return "";
    }

    /**
     * 保存errno与errmsg
     */
    public void putErrorMessage(int errno, String errMsg) {
        // A second message for the same errno replaces the first.
        messageMap.put(errno, errMsg);
    }

    /**
     * 获取errMsg
     */
    public String getErrorMessage(int errno) {
        // Every special car level shares the message stored under 1000, so one putErrorMessage
        // call with 1000 covers them all. An errno with no entry gives null.
        if (CarTypeChecker.isSpecialCarLevel(errno)) {
            return messageMap.get(1000);
        }
        return messageMap.get(errno);
    }

    /**
     * 清除所有保存的errMsg
     */
    public void clearErrorMessages() {
        messageMap.clear();
    }

    public ECarTypeListModel getValidCarTypeListModel() {

        // Requires the start address to have a non-empty city id equal to the model's. A model
        // loaded for one city is hidden, and null returned, once the start moves to another city.
        if (getFromAddress() == null || StringUtils2.isEmpty(getFromAddress().getCityId()) || carTypeListModel == null ||
                !getFromAddress().getCityId().equals(carTypeListModel.getCityId())) {
            TraceLogger.log("FormStore", "getCarTypeListModel", "getFromAddr()=" + getFromAddress() + ", carTypeListModel="
                    + carTypeListModel);
            return null;
        }
        return carTypeListModel;
    }

    public ECarTypeListModel getCarTypeListModel() {
        return carTypeListModel;
    }

    public void setCarTypeListModel(ECarTypeListModel carTypeListModel) {
        this.carTypeListModel = carTypeListModel;
        if (carTypeListModel != null && carTypeListModel.getCarList() != null) {
            for (CarTypeInfo info : carTypeListModel.getCarList()) {
                // Each car marked as selected overwrites the pending type with its own clone, so
                // when two cars are marked, the later one in the list wins.
                if (info.getHasSelected() == 1) {
                    FormStore.getInstance().setPendingCarType(info.clone());
                }
                // Car type 1000 carries the luxury sub types, and its first sub type goes to
                // LuxuryCarHelper. A model with no 1000 entry leaves luxuryCarTypes at its earlier
                // value; only a null model or a null car list clears it.
                if (info.getCarTypeId() == 1000) {
                    luxuryCarTypes = info.getSubCarList();
                    if (luxuryCarTypes != null && !luxuryCarTypes.isEmpty()) {
                        LuxuryCarHelper.getInstance().setCarTypeInfo(luxuryCarTypes.get(0));
                    }
                }
            }
        } else {
            luxuryCarTypes = null;
        }
    }

    public List<CarTypeInfo> getLuxuryCarTypes() {
        return luxuryCarTypes;
    }

    public CarTypeInfo getSelectedCarType() {
        // The level is compared as the string "1000". Without a luxuryCarType, the plain selection
        // is returned.
        if (selectedCarType != null && String.valueOf(1000).equals(selectedCarType.getRequireLevel())) {
            if (luxuryCarType != null) {
                return luxuryCarType;
            }
        }
        return selectedCarType;
    }

    public void setSelectedCarType(CarTypeInfo selectedCarType) {
        TraceLogger.log("FormStore", "setCarTypeInfo", "" + selectedCarType);
        this.selectedCarType = selectedCarType;
    }

    public CarTypeInfo getPendingCarType() {
        return pendingCarType;
    }

    public void setPendingCarType(CarTypeInfo pendingCarType) {
        this.pendingCarType = pendingCarType;
    }

    public void setLuxuryCarType(CarTypeInfo luxuryCarType) {
        this.luxuryCarType = luxuryCarType;
    }

    public void setCarTypeCode(int carTypeCode) {
        this.carTypeCode = carTypeCode;
    }


    public int getCarTypeCode() {
        return carTypeCode;
    }

    public OrderPrePaymentInfo getPrePaymentInfo() {
        return prePaymentInfo;
    }

    public void setPrePaymentInfo(OrderPrePaymentInfo prePaymentInfo) {
        this.prePaymentInfo = prePaymentInfo;
    }

    public ECarPriceRequestResult getPrimaryEstimateResult() {
        return primaryEstimateResult;
    }

    public void setPrimaryEstimateResult(ECarPriceRequestResult primaryEstimateResult) {
        this.primaryEstimateResult = primaryEstimateResult;
    }

    public ECarPriceRequestResult getSecondaryEstimateResult() {
        return secondaryEstimateResult;
    }

    public void setSecondaryEstimateResult(ECarPriceRequestResult secondaryEstimateResult) {
        this.secondaryEstimateResult = secondaryEstimateResult;
    }

    /**
     * 获取预估接口的返回结果
     */
    public ECarPriceRequestResult getEstimateResult() {
        return estimateResult;
    }

    public void setEstimateResult(ECarPriceRequestResult estimateResult) {
        this.estimateResult = estimateResult;
    }


    public void updateAnyCarPrice(ECarPriceRequestResult result) {
        // A null result leaves the three any-car fields untouched.
        if (result == null) return;

        List<EstimatePrice> priceList = result.getEDyamicPrice();
        if (priceList != null) {
            for (EstimatePrice price : priceList) {
                // requireLevel must be non-null, since equals is called on it. The scan stops at
                // the first 2300 price even when that price has no anyCarInfo, so later 2300
                // entries are never read.
                if (price.requireLevel.equals(String.valueOf(2300))) {
                    if (price.anyCarInfo != null) {
                        // The basic and detailed JSON summaries and the multi-require secret are
                        // read back through getStartCityName, getEndCityName and getCityId2.
                        setStartCityName(EAnyCarEstimatedPrice.PriceSummaryUtils.toBasicJson(price.anyCarInfo));
                        setEndCityName(EAnyCarEstimatedPrice.PriceSummaryUtils.toDetailedJson(price.anyCarInfo));
                        setCityId(price.anyCarInfo.multi_require_secret);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 从预估结果中获取estimateTraceId
     */
    public String getEstimateTraceId() {
        // Like getOrderTrace, this gives an empty string when no result is stored.
        if (estimateResult != null) {
            return estimateResult.getEstimateTraceId();
        }
        return "";
    }

    public EstimatePrice getEstimatePrice() {
        return estimatePrice;
    }

    public Map<String, Object> getBlockInfoMap() {
        // Reads through the singleton rather than this object's own field. The two are the same
        // field when called on the instance that getInstance returns.
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        // Needs an omega info with a non-empty blockInfo JSON object; otherwise the method returns
        // null.
        if (estimatePrice != null && estimatePrice.omegaInfo != null && !StringUtils2.isEmpty(estimatePrice.omegaInfo.blockInfo)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Gson parses blockInfo as a string-to-string map, and estimate_id is then added. For
            // example, {"a":"1"} with estimate id e1 gives {a=1, estimate_id=e1}.
            Map<String, Object> map = new Gson().fromJson(estimatePrice.omegaInfo.blockInfo, type);
            map.put("estimate_id", estimatePrice.estimateId);
            return map;
        } else {
            return null;
        }
    }

    public EstimatePrice getHiddenEstimatePrice() {
        return hiddenEstimatePrice;
    }

    public boolean isEstimateVisible() {
        return hiddenEstimatePrice != null && hiddenEstimatePrice.hidden == 0;
    }

    /**
     * Set directly by setAnyCarSelected, or derived from the estimate's anyCarInfo in
     * setEstimatePrice; whichever write comes later wins.
     */
    private boolean anyCarSelected = false;

    public boolean isAnyCarSelected() {
        return anyCarSelected;
    }

    public void setAnyCarSelected(boolean anyCarSelected) {
        this.anyCarSelected = anyCarSelected;
    }

    private void updateAnyCarSelected() {
        EstimatePrice price = getEstimatePrice();
        if (price != null && price.anyCarInfo != null) {
            // Writes only when the price carries anyCarInfo. A null price, as from
            // clearEstimateState, leaves the flag at its last value.
            anyCarSelected = price.anyCarInfo.isCarpoolSelected();
        }
    }

    /**
     * Storing a price recomputes anyCarSelected. With DNL enabled and a pay method present, the
     * rule code and a Rule built from payMethod.ruleId are then stored through the setters, which
     * also pass them on to DnlFormStore.
     */
    public void setEstimatePrice(EstimatePrice estimatePrice) {
        this.estimatePrice = estimatePrice;

        // Must run after the assignment, because updateAnyCarSelected reads the price back through
        // getEstimatePrice.
        updateAnyCarSelected();

        if (DNLHelper.getInstance().isEnabled() && estimatePrice != null && estimatePrice.payMethod != null) {
            // A null ruleId is stored locally by setRuleCode but not passed on, while setRule
            // still passes on a Rule built from it.
            FormStore.getInstance().setRuleCode(estimatePrice.payMethod.ruleId);
            FormStore.getInstance().setRule(new Rule(estimatePrice.payMethod.ruleId));
        }
    }

    public void setHiddenEstimatePrice(EstimatePrice estimatePrice) {
        this.hiddenEstimatePrice = estimatePrice;
    }

    public String getCarpoolNotice() {
        return carpoolNotice;
    }

    public void setCarpoolNotice(String carpoolNotice) {
        this.carpoolNotice = carpoolNotice;
    }

    public String getEstimateIdForOrder() {
        // The carpool estimate id is used only when carpool is shown and the result has a carpool
        // price. Otherwise the main price's id is returned, or "" when there is no price.
        if (FormStore.getInstance().isCarpoolShown()
                && FormStore.getInstance().getCarpoolEstimatePrice() != null) {
            return CarpoolHelper.getEstimateId();
        } else {
            return estimatePrice != null ? estimatePrice.estimateId : "";
        }
    }

    public long getRouteId() {
        // When CarPreferences reports support, the route id comes from EstimateStore. Otherwise it
        // is the first entry of route_id_list, or 0 for a missing or empty list.
        if (CarPreferences.getInstance().isSupported()) {
            return EstimateStore.Companion.getInstance().getRouteId();
        } else {
            return (estimatePrice != null && estimatePrice.route_id_list != null && estimatePrice.route_id_list.size() > 0) ? estimatePrice.route_id_list.get(0) : 0;
        }
    }

    public void setLuxuryDriverInfo(LuxuryDriverInfo data) {
        this.luxuryDriverInfo = data;
        // With null data or no luxury list, the info is stored but the old luxuryCarType is kept.
        // Otherwise the first sub type with a matching require level becomes luxuryCarType, and a
        // miss also keeps the old one.
        if (luxuryCarTypes != null && data != null) {
            for (CarTypeInfo info : luxuryCarTypes) {
                if (StringUtils2.isEqual(data.getRequireLevel(), info.getRequireLevel())) {
                    luxuryCarType = info;
                    break;
                }
            }
        }
    }

    public LuxuryDriverInfo getLuxuryDriverInfo() {
        return luxuryDriverInfo;
    }

    public boolean isCarpoolShown() {
        // Both carpool checks need inner carpool enabled or a carpool estimate, a non-null
        // selected car type, and carpoolEnabled. This one also needs the express combo.
        if (CarpoolHelper.isInnerCarpoolEnable()
                || CarpoolHelper.hasCarpoolEstimate()) {
            return selectedCarType != null
                    && CarpoolHelper.isExpressCombo()
                    && carpoolEnabled;
        } else {
            return false;
        }
    }

    /** The new (DNL) form, where carpool is a car type of its own rather than an option of express. */
    public boolean isSimpleFormMode() {
        return DNLHelper.getInstance().isDnlEnabled();
    }

    public boolean isCarpoolTypeShown() {
        // Differs from isCarpoolShown only in asking for the carpool combo instead of the express
        // one.
        if (CarpoolHelper.isInnerCarpoolEnable()
                || CarpoolHelper.hasCarpoolEstimate()) {
            return selectedCarType != null
                    && CarpoolHelper.isCarpoolCombo()
                    && carpoolEnabled;
        } else {
            return false;
        }
    }

    public void setCarpoolEnabled(boolean enabled) {
        carpoolEnabled = enabled;
    }

    public boolean isCarpoolEnabled() {
        return carpoolEnabled;
    }

    public EstimatePrice getCarpoolEstimatePrice() {
        // Returns null without an estimate result; getEstimateIdForOrder then falls back to the
        // main estimate id.
        if (estimateResult != null) {
            return estimateResult.getCarpoolEstimatePrice();
        } else {
            return null;
        }
    }

    public String getPinnedText() {
        return pinnedText;
    }

    public void setPinnedText(String pinnedText) {
        this.pinnedText = pinnedText;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(DepartureAddress departureAddress) {
        this.departureAddress = departureAddress;
    }

    public void setCarpoolBooked(boolean booked) {
        carpoolBooked = booked;
    }

    public Boolean getCarpoolBooked() {
        return carpoolBooked;
    }

    public EvaluationCardsItem getEvaluationCard() {
        return evaluationCard;
    }

    public void setEvaluationCard(EvaluationCardsItem card) {
        this.evaluationCard = card;
    }

    public int getEvaluationSatisfaction() {
        // Returns 1 only when a feedback satisfaction exists and its replied flag is exactly 1.
        // Any other value, or a missing card, gives 0.
        if (evaluationCard != null
                && evaluationCard.feedbackSatisfaction != null
                && evaluationCard.feedbackSatisfaction.satisfactionIsReplied == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setShowTipEnabled(boolean showTipEnabled) {
        this.showTipEnabled = showTipEnabled;
    }

    public boolean isShowTipEnabled() {
        return showTipEnabled;
    }


    public final void initInstance() {
        // Replaces the holder's instance with a fresh store, so every in-memory field goes back to
        // its default. References already held to the old instance keep seeing the old state.
        InstanceHolder.instance = new FormStore(ActivityTracker.getInstance().getApplication(), formStoreName);
    }


    public void clearCarTypeState() {
        // Nulling the model through its setter also clears luxuryCarTypes. pendingCarType and the
        // selected id lists are left as they are.
        setCarTypeListModel((ECarTypeListModel) null);
        setLuxuryCarType((CarTypeInfo) null);
        setSelectedCarType((CarTypeInfo) null);
        carTypeCode = -1;
        cityCode = null;
    }

    public void clearEstimateState() {
        // setEstimatePrice(null) leaves anyCarSelected unchanged, and setLuxuryDriverInfo(null)
        // keeps luxuryCarType; clearCarTypeState is what nulls the latter.
        setEstimateResult((ECarPriceRequestResult) null);
        setEstimatePrice((EstimatePrice) null);
        setHiddenEstimatePrice((EstimatePrice) null);
        setLuxuryDriverInfo((LuxuryDriverInfo) null);
        setSecondaryEstimateResult((ECarPriceRequestResult) null);
        setPrimaryEstimateResult((ECarPriceRequestResult) null);
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public boolean isPriceShown() {
        return !priceHidden;
    }

    public boolean isPriceHidden() {
        return priceHidden;
    }

    public void setPriceHidden(boolean priceHidden) {
        this.priceHidden = priceHidden;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public int getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(int travelMode) {
        this.travelMode = travelMode;
    }

    /** The pay style that the user chose for each car level (1000 for the merged levels). */
    private final Map<Integer, String> payStyles = new HashMap<>();

    public void setPayStyle(int requireLevel, String payStyle) {
        // Holds one entry per require level; a new style for the same level replaces the old one.
        payStyles.put(requireLevel, payStyle);
    }

    private static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, on the first getInstance or initInstance
         * call. The JVM runs a class initializer once, so this first creation needs no extra
         * locking.
         */
        private static FormStore instance = new FormStore(ActivityTracker.getInstance().getApplication(), formStoreName);
    }

    // The waiting page's car-type upgrade: the form shows the reminder and the upgraded car type.
    private boolean showUpgradeRemind;
    private boolean carTypeUpgraded;

    public void setShowUpgradeRemind(boolean show) {
        showUpgradeRemind = show;
    }

    public void setCarTypeUpgraded(boolean upgraded) {
        carTypeUpgraded = upgraded;
    }

    /** Once an order is answered: the form's destination, car types and estimate are cleared. */
    public void clearFormData() {
        // clearCarTypeState nulls luxuryCarType, which setLuxuryDriverInfo(null) in
        // clearEstimateState would not do. The start address, the error messages and the tab state
        // all survive this call.
        setToAddress(null);
        clearCarTypeState();
        clearEstimateState();
    }
}
