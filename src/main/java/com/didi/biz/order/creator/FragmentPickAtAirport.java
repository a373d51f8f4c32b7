/*
 * Builds and submits the airport pickup order form. onCreateView wires the conditions view, price
 * controller, car type selector, note view and submit button, then fills in the pickup airport.
 * City, address, flight and tab changes update the cross-city fee tip and the guide row, and
 * requestPrecalc and markRefreshed push the payPriceModel built by updateCarType into
 * priceManager. Submitting validates the form and calls initServiceType, which rebuilds the shared
 * requestParams and sends it through orderSubmitter. makeOrderListener then opens the waiting
 * screen or resets requestCount, while inherited fields such as orderMark, reassigning,
 * dynamicPriceMd5 and ruleId carry state between these steps.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.CallType;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarPackageInfo;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.cartype.CarPriceController;
import com.didi.biz.order.cartype.CarPriceView;
import com.didi.biz.order.cartype.CarTypeSelector;
import com.didi.biz.order.cartype.CarTypesView;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.biz.ui.view.NoteSelectItemView;
import com.didi.biz.ui.view.PayRemindView;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.activity.BudgetWebActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.HashMap;

/**
 * 接机业务
 */
public class FragmentPickAtAirport extends BaseFragment {
    private static final String logTag = FragmentPickAtAirport.class.getSimpleName();
    private RelativeLayout pickupGuideLayout;
    private ToggleButton pickupGuideToggle;
    private TextView diffCityFeeTipView;
    /**
     * True while the booking tab is selected, and it starts that way. initServiceType reads it to
     * set the guide flag, and isRuleEnabled returns it directly.
     */
    private boolean pickupTabSelected = true;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.log(logTag, "onCreateView");
        View contentLayout = inflater
                .inflate(R.layout.order_creator_fragment_pick_at_airport, container, false);
        final ScrollView scrollView = (ScrollView) contentLayout.findViewById(R.id.scrollView);

        // This listener scrolls the scroll view to the top on the first layout pass, then removes
        // itself.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        payRemindView = (PayRemindView) contentLayout.findViewById(R.id.payRemindView);
        diffCityFeeTipView = (TextView) contentLayout.findViewById(R.id.diffCityFeeTip);
        conditionsView = (MakeOrderConditionsView) contentLayout.findViewById(R.id.makeOrderConditionsView);
        // The conditions view gets this fragment, the pickup service type and the scene before any
        // item is queried, because later calls such as getPicupAirport and areItemsValid read from
        // it.
        conditionsView.setCurFragment(FragmentPickAtAirport.this);
        conditionsView.setServiceTypeAndScene(ServiceType.PickupAtAirport, sceneId);
        conditionsView.setLastLine(true);
        conditionsView.setSceneId(sceneId);
        selectRule();
        carPriceView = (CarPriceView) contentLayout.findViewById(R.id.carPriceView);
        // The price controller is tagged with this class name, and its listener is attached here
        // before any loadPrice call can reach it.
        priceManager = new CarPriceController(carPriceView, ServiceType.PickupAtAirport.mId, FragmentPickAtAirport.this.getClass()
                .getName());
        priceManager.setPriceListener(carPriceListener);
        carTypesView = (CarTypesView) contentLayout.findViewById(R.id.carTypesView);
        // Car types come from the app-wide configured list and are tied to the pickup service id
        // and this fragment's class name.
        carTypeModel = new CarTypeSelector(carTypesView, AppConfigHolder.getCarTypeList(),
                ServiceType.PickupAtAirport.mId, true, FragmentPickAtAirport.this.getClass().getName());
        submitButton = (Button) contentLayout.findViewById(R.id.btn_create_order);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too quick are dropped, so a double tap does not
                // send the order twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The order request goes out only when validateOrder passes. Otherwise nothing is
                // sent.
                if (validateOrder()) {
                    initServiceType();
                }
            }
        });
        noteView = (NoteSelectItemView) contentLayout.findViewById(R.id.noteSelectItemView);
        noteView.setFromFragment(this);
        // Clears any note, and the required flag comes from the feature config, before resetIsMust
        // runs.
        noteView.setNote(null);
        noteView.setIsMust(ConfigUtils.isEnabled(2));
        resetIsMust();
        // Fills the pickup airport when the view is first created, so the price and tip logic have
        // an origin to read.
        loadAirportFromAddr();

        //接机引导链接
        pickupGuideLayout = (RelativeLayout) contentLayout.findViewById(R.id.pickupGuideLayout);
        pickupGuideToggle = (ToggleButton) contentLayout.findViewById(R.id.pickupGuideToggle);
        pickupGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://static.example/static/web/app_v2/h5_blue/airportads.html";
                // The cast means the hosting activity must be a CreatorMainActivity, or this click
                // throws ClassCastException.
                WebActivity.startMe((CreatorMainActivity) (getActivity()), url, "", false, 0);
            }
        });

        initPickupGuideToggle(contentLayout);

        conditionsView.setTabChangeListener(new PickupTabCreatorItemView.TabChangeListener() {
            @Override
            public void onBookingSelected() {
                pickupTabSelected = true;
            }

            @Override
            public void onNowSelected() {
                // Leaving the booking tab also turns off the guide flag and the rule handling. If
                // condition item 3004 is not valid at that point, the pickup airport is reloaded.
                pickupTabSelected = false;
                if (!conditionsView.areItemsValid(new Integer[]{
                        3004
                })) {
                    loadAirportFromAddr();
                }
            }
        });

        return contentLayout;
    }

    /**
     * The listener does nothing on change. The toggle's checked state is read only when
     * initServiceType builds the request.
     */
    private void initPickupGuideToggle(View v) {
        pickupGuideToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed in order. RESULT_OK with request 7018 or 7020 is handled first and
        // returns. Result code 3000 then goes to the conditions view whatever the request code.
        // Any other RESULT_OK with data goes to the note (request 1) or to the conditions view.
        Logger.log(logTag, "onActivityResult, requestCode=" + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7018:
                    String md5 = data.getStringExtra("p_md5");
                    String price = data.getStringExtra("p_price");
                    onPayStyleChanged(md5, price);
                    return;
                case 7020:
                    // With no extras the type stays -1, which applyPayTypeResult treats as both
                    // reassign and order mark.
                    int type = -1;
                    if (data != null && data.getExtras() != null) {
                        type = data.getIntExtra("type", -1);
                    }
                    applyPayTypeResult(type);
                    return;
                default:
                    break;
            }
        }

        // Result code 3000 is forwarded even when data is null. Exceptions from the conditions
        // view are printed and swallowed, so a bad result does not crash the fragment.
        if (resultCode == 3000) {
            try {
                conditionsView.onSelectDataResult(requestCode, data, FragmentPickAtAirport.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    noteView.setNote(data);
                    break;

                default:
                    try {
                        conditionsView.onSelectDataResult(requestCode, data, FragmentPickAtAirport.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Maps the chosen pay type to flags and resubmits. -1 sets reassigning and orderMark "1", 0
     * sets only orderMark "1", and 1 sets only reassigning. Any other value changes neither flag.
     * For example, type 1 with pay style "0" later makes initServiceType send settlement_type "2".
     */
    public void applyPayTypeResult(int type) {
        if (type == -1) {
            reassigning = true;
            orderMark = "1";
        } else if (type == 0) {
            orderMark = "1";
        } else if (type == 1) {
            reassigning = true;
        }
        if (validateOrder()) {
            initServiceType();
        }
    }

    @Override
    protected void onPayStyleChanged(String md5, String price) {
        // The new price and md5 are stored only when a car type selector and a current price
        // package both exist. Otherwise only the resubmit below happens.
        if (null != carTypeModel) {
            final CarPackageInfo carPackageInfo = priceManager.getPriceInfo();
            if (null != carPackageInfo) {
                carPackageInfo.price = price;
                dynamicPriceMd5 = md5;
            }
        }

        // The order is sent again right away unless the conditions view reports item 3002 invalid.
        if (conditionsView == null || conditionsView.areItemsValid(new Integer[]{
                3002
        }, true)) {
            initServiceType();
        }
    }

    /**
     * 下单接口
     */
    private OrderRequestHelper orderSubmitter = new OrderRequestHelper();
    /**
     * Handles the createOrder response and sets requestCount for the next submit. That count is 1
     * after success or failure and 0 after an error, and it is sent as failed_retry.
     */
    private ResponseListener<EMakeOrderModel> makeOrderListener = new ResponseListener<EMakeOrderModel>() {
        @Override
        public void onSuccess(EMakeOrderModel orderModel) {
            final String orderId = orderModel.getOrderId();
            // The waiting screen's details are read back from the conditions view at response
            // time, not copied from the request that was sent.
            final String useCarTimeTag = conditionsView.getUseCarTime();
            final String departTime = formatDepartTime(useCarTimeTag);
            final PassengerInfo passengerInfo = conditionsView.getCurPassenger();
            final AirPortModel airPortModel = conditionsView.getPicupAirport();
            final Address fromAddress = airPortModel.getAddressObj();
            final Address toAddress = conditionsView.getToAddr();

            // A successful send also sets the retry count to 1, so a later resubmit reports that a
            // request was already made.
            requestCount = 1;
            WaitForCarResponseActivity.start(getActivity(), orderId, passengerInfo.phone, passengerInfo.name, departTime, fromAddress, toAddress, "", ServiceType.PickupAtAirport.mId,
                    getCarTypeId2(), getTimeTypeIndex(useCarTimeTag));

            reassigning = false; // 重新指派完成，置空标记
        }

        @Override
        public void onFail(EMakeOrderModel orderModel) {
            super.onFail(orderModel);

            requestCount = 1;// 此时已经发送一次请求，因此需要将重发次数指定为1
        }

        @Override
        public void onError(EMakeOrderModel t) {
            super.onError(t);
            Logger.error("onError result=" + t);

            FragmentPickAtAirport.this.onMakeOrderError(t);
            // An error resets the count to 0, so the next submit is sent as a fresh attempt.
            requestCount = 0;
        }
    };


    /**
     * Reads everything from the current form state, so it must run after the conditions view has a
     * passenger, destination and pickup airport. The order result arrives asynchronously in
     * makeOrderListener.
     */
    public void initServiceType() { // 下单请求
        PassengerInfo passengerInfo = conditionsView.getCurPassenger();
        Address toAddress = conditionsView.getToAddr();
        AirPortModel fromAddress = conditionsView.getPicupAirport();
        String useCarTimeTag = conditionsView.getUseCarTime();
        FlightInfoModel flightInfo = conditionsView.getFlight();

        int carType = getCarTypeId2();
        // One RequestParams object is reused and cleared on each call. Keys from an earlier
        // submit, such as note fields after the note is removed, do not carry over.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.clear();
        requestParams.put("failed_retry", requestCount);

        EOrderInfoModel.Note note = noteView.getNote();
        if (note != null) {
            requestParams.put("note_name", (Object) note.getNoteName());
            requestParams.put("note_desc", (Object) note.getNoteDesc());
        }

        {
            // The origin fields all come from the pickup airport: its name, its address object's
            // address and source, its coordinates and its city. The destination fields come from
            // the chosen address.
            requestParams.put("poi_from_name", (Object) fromAddress.getAirportName());
            requestParams.put("poi_to_name", (Object) toAddress.getDisplayname());
            requestParams.put("poi_from_addr", (Object) fromAddress.getAddressObj().getAddress());
            requestParams.put("poi_to_addr", (Object) toAddress.getAddress());
            requestParams.put("lat_from", (Object) fromAddress.getLat());
            requestParams.put("lng_from", (Object) fromAddress.getLng());
            requestParams.put("lat_to", toAddress.getLat());
            requestParams.put("lng_to", toAddress.getLng());
            requestParams.put("to_city_id", (Object) toAddress.getCityId());
            requestParams.put("pre_calc_price", (Object) getPrice());
            requestParams.put("car_selection", carType);
            requestParams.put("user_func", loadDefaultCarType());
            requestParams.put("service_type", ServiceType.PickupAtAirport.mId);
            requestParams.put("city_id", (Object) fromAddress.getCityId());
            requestParams.put("depart_time", (Object) formatDepartTime(useCarTimeTag));
            requestParams.put("realtime", getTimeTypeIndex(useCarTimeTag));
            requestParams.put("user_phone", (Object) passengerInfo.phone);
            requestParams.put("user_nickname", (Object) passengerInfo.name);
            requestParams.put("addr_from_source", fromAddress.getAddressObj().getSource());
            requestParams.put("addr_to_source", toAddress.getSource());
            requestParams.put("default_car_selection", getDefaultCarTypeId());
        }

        // With an available flight, all four flight fields are sent. Otherwise only
        // air_code_arrived is sent, filled from the pickup airport's code, so that key is present
        // in both branches.
        if (null != flightInfo && flightInfo.avaliable()) {
            requestParams.put("flight_no", (Object) flightInfo.getFlightNo());
            requestParams.put("air_time", (Object) flightInfo.getAirDepartTime());
            requestParams.put("air_code_start", (Object) flightInfo.getAirCodeStart());
            requestParams.put("air_code_arrived", (Object) flightInfo.getAirCodeArrived());
        } else {
            requestParams.put("air_code_arrived", (Object) fromAddress.getCode());
        }

        // guide_from_airport is 1 only when the booking tab is selected and the guide toggle is
        // checked. In every other case it is 0.
        if (pickupTabSelected && pickupGuideToggle.isChecked()) {
            requestParams.put("guide_from_airport", 1);
        } else {
            requestParams.put("guide_from_airport", 0);
        }
        //附加字段orderMark  与支付类型
        requestParams.put("order_mark", (Object) orderMark);
        String payStyle = getPayStyle();

        // Normalizes the pay style. An empty value or "-1" becomes "0", and "0" becomes "2" while
        // reassigning is set. For example, "-1" with reassigning true ends as "2", and "1" is
        // always sent unchanged.
        if (StringUtils.isEmpty(payStyle) || payStyle.equals("-1")) {
            payStyle = "0";
        }
        if (payStyle.equals("0") && reassigning) {
            payStyle = "2";
        }
        requestParams.put("settlement_type", (Object) payStyle);
        // The md5 is sent only after onPayStyleChanged has stored a non-empty one.
        if (!TextUtils.isEmpty(dynamicPriceMd5)) {
            requestParams.put("dynamic_price_md5", (Object) dynamicPriceMd5);
        }

        // Package fields are added only when a price package exists. Their price may be the one
        // overwritten in onPayStyleChanged.
        CarPackageInfo packageInfo = getPriceInfo();
        if (null != packageInfo) {
            requestParams.put("package_id", (Object) packageInfo.packageId);
            requestParams.put("package_duration", (Object) packageInfo.duration);
            requestParams.put("package_price", (Object) packageInfo.price);
            requestParams.put("package_distance", (Object) packageInfo.distance);
            requestParams.put("package_valuation", (Object) packageInfo.valuation);
        }

        // Whenever a rule id is present, rule_select is sent as "1" along with it.
        if (!StringUtils.isEmpty(ruleId)) {
            requestParams.put("rule_id", (Object) ruleId);
            requestParams.put("rule_select", (Object) "1");
        }
        orderSubmitter.createOrder(requestParams, makeOrderListener);
    }

    /**
     * 重写此方法，显示不同的预算界面
     */
    @Override
    public void openBudgetUrl(String title, HashMap<String, Object> params) {
        // The budget page gets the airport's address object as its origin, together with the
        // current pay style and order mark, so it matches what initServiceType would send.
        AirPortModel fromAddress = conditionsView.getPicupAirport();
        Address toAddress = conditionsView.getToAddr();
        String useCarTimeTag = conditionsView.getUseCarTime();

        BudgetWebActivity.startMe(getActivity(), title, params, useCarTimeTag, fromAddress.getAddressObj(), toAddress, ServiceType.PickupAtAirport.mId, getPayStyle(), orderMark);
    }

    @Override
    public void requestPrecalc(int readyType) {
        Logger.debug("Reassignment refreshPrice start=== readyType=" + readyType);
        if (null == carTypeModel) {
            return;
        }
        CarTypeInfo carTypeInfo = carTypeModel.getSelectedCarType();
        // The shown price is cleared first, so an invalid form or a missing car type leaves no
        // stale price on screen.
        priceManager.loadPrice((CarPayPriceModel) null);
        if (null == carTypeInfo) {
            return;
        }

        boolean allValid = false;
        // readyType picks which condition items must be valid before a price is requested. Case 0
        // skips 3004, case 1 skips 3005, case 4 skips 3001, and cases 2, 3 and the default need
        // all four. Case 2 checks the same four ids in two orders and needs both to pass.
        switch (readyType) {
            case 0:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3005,
                        3002,
                        3001
                });
                break;
            case 1:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3002,
                        3001
                });
                break;
            case 2:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3005,
                        3002,
                        3001
                }) && conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3005,
                        3001,
                        3002
                });
                break;
            case 3:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3005,
                        3001,
                        3002
                });
                break;
            case 4:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3005,
                        3002
                });
                break;
            default:
                allValid = conditionsView.areItemsValid(new Integer[]{
                        3004,
                        3005,
                        3002,
                        3001
                });
                break;
        }
        // Only a fully valid form rebuilds payPriceModel and asks the controller for a new price.
        if (allValid) {
            updateCarType(carTypeInfo);
            Logger.debug("Reassignment refreshPrice end=== carPayPriceModel=" + payPriceModel);
            priceManager.loadPrice(this.payPriceModel);
        }
    }

    @Override
    public void markRefreshed(boolean isRefresh) {
        super.markRefreshed(isRefresh);

        Logger.debug("Reassignment refreshPayStyle start===carTypesHelper=" + carTypeModel);
        if (null == carTypeModel) {
            return;
        }
        CarTypeInfo carTypeInfo = carTypeModel.getSelectedCarType();
        // Uses the conditions view's own full check instead of an id list. An invalid form or no
        // selected car type clears the price display.
        boolean allValid = conditionsView.isAllValid(false);
        if (allValid && carTypeInfo != null) {
            updateCarType(carTypeInfo);
            // updateCarType sets airport only when a pickup airport exists, so no price is loaded
            // until one has been chosen at least once.
            if (this.payPriceModel.airport != null) {
                Logger.debug("Reassignment refreshPayStyle end=== carPayPriceModel=" + payPriceModel);
                priceManager.setRefresh(isRefresh);
                priceManager.loadPrice(payPriceModel);
            }
        } else {
            if (priceManager != null) {
                // 显示Tip要重置下价格显示
                priceManager.loadPrice((CarPayPriceModel) null);
            }
        }
    }

    @Override
    public void updateCarType(CarTypeInfo carTypeInfo) {
        // payPriceModel is created lazily and reused across calls. Fields are only overwritten,
        // never cleared, so an earlier airport, rule or scene stays when the new value is missing.
        if (null == this.payPriceModel) {
            this.payPriceModel = new CarPayPriceModel();
        }
        if (carTypeInfo != null) {
            // The car id comes from the selector's current selection, not from the argument. The
            // argument only gates whether any field is updated.
            payPriceModel.carid = carTypeModel.getSelectedCarType().getCarTypeId();
            AirPortModel fromAddress = conditionsView.getPicupAirport();
            if (fromAddress != null) {
                payPriceModel.from = fromAddress.getAddressObj();
                payPriceModel.aricode = fromAddress.getCode();
                payPriceModel.cityid = fromAddress.getCityId();
                payPriceModel.airport = fromAddress;
            }
            Address toAddress = conditionsView.getToAddr();
            payPriceModel.to = toAddress;

            payPriceModel.sertype = ServiceType.PickupAtAirport.mId;
            payPriceModel.func = loadDefaultCarType();
            if (!StringUtils.isEmpty(ruleId)) {
                payPriceModel.ruleId = ruleId;
            }
            if (sceneId != null) {
                payPriceModel.sceneId = sceneId;
            }

            // Defaults to 1 when there is no conditions view. Otherwise the time type index comes
            // from the chosen use-car time.
            int isRealTime = 1;
            if (conditionsView != null) {
                String time = conditionsView.getUseCarTime();
                isRealTime = getTimeTypeIndex(time);
            }
            payPriceModel.isRealtime = isRealTime;
            // fillPayPriceModel runs last, after every field above has been set.
            fillPayPriceModel();
        }
    }

    /**
     * Returns the ForOthers call type when guestForSelf is set or when no passenger is chosen.
     * Otherwise the call type comes from ConfigUtils for the passenger's phone.
     */
    public int loadDefaultCarType() {
        int carType = CallType.ForOthers.mID;
        if (guestForSelf) {
            carType = CallType.ForOthers.mID;
        } else {
            PassengerInfo passengerInfo = conditionsView.getCurPassenger();
            if (passengerInfo != null) {
                carType = ConfigUtils.getCallType(passengerInfo.phone);
            }
        }
        return carType;
    }

    @Override
    public void onCityChanged(String cityId, String cityName) {
        if (priceManager != null) {
            // The old price is cleared before the superclass handles the new city, and the fee tip
            // is then rechecked.
            priceManager.loadPrice((CarPayPriceModel) null);
        }
        super.onCityChanged(cityId, cityName);
        locateFromAddr();
    }

    @Override
    public void onFromAddrChanged(Address fromAddr) {
        super.onFromAddrChanged(fromAddr);
        locateFromAddr();
    }

    @Override
    public void onToAddrChanged(Address toAddr) {
        super.onToAddrChanged(toAddr);
        locateFromAddr();
    }

    /**
     * Shows the cross-city fee tip only when both the destination city and the airport city are
     * non-empty and differ. For example, destination "10" and airport "20" show it, while an empty
     * city on either side hides it.
     */
    private void locateFromAddr() {
        Logger.debug("showDiffCityFeeTip....");
        Address toAddr = conditionsView.getToAddr();
        AirPortModel from = conditionsView.getPicupAirport();
        if (toAddr != null && from != null
                && !StringUtils.isEmpty(toAddr.getCityId()) && !StringUtils.isEmpty(from.getCityId())
                && !toAddr.getCityId().equals(from.getCityId())) {
            Logger.debug("showDiffCityFeeTip....show");
            diffCityFeeTipView.setVisibility(View.VISIBLE);

            // 出发地和目的地城市不一致时，变色提示
            String orangeContent = getString(R.string.diff_city_fee_tip);
            // The tip string is passed with brace delimiters and one orange color, so StringUtils
            // can color the marked part of the text.
            StringUtils.setColoredText(diffCityFeeTipView, orangeContent, "{", "}", new int[]{
                    getResources().getColor(R.color.color_s_orange)
            });
        } else {
            Logger.debug("showDiffCityFeeTip....hide");
            diffCityFeeTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFlightSelected(FlightInfoModel flightInfo) {
        // The guide row is shown only when the flight reports guide support 1, and the toggle is
        // preset from the flight's guide selection. A null flight or no support hides the row, but
        // the toggle keeps its checked state.
        if (flightInfo != null && flightInfo.getGuideSupport() == 1) {
            pickupGuideLayout.setVisibility(View.VISIBLE);
            if (flightInfo.getGuideSelected() == 1) {
                pickupGuideToggle.setChecked(true);
            } else {
                pickupGuideToggle.setChecked(false);
            }
        } else {
            pickupGuideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rules are enabled only while the booking tab is selected.
     */
    @Override
    public boolean isRuleEnabled() {
        return this.pickupTabSelected;
    }
}
