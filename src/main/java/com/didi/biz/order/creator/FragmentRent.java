/*
 * Runs the rental-car order form: it inflates the layout, wires a conditions view, a car-type
 * selector, a price controller, a note picker and a submit button, then turns the form's values
 * into request parameters for an order-creation call. Pickers return through onActivityResult,
 * which routes data to the note view or conditions view; request 7020 instead sets payment flags
 * and resubmits. Price estimates flow from requestPrecalc through updateCarType into payPriceModel
 * and on to the price controller. requestCount, orderMark and reassigning are shared between the
 * submit path and the response listener, so one attempt's outcome shapes the next request.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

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

/**
 * 用车模式界面
 */
public class FragmentRent extends BaseFragment {
    private static final String TAG = FragmentRent.class.getSimpleName();

    /**
     * One helper per fragment instance; makeOrder sends every create request through it, with
     * orderListener receiving the result.
     */
    private OrderRequestHelper orderRequest = new OrderRequestHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.log(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.order_creator_fragment_rent, container, false);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // This listener scrolls the form to the top after the first layout pass and then removes
        // itself, so later reflows keep the user's scroll position.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
        // 当前页面需要的控件
        payRemindView = (PayRemindView) rootView.findViewById(R.id.payRemindView);
        conditionsView = (MakeOrderConditionsView) rootView.findViewById(R.id.makeOrderConditionsView);
        conditionsView.setCurFragment(this);
        conditionsView.setServiceTypeAndScene(ServiceType.RentCar, sceneId);
        conditionsView.setSceneId(sceneId);
        selectRule();
        carPriceView = (CarPriceView) rootView.findViewById(R.id.carPriceView);
        // Price results are delivered to carPriceListener; requestPrecalc and onConditionChanged
        // drive this controller by loading either a filled model or null to clear the display.
        priceManager = new CarPriceController(carPriceView, ServiceType.RentCar.mId, getClass().getName());
        priceManager.setPriceListener(carPriceListener);
        carTypesView = (CarTypesView) rootView.findViewById(R.id.carTypesView);
        carTypeModel = new CarTypeSelector(carTypesView, null, ServiceType.RentCar.mId, true, getClass().getName());
        Logger.debug("refreshPrice new carTypesHelper=" + carTypeModel);
        submitButton = (Button) rootView.findViewById(R.id.btn_create_order);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isFastDoubleClick reports as repeats are dropped, so one double tap
                // cannot send two create requests; otherwise validation must pass before makeOrder
                // runs.
                if (!ClickUtils.isFastDoubleClick()) {
                    boolean createOrder = validateOrder();
                    if (createOrder) {
                        makeOrder();
                    }
                }
            }
        });
        noteView = (NoteSelectItemView) rootView.findViewById(R.id.noteSelectItemView);
        noteView.setFromFragment(this);
        // The note starts empty, and whether it is mandatory follows FeatureConfig's switch with
        // id 2.
        noteView.setNote(null);
        noteView.setIsMust(FeatureConfig.ConfigUtils.isEnabled(2));
        useLocalFromAddr();
        resetIsMust();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult, requestCode=" + requestCode);
        // Handled before the general switch: a missing intent or missing extras yields type -1,
        // which onPayMethodSelected treats as setting both reassigning and orderMark; the return
        // keeps this result out of the dispatch below.
        if(resultCode == Activity.RESULT_OK&&requestCode==7020){
            // 读取返回的类型后重新下单
            int type = data != null && data.getExtras() != null ? data.getIntExtra("type", -1) : -1;
            onPayMethodSelected(type);
            return ;
        }
        // Result code 3000 goes to the conditions view even when data is null, while RESULT_OK is
        // handled only with data, sending request 1 to the note view and any other request to the
        // conditions view.
        switch (resultCode) {
            case 3000:
                conditionsView.onSelectDataResult(requestCode, data,this);
                break;
            case Activity.RESULT_OK: // 返回成功
                if (data != null) {
                    switch (requestCode) {
                        case 1:
                            noteView.setNote(data);
                            break;
                        default:
                            conditionsView.onSelectDataResult(requestCode, data,this);
                    }
                }
            default:
        }
    }

    /**
     * Maps the chosen type to flags: -1 sets reassigning and orderMark "1", 0 sets only orderMark,
     * 1 sets only reassigning, and any other value changes neither. Neither flag is cleared here,
     * so a value from an earlier choice stays in effect; for example type 1 with company pay makes
     * makeOrder send settlement_type "2".
     */
    public void onPayMethodSelected (int payMethod)
    {
        if(payMethod==-1)
        {
            reassigning=true;
            orderMark = "1";
         } else if (payMethod==0)
        {
            orderMark = "1";
        }else if(payMethod==1)
        {
            reassigning=true;
        }

        boolean createOrder = validateOrder();
        if(createOrder){
            makeOrder();
        }
    }

    @Override
    public void openBudgetUrl(String url, HashMap<String, Object> params) {
        // Rental orders have only a start point, so an empty Address is passed as the destination.
        Address startAddr = conditionsView.getFromAddr();
        BudgetWebActivity.startMe(getActivity(), url, params, conditionsView.getUseCarTime(), startAddr, new Address(), ServiceType.RentCar.mId, getPayStyle(),orderMark);
    }

    public void makeOrder() {
        Logger.log(TAG, "makeOrder");
        // realtime defaults to 1 and becomes 0 when the use-car time text contains the localized
        // "now" string.
        int realtime = 1;
        String userTimeMills = conditionsView.getUseCarTime();
        String departTimes = formatDepartTime(userTimeMills);
        // 是否现在用车
        if (userTimeMills.contains(getString(R.string.date_time_now))) {
            realtime = 0;
        }
        PassengerInfo curPassenger = conditionsView.getCurPassenger();
        Address startAddr = conditionsView.getFromAddr();
        String rentDuration = conditionsView.getRentDuration();
        int carType = getCarTypeId2();
        String preCalcPrice = getPrice();

        // The params object is reused across attempts and cleared first, so keys from an earlier
        // attempt, such as note fields for a note since removed, are not resent.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.clear();
        // Reports requestCount: 0 after an error response, 1 after a failure or a success.
        requestParams.put("failed_retry", requestCount);
        EOrderInfoModel.Note note = noteView.getNote();
        if (null != note) {
            requestParams.put("note_name", note.getNoteName());
            requestParams.put("note_desc", note.getNoteDesc());
        }
        Logger.debug("FromAddr=" + startAddr);
        requestParams.put("poi_from_name", startAddr.getDisplayname());
        requestParams.put("poi_from_addr", startAddr.getAddress());
        requestParams.put("lat_from", startAddr.getLat());
        requestParams.put("lng_from", startAddr.getLng());
        requestParams.put("rent_duration", rentDuration);
        requestParams.put("pre_calc_price", preCalcPrice);
        requestParams.put("car_selection", carType);
        requestParams.put("user_func", getUserFunc());
        requestParams.put("service_type", ServiceType.RentCar.mId);
        requestParams.put("city_id", startAddr.getCityId());
        requestParams.put("depart_time", departTimes);
        requestParams.put("realtime", realtime);
        requestParams.put("user_phone", curPassenger.phone);
        requestParams.put("user_nickname", curPassenger.name);
        requestParams.put("addr_from_source", startAddr.getSource());
        requestParams.put("default_car_selection", getDefaultCarTypeId());
        requestParams.put("order_mark", orderMark);
        String settlementType=getPayStyle();
        // An empty or "-1" pay style falls back to company pay; only that company-pay value
        // combined with reassigning becomes "2", e.g. "-1" with reassigning true ends as "2",
        // while the same input with reassigning false is sent as the company-pay value.
        if(StringUtils.isEmpty(settlementType)||settlementType.equals("-1"))
        {
            settlementType=""+Settlement.COMPANY_PAY.value();
         }
        boolean selectedCompanyPay=settlementType.equals(""+Settlement.COMPANY_PAY.value());
        if(selectedCompanyPay&&reassigning){
            settlementType = "2";
         }
        requestParams.put("settlement_type",settlementType);
        // Package fields are sent only when the price controller has package info.
        CarPackageInfo packageInfo = getPriceInfo();
        if (null != packageInfo) {
            requestParams.put("package_id", packageInfo.packageId);
            requestParams.put("package_duration", packageInfo.duration);
            requestParams.put("package_price", packageInfo.price);
            requestParams.put("package_distance", packageInfo.distance);
            requestParams.put("package_valuation", packageInfo.valuation);
        }
        orderRequest.createOrder(requestParams, orderListener);
    }

    private ResponseListener<EMakeOrderModel> orderListener = new ResponseListener<EMakeOrderModel>() {
        @Override
        public void onError(EMakeOrderModel obj) {
            super.onError(obj);
            onMakeOrderError(obj);
            requestCount = 0;
        }

        @Override
        public void onFail(EMakeOrderModel obj) {
            super.onFail(obj);
            requestCount = 1;
        }

        @Override
        public void onSuccess(EMakeOrderModel model) {
            // Time, passenger and start address are read from the form when the response arrives,
            // not from the values sent. reassigning is cleared after the waiting screen is
            // started, but orderMark is kept for later orders.
            String oid = model.getOrderId();
            String makeTime = conditionsView.getUseCarTime();
            String time = formatDepartTime(makeTime);
            PassengerInfo passengerInfo = conditionsView.getCurPassenger();
            Address startAddr = conditionsView.getFromAddr();
            requestCount = 1;
            WaitForCarResponseActivity.start(getActivity(), oid, passengerInfo.phone, passengerInfo.name, time, startAddr, null, conditionsView.getRentDuration(), ServiceType.RentCar.mId, getCarTypeId2(), getTimeTypeIndex(makeTime));
            reassigning = false;
        }
    };

    public int getUserFunc() {
        // Defaults to ForOthers, which also covers guestForSelf and a null passenger; otherwise
        // the call type is looked up from the passenger's phone.
        int userFunc = CallType.ForOthers.mID;
        if (guestForSelf){
            userFunc = CallType.ForOthers.mID;
        } else {
            PassengerInfo passenger = conditionsView.getCurPassenger();
            if (passenger != null) {
                userFunc = FeatureConfig.ConfigUtils.getCallType(passenger.phone);
            }
        }
        return userFunc;
    }

    /**
     * 刷新预估价
     */
    @Override
    public void requestPrecalc(int time) {
        // The price display is cleared first, so any early return leaves it empty. Each time code
        // requires a set of condition items to be valid: 0 needs 3008, 2 needs 3003 and 3008, 4
        // needs 3003, 3008 and 3001, and 7 needs 3003. Other codes only run the check and return
        // without loading a price. With no selected car type, nothing beyond the clear happens.
        Logger.debug("refreshPrice carTypesHelper=" + carTypeModel + ",readyType=" + time + ",serviceType=" + serviceType);
        if (carTypeModel != null) {
            CarTypeInfo unit = carTypeModel.getSelectedCarType();
            priceManager.loadPrice((CarPayPriceModel) null);
            if (unit != null) {
                switch (time) {
                    case 0:
                        if (!conditionsView.areItemsValid(new Integer[]{3008})) {
                            return;
                        }
                        break;

                    case 2:
                        if (!conditionsView.areItemsValid(new Integer[]{3003, 3008})) {
                            return;
                        }
                        break;

                    case 4:
                        if (!conditionsView.areItemsValid(new Integer[]{3003, 3008, 3001})) {
                            return;
                        }
                        break;

                    case 7:
                        if (!conditionsView.areItemsValid(new Integer[]{3003})) {
                            return;
                        }
                        break;
                    default:
                        // 其他情况只做检查，不刷新价格
                        conditionsView.areItemsValid(new Integer[]{3003, 3008, 3001});
                        return;
                }
                updateCarType(unit);
                priceManager.loadPrice(payPriceModel);
            }
        }
    }

    /**
     * 根据所选车型更新预估价参数
     */
    @Override
    public void updateCarType(CarTypeInfo carTypeInfo) {
        // The model is created once and reused; a null car type leaves it as it was, and each call
        // overwrites the fields below.
        if (payPriceModel == null){
            payPriceModel = new CarPayPriceModel();
        }
        if (carTypeInfo != null) {
            payPriceModel.carid = carTypeInfo.getCarTypeId();
            payPriceModel.func = getUserFunc();
            payPriceModel.from = conditionsView.getFromAddr();
            payPriceModel.sertype = ServiceType.RentCar.mId;
            // The city comes from the start address, so the conditions view must already hold a
            // from-address here.
            payPriceModel.cityid = payPriceModel.from.getCityId();
            payPriceModel.duration = conditionsView.getRentDuration();
            payPriceModel.isRealtime = conditionsView == null ? 1 : getTimeTypeIndex(conditionsView.getUseCarTime());
            fillPayPriceModel();
        }
    }

    @Override
    public void onConditionChanged(boolean close) {
        // Any invalid condition or no selected car type clears the price; otherwise
        // requestPrecalc(0) rechecks item 3008 and loads a fresh estimate.
        super.onConditionChanged(close);
        if (carTypeModel != null){
            CarTypeInfo unit = carTypeModel.getSelectedCarType();
            if (!conditionsView.isAllValid(false) || unit == null) {
                if (priceManager != null){
                    priceManager.loadPrice((CarPayPriceModel) null);
                }
            } else {
                requestPrecalc(0);
            }
        }
    }

}
