/*
 * Builds and submits the send-to-airport order form. It inflates the layout and wires the
 * conditions view, car-type selector, price controller and note picker, then sends the order
 * through OrderRequestHelper. The submit button, the 7018 pay-style result and the 7020 confirm
 * result each lead to initServiceType, which fills requestParams and calls makeOrder.
 * requestPrecalc and markRefreshed rebuild payPriceModel through updateCarType before the price
 * controller loads a price. Depart-time, pickup-address and city changes run locateFromAddr, which
 * shows or hides a cross-city fee tip. companyPayEnabled, orderMark and failedRetryCount carry
 * over between submissions, and MakeOrderListener updates them when a request ends.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.biz.config.FeatureConfig;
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
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.HashMap;

public class FragmentSendToAirport extends BaseFragment {

    /** Set by the 7020 confirm: the order may go on company pay. */
    private boolean companyPayEnabled;
    /** 1 after a failed order, so the next one is marked as its retry. */
    private int failedRetryCount;
    private boolean isForOthers;
    private static final String TAG = FragmentSendToAirport.class.getSimpleName();

    private OrderRequestHelper orderRequester = new OrderRequestHelper(); // 用于请求下单接口的网络处理句柄
    /**
     * One listener instance serves every makeOrder call, so all responses update the same fields
     * of this fragment.
     */
    private ResponseListener<EMakeOrderModel> makeOrderListener = new MakeOrderListener();

    private TextView diffCityFeeTipView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels order requests still in flight on orderRequester once the fragment is destroyed.
        orderRequester.cancelRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug(TAG, "onCreateView");
        View rileroot = inflater.inflate(R.layout.order_creator_fragment_send_to_airport, container, false);

        ScrollView scrollView = (ScrollView) rileroot.findViewById(R.id.scrollView);
        // The listener removes itself, so only the first global layout pass scrolls the form to
        // the top.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Shown or hidden only by locateFromAddr.
        diffCityFeeTipView = (TextView) rileroot.findViewById(R.id.diffCityFeeTip);
        /**
         * 支付提醒
         */
        payRemindView = (PayRemindView) rileroot.findViewById(R.id.payRemindView);

        /**
         * 选择用车条件
         */
        conditionsView = (MakeOrderConditionsView) rileroot.findViewById(R.id.makeOrderConditionsView);
        conditionsView.setCurFragment(this);
        conditionsView.setServiceTypeAndScene(ServiceType.SendToAirport, sceneId);
        conditionsView.setSceneId(sceneId);
        selectRule();
        /**
         * 获取车费信息
         */
        carPriceView = (CarPriceView) rileroot.findViewById(R.id.carPriceView);
        // The controller draws into carPriceView and reports results to carPriceListener. It is
        // keyed by the send-to-airport service id and this class name.
        priceManager = new CarPriceController(carPriceView, ServiceType.SendToAirport.mId, this.getClass().getName());
        priceManager.setPriceListener(carPriceListener);


        /**
         * 初始化车型
         */
        carTypesView = (CarTypesView) rileroot.findViewById(R.id.carTypesView);
        carTypeModel = new CarTypeSelector(carTypesView, null, ServiceType.SendToAirport.mId, true, this.getClass().getName());

        /**
         * 提交订单
         */
        submitButton = (Button) rileroot.findViewById(R.id.btn_create_order);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports as fast are ignored. The order is built
                // only when validateOrder passes.
                if (!ClickUtils.isFastClick()) {
                    /**
                     * 校验选择用车条件是否都通过
                     * 则确定，否则取消
                     */
                    if (validateOrder()) {
                        initServiceType();
                    }
                }
            }
        });
        /**
         * 备注初始化
         */
        noteView = (NoteSelectItemView) rileroot.findViewById(R.id.noteSelectItemView);
        noteView.setFromFragment(this);
        noteView.setNote(null);
        noteView.setIsMust(FeatureConfig.ConfigUtils.isEnabled(2));
        resetIsMust();
        useLocalFromAddr();
        return rileroot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult, requestCode=" + requestCode);
        // With RESULT_OK, request codes 7018 and 7020 are handled here and return, so they never
        // reach the general switch below. Any other request code with RESULT_OK falls through to
        // that switch; for example, code 1 goes to the note view.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7018:
                    String md5 = data.getStringExtra("p_md5");
                    String price = data.getStringExtra("p_price");
                    onPayStyleChanged(md5, price);
                    return;
                case 7020:
                    // If the confirm screen returned no extras, type stays -1. handleSelectResult
                    // treats -1 as both company pay and orderMark "1".
                    int type = -1;
                    if (data != null && data.getExtras() != null) {
                        type = data.getIntExtra("type", -1);
                    }
                    handleSelectResult(type);
                    return;
            }
        }
        switch (resultCode) {
            // Result code 3000 is routed to the conditions view for any request code and does not
            // need RESULT_OK.
            case 3000: {
                if (conditionsView != null) {
                    conditionsView.onSelectDataResult(requestCode, data, this);
                }
                break;
            }
            case Activity.RESULT_OK:
                if (data != null) {
                    switch (requestCode) {
                        // Request code 1 carries a chosen note. Every other code with data goes to
                        // the conditions view.
                        case 1:
                            if (noteView != null) {
                                noteView.setNote(data);
                            }
                            break;
                        default:
                            if (conditionsView != null) {
                                conditionsView.onSelectDataResult(requestCode, data, this);
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void handleSelectResult(int type) {
        // -1 sets both companyPayEnabled and orderMark "1", 0 sets only orderMark, and 1 sets only
        // companyPayEnabled. Other values change neither. In this class companyPayEnabled is
        // cleared only after a successful order, so the flag stays set across a failed attempt.
        if (type == -1) {
            companyPayEnabled = true;
            orderMark = "1";
        } else if (type == 0) {
            orderMark = "1";
        } else if (type == 1) {
            companyPayEnabled = true;
        }
        // The whole form is validated again before the order is sent, as on the submit button.
        if (validateOrder()) {
            initServiceType();
        }
    }

    @Override
    protected void onPayStyleChanged(String md5, String price) {
        if (carTypeModel != null) {
            // Overwrites the price of the current package with the price from the pay-style
            // screen. The md5 is later sent by initServiceType as dynamic_price_md5.
            CarPackageInfo carPackageInfo = priceManager.getPriceInfo();
            if (carPackageInfo != null) {
                carPackageInfo.price = price;
                dynamicPriceMd5 = md5;
            }
        }
        /**
         * 下单
         */
        if (conditionsView == null
                || conditionsView.areItemsValid(new Integer[]{3002}, true)) {
            initServiceType();
        }
    }

    public void initServiceType() {
        /**
         * 获取到价格信息, 获取下单的参数
         */
        String price = getPrice();
        // These values are dereferenced below without null checks, so the conditions must already
        // be filled and valid when this runs.
        PassengerInfo passenger = conditionsView.getCurPassenger();
        Address fromAddr = conditionsView.getFromAddr();
        AirPortModel sendAirport = conditionsView.getSendAirport();
        String useCarTime = conditionsView.getUseCarTime();
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // Several keys below are put only under conditions, such as note, package, rule and md5.
        // Clearing first stops values from an earlier submission from being sent again.
        requestParams.clear();// 清空数据
        // Sends the current failedRetryCount, which MakeOrderListener sets after each response.
        requestParams.put("failed_retry", failedRetryCount);
        EOrderInfoModel.Note note = noteView.getNote();
        if (note != null) {
            requestParams.put("note_name", note.getNoteName());
            requestParams.put("note_desc", note.getNoteDesc());
        }
        requestParams.put("poi_from_name", fromAddr.getDisplayname());
        requestParams.put("poi_to_name", sendAirport.getAirportName());
        requestParams.put("poi_from_addr", fromAddr.getAddress());
        requestParams.put("poi_to_addr", sendAirport.getAddressObj().getAddress());
        requestParams.put("lat_from", fromAddr.getLat());
        requestParams.put("lng_from", fromAddr.getLng());
        requestParams.put("lat_to", sendAirport.getLat());
        requestParams.put("lng_to", sendAirport.getLng());
        requestParams.put("to_city_id", sendAirport.getCityId());
        requestParams.put("pre_calc_price", price);
        requestParams.put("car_selection", getCarTypeId2());
        requestParams.put("order_mark", orderMark);
        String payStyle = getPayStyle();
        // An empty payStyle or "-1" falls back to company pay. For example, if getPayStyle returns
        // "-1" and the 7020 confirm set companyPayEnabled, settlement_type is sent as "2"; without
        // that flag it is sent as the company-pay value.
        if (StringUtils.isEmpty(payStyle) || payStyle.equals("-1")) {
            payStyle = Settlement.COMPANY_PAY.value() + "";
        }
        if (payStyle.equals(Settlement.COMPANY_PAY.value() + "") && companyPayEnabled) {
            payStyle = "2"; // 是公司用公司支付
        }
        requestParams.put("settlement_type", payStyle);/* 支付方式 */
        // user_func carries the user role from loadDefaultCarType, not a car type.
        requestParams.put("user_func", loadDefaultCarType());
        requestParams.put("service_type", ServiceType.SendToAirport.mId);
        requestParams.put("city_id", fromAddr.getCityId());
        requestParams.put("depart_time", formatDepartTime(useCarTime));
        // realtime is the time-type index derived from the chosen use-car time.
        requestParams.put("realtime", getTimeTypeIndex(useCarTime));
        requestParams.put("user_phone", passenger.phone);// 1. 乘客电话
        requestParams.put("user_nickname", passenger.name);// 2. 乘客姓名
        requestParams.put("addr_from_source", fromAddr.getSource());// 地点来源
        requestParams.put("addr_to_source", sendAirport.getAddressObj().getSource());// 地点来源

        /* 动态计价用新参数 */
        if (!TextUtils.isEmpty(dynamicPriceMd5)) {
            requestParams.put("dynamic_price_md5", dynamicPriceMd5);
        }

        requestParams.put("default_car_selection", getDefaultCarTypeId());
        requestParams.put("air_code_start", sendAirport.getCode());
        /** 包车套餐信息 */
        CarPackageInfo packageInfo = getPriceInfo();
        // Package fields are sent only when the price controller holds package info.
        if (packageInfo != null) {
            requestParams.put("package_id", packageInfo.packageId);
            requestParams.put("package_duration", packageInfo.duration);
            requestParams.put("package_price", packageInfo.price);
            requestParams.put("package_distance", packageInfo.distance);
            requestParams.put("package_valuation", packageInfo.valuation);
        }
        // 勾选了推荐打车规则
        if (!StringUtils.isEmpty(ruleId)) {
            requestParams.put("rule_id", ruleId);
            requestParams.put("rule_select", "1");
        }
        // The outcome arrives in makeOrderListener.
        orderRequester.makeOrder(requestParams, makeOrderListener);
    }

    public int loadDefaultCarType() {
        // Returns the role for user_func. If isForOthers is set, or no passenger is chosen, it
        // returns CallType.ForOthers; otherwise FeatureConfig looks it up by the passenger's
        // phone.
        int userRole;
        if (isForOthers) {
            userRole = CallType.ForOthers.mID;
        } else {
            PassengerInfo curPassenger = conditionsView.getCurPassenger();
            if (curPassenger != null) {
                userRole = FeatureConfig.ConfigUtils.getUserFunc(curPassenger.phone);
            } else {
                userRole = CallType.ForOthers.mID;
            }
        }
        return userRole;
    }

    @Override
    public void openBudgetUrl(String md5, HashMap<String, Object> customData) {
        Address fromAddr = conditionsView.getFromAddr();
        AirPortModel sendAirport = conditionsView.getSendAirport();
        String useCarTime = conditionsView.getUseCarTime();
        // sendAirport is dereferenced without a null check, so an airport must be chosen before
        // the budget page opens.
        BudgetWebActivity.startMe(getActivity(), md5, customData, useCarTime, fromAddr, sendAirport.getAddressObj(), ServiceType.SendToAirport.mId, getPayStyle(), orderMark);
    }

    /**
     * 刷新计价数据
     */
    @Override
    public void requestPrecalc(int readyType) {
        Logger.info("Reassignment refreshPrice start readyType=" + readyType);
        if (carTypeModel == null) {
            return;
        }
        CarTypeInfo selectedCarType = carTypeModel.getSelectedCarType();
        // The shown price is cleared first, so any early return below leaves no price on screen.
        priceManager.loadPrice((CarPayPriceModel) null);
        if (selectedCarType != null) {
            // Each readyType checks a different set of condition items before pricing. Case 2 has
            // no break, so after its four items pass it runs case 3's check too. readyType 2
            // therefore needs 3006, 3003, 3002 and 3001, then 3006, 3003 and 3001 again. Unknown
            // readyType values need all four items.
            switch (readyType) {
                case 0:
                    if (!conditionsView.areItemsValid(new Integer[]{3006, 3002, 3001})) {
                        return;
                    }
                    break;
                case 1:
                    if (!conditionsView.areItemsValid(new Integer[]{3003, 3002, 3001})) {
                        return;
                    }
                    break;
                case 2:
                    if (!conditionsView.areItemsValid(new Integer[]{3006, 3003, 3002, 3001})) {

                        return;
                    }
                    // 继续校验 case 3 的条件
                case 3:
                    if (conditionsView.areItemsValid(new Integer[]{3006, 3003, 3001})) {
                        break;
                    } else {
                        return;
                    }
                case 4:
                    if (!conditionsView.areItemsValid(new Integer[]{3006, 3003, 3002})) {

                        return;
                    }

                    break;
                default:
                    if (!conditionsView.areItemsValid(new Integer[]{3006, 3003, 3002, 3001}))
                        return;
                    break;
            }
            updateCarType(selectedCarType);
            // A price is requested only when updateCarType stored an airport. It stores none if
            // the conditions view had no airport.
            if (payPriceModel.getAirport() != null) {
                try {
                    priceManager.loadPrice(payPriceModel);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }


    @Override
    public void markRefreshed(boolean ignoreValid) {
        super.markRefreshed(ignoreValid);
        if (carTypeModel == null) {
            return;
        }
        CarTypeInfo selectedCarType = carTypeModel.getSelectedCarType();
        // The price is reloaded only when every condition passes isAllValid(false) and a car type
        // is selected. Otherwise the shown price is cleared.
        if (conditionsView.isAllValid(false) && selectedCarType != null) {
            updateCarType(selectedCarType);
            try {
                // ignoreValid is handed to the controller before loadPrice so that this load uses
                // it.
                priceManager.setIgnoreValid(ignoreValid);
                priceManager.loadPrice(payPriceModel);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            if (priceManager != null) {
                priceManager.loadPrice((CarPayPriceModel) null);
            }
        }
    }

    /**
     * Creates payPriceModel on first use and then reuses it. to, aricode, ruleId and sceneId are
     * written only when present, so otherwise they keep whatever they held before.
     */
    @Override
    public void updateCarType(CarTypeInfo selectedCarType) {
        if (payPriceModel == null) {
            payPriceModel = new CarPayPriceModel();
        }
        if (selectedCarType != null) {
            // carid is read from carTypeModel's current selection. The argument only decides
            // whether the model is updated at all.
            payPriceModel.carid = carTypeModel.getSelectedCarType().getCarTypeId();
            payPriceModel.from = conditionsView.getFromAddr();
            payPriceModel.sertype = ServiceType.SendToAirport.mId;
            AirPortModel sendAirport = conditionsView.getSendAirport();
            if (sendAirport != null) {
                payPriceModel.to = sendAirport.getAddressObj();
                payPriceModel.aricode = sendAirport.getCode();
            }
            payPriceModel.cityid = conditionsView.getFromAddr().getCityId();
            payPriceModel.func = loadDefaultCarType();
            if (!StringUtils.isEmpty(ruleId)) {
                payPriceModel.ruleId = ruleId;
            }
            if (sceneId != null) {
                payPriceModel.sceneId = sceneId;
            }
            payPriceModel.isRealtime = conditionsView == null ? 1 : getTimeTypeIndex(conditionsView.getUseCarTime());
            // Runs after the fields above are set and before the airport is attached.
            fillPayPriceModel();
            payPriceModel.setAirport(sendAirport);
        }
    }

    /**
     * 选择时间之后
     */
    @Override
    public void onDepartTimeChanged(String useCarTime) {
        if (priceManager != null) {
            // The old price is dropped before the base class handles the new time, since the time
            // feeds realtime and isRealtime.
            priceManager.loadPrice((CarPayPriceModel) null);
        }
        super.onDepartTimeChanged(useCarTime);
        locateFromAddr();
    }

    /**
     * 初始化或者修改上车地址
     */
    @Override
    public void onFromAddrChanged(Address address) {
        super.onFromAddrChanged(address);
        locateFromAddr();
    }

    /**
     * 切换城市
     */
    @Override
    public void onCityChanged(String oldCityId, String newCityId) {
        super.onCityChanged(oldCityId, newCityId);
        locateFromAddr();
    }

    /**
     * Shows the tip only when the pickup city id and the airport city id are both non-empty and
     * differ. For example, pickup city "A" and airport city "B" show it. Equal ids, an empty id,
     * or a missing address or airport hide it.
     */
    private void locateFromAddr() {
        Logger.info("showDiffCityFeeTip....");
        Address fromAddr = conditionsView.getFromAddr();
        AirPortModel sendAirportAddr = conditionsView.getSendAirport();
        if (fromAddr != null && sendAirportAddr != null) {
            String fromCityId = fromAddr.getCityId();
            String toCityId = sendAirportAddr.getCityId();
            if (!StringUtils.isEmpty(fromCityId) && !StringUtils.isEmpty(toCityId) && !fromCityId.equals(toCityId)) {
                Logger.info("showDiffCityFeeTip....show");
                diffCityFeeTipView.setVisibility(View.VISIBLE);
                String content = getString(R.string.diff_city_fee_tip);
                // The tip text is styled with StringUtils.setHighlightText, using { and } as
                // delimiters and one orange color.
                StringUtils.setHighlightText(diffCityFeeTipView, content, "{", "}", new int[]{getResources().getColor(R.color.color_s_orange)});
                return;
            }
        }
        Logger.info("showDiffCityFeeTip....hide");
        diffCityFeeTipView.setVisibility(View.GONE);
    }

    /**
     * Reacts to the order request outcome and keeps failedRetryCount and companyPayEnabled in step
     * with it.
     */
    private class MakeOrderListener extends ResponseListener<EMakeOrderModel> {
        @Override
        public void onSuccess(EMakeOrderModel makeOrderModel) {
            String orderId = makeOrderModel.getOrderId();
            // Passenger, addresses and time are read from the form when the response arrives, not
            // from the submitted requestParams.
            String userTime = conditionsView.getUseCarTime();
            String departTime = formatDepartTime(userTime);
            PassengerInfo passenger = conditionsView.getCurPassenger();
            Address fromAddr = conditionsView.getFromAddr();
            Address toAddr = conditionsView.getSendAirport().getAddressObj();
            failedRetryCount = 1;

            WaitForCarResponseActivity.start(getActivity(), orderId, passenger.phone, passenger.name, departTime, fromAddr, toAddr, "", ServiceType.SendToAirport.mId, getCarTypeId2(), getTimeTypeIndex(userTime));
            // Cleared only after the wait screen has been started, so the next order needs a new
            // 7020 confirm to use company pay again.
            companyPayEnabled = false;
        }

        @Override
        public void onError(EMakeOrderModel entity) {
            super.onError(entity);
            onMakeOrderError(entity);
            // onError reports through onMakeOrderError and resets the retry count to 0. onFail
            // sets it to 1, as onSuccess does.
            failedRetryCount = 0;
        }

        @Override
        public void onFail(EMakeOrderModel entity) {
            super.onFail(entity);
            failedRetryCount = 1;
        }
    }
}
