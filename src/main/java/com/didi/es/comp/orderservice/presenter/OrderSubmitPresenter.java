/*
 * Drives the ride-request form's pricing and order submission. It listens on the component event
 * bus for estimate, car-type, address and submit events, sends estimate and order requests through
 * OrderAgentService and the order service, and reacts to their results. Nearly all state is read
 * from and written back to the FormStore singleton, which the form's other components share. This
 * presenter keeps only the last submit form, the debounce time, the last seen city ids and a
 * loading dialog. A submit runs validateOrderParams, then buildMakeOrderForm, then
 * sendMakeOrderRequest, and several error codes open dialogs that rebuild the form and resend it.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.config.user.UserFuncConfig;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.orderrecover.OrderRecoverPresenter;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.biz.ordercreator.helper.OrderErrorHandler;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.biz.ui.popwindow.PopWindowHelper;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ENearDriverModel;
import com.didi.es.car.model.luxury.LuxuryDriverInfo;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarTips;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.comp.formsubmit.request.OrderRequestBuilder;
import com.didi.es.comp.formsubmit.model.FormSubmitModel;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.data.RuleStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.service.api.CarPriceListener;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.orderAgent.model.param.DNL_ECarPriceRequestParam;
import com.didi.es.orderflow.page.dynamic.DynamicConfirmDialogFragment;
import com.didi.es.orderflow.page.h5.RecordingAuthorizationActivity;
import com.didi.es.orderflow.page.h5.UpgradeESWebActivity;
import com.didi.es.orderflow.page.payconfirm.PersionalPayConfirmDialogFragment;
import com.didi.es.orderflow.page.safety.AddEmergencyContactDialogFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.toggle.AbTestConfig;
import com.didi.es.psngr.esbase.callback.ThingListener;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.psngr.esbase.util.JsonMapUtil;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.PayMethod;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.es.travel.core.order.response.PayRemind;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单检测的逻辑在这里
 */
public class OrderSubmitPresenter extends AbsOrderServicePresenter {

    /**
     * Minimum gap in milliseconds between two order requests; isDuplicateSubmit drops a request
     * that comes sooner than this after the last accepted one.
     */
    private static final long DEBOUNCE_INTERVAL = 800;
    private static final String TAG = OrderSubmitPresenter.class.getSimpleName();

    /**
     * Provides the order service used by sendMakeOrderRequest and the nearby-driver service used
     * by openUpgradePage.
     */
    private final OrderApi orderRepository = new BannerService();

    /**
     * Only one loading dialog is kept: showLoadingDialog creates none while this one is showing,
     * and dismissLoadingDialog sets the field to null after closing it.
     */
    private AppDialog loadingDialog;

    /**
     * 订单信息（存储订单表单）
     */
    private FormSubmitModel makeOrderForm;
    /**
     * Wall-clock time of the last submit that passed the debounce check. Because it starts at
     * zero, the first submit always passes, since the gap is then the whole current epoch time.
     */
    private long lastSubmitTime;

    //相邻的两次选择城市不在同一个城市，需要重新加载规则
    private String fromCityId;
    /**
     * Together with fromCityId, this is seeded by loadCityIds and updated by the address listeners
     * after each comparison. onFromToAddressChanged therefore always compares against the city of
     * the previous address on the same end of the trip.
     */
    private String toCityId;
    //估价回调
    private final CarPriceListener carPriceCallback = new CarPriceListener() {
        // Shared callback for the main estimate request. The result is stored in FormStore first,
        // then any-car prices are updated and a plugin page may be opened, and only after that are
        // the update events published, so subscribers read the new data.
        @Override
        public void onSuccess(ECarPriceRequestResult results) {
            FormStore.getInstance().setEstimateResult(results);
            FormStore.getInstance().updateAnyCarPrice(results);
            handleDynamicPluginPage(results);
            // The cache timestamp uses elapsedRealtime, a monotonic clock, so later comparisons
            // against it are not shifted by changes to the device wall clock.
            FormStore.getInstance().setCacheTimestamp(SystemClock.elapsedRealtime());
            BaseEventPublisher.a().a("event_on_estimate_price_update", new Boolean(Boolean.TRUE));
            BaseEventPublisher.a().a("event_on_rule_reimbursement_state_changed", true);
            BaseEventPublisher.a().a("event_any_car_carpool_seat_changed", results);
        }

        // A failure event carrying the server message is published only when a result object
        // exists. The car-pool seat event is published in every case, possibly with null, so seat
        // widgets refresh on success and failure alike.
        @Override
        public void onError(ECarPriceRequestResult result) {
            TraceLogger.log(TAG, "carprice", "CarPriceNetListener.onError...");
            if (result != null) {
                BaseEventPublisher.a().a("event_on_estimate_price_failed",result.getErrmsg());
            }
            BaseEventPublisher.a().a("event_any_car_carpool_seat_changed", result);
        }

        // A network-level failure is tracked as an alarm event and then handled exactly like a
        // server error.
        @Override
        public void onFailure(ECarPriceRequestResult errorResult) {
            EventTracker.track("esapp_alarm_pay_type_load_fail");
            onError(errorResult);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }
    };

    public OrderSubmitPresenter(com.didi.component.core.f componentContext) {
        super(componentContext);
    }

    /**
     * Registers every listener this presenter handles, then records the current city ids so the
     * first address change has something to compare against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe("event_on_order_submit", makeOrderListener);
        subscribe("event_on_request_estimate_price", estimatePriceListener);
        subscribe("event_on_request_estimate_price_luxury_car", luxuryCarListener);
        subscribe("event_on_request_estimate_price_luxury_driver", luxuryDriverListener);
        subscribe("event_cartype_select", carTypeSelectListener);
        subscribe("event_cartypes_fail", carTypesFailListener);
        subscribe("event_map_on_from_addr_changed", fromAddressListener);
        subscribe("event_map_on_to_addr_changed", toAddressListener);
        subscribe("event_on_start_delayed_request_estimate_price_task", delayedEstimateListener);
        loadCityIds();
    }

    /**
     * Tears down in a fixed order. It closes the loading dialog and popups, clears the upgrade
     * remind and car-pool notice in FormStore, and removes every subscription made in onCreate. It
     * then stops the delayed-estimate timer, clears the upgrade state and leaves booking and
     * realtime enabled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        PopWindowHelper.dismissAll();
        FormStore.getInstance().resetUpgradeRemind();
        FormStore.getInstance().setCarpoolNotice(null);
        unsubscribe("event_on_order_submit", makeOrderListener);
        unsubscribe("event_on_request_estimate_price", estimatePriceListener);
        unsubscribe("event_on_request_estimate_price_luxury_car", luxuryCarListener);
        unsubscribe("event_on_request_estimate_price_luxury_driver", luxuryDriverListener);
        unsubscribe("event_cartype_select", carTypeSelectListener);
        unsubscribe("event_cartypes_fail", carTypesFailListener);
        unsubscribe("event_map_on_from_addr_changed", fromAddressListener);
        unsubscribe("event_map_on_to_addr_changed", toAddressListener);
        unsubscribe("event_on_start_delayed_request_estimate_price_task", delayedEstimateListener);
        cancelDelayedEstimate();
        clearUpgradeState();
        setSubmitFlags();
        DialogUtils.dismissAll();
    }

    /**
     * Reads the city ids of the addresses already in FormStore. A missing address leaves the
     * matching field null, which onFromToAddressChanged treats as a different city.
     */
    private void loadCityIds() {
        FormStore formStore = FormStore.getInstance();
        if (formStore.getFromAddress() != null) {
            fromCityId = formStore.getFromAddress().getCityId();
        }
        if (formStore.getToAddress() != null) {
            toCityId = formStore.getToAddress().getCityId();
        }
    }

    /**
     * 估价请求
     */
    private void requestEstimatePrice() {
        // buildEstimateParam already fills oneConf from buildOneConf; it is assigned the same list
        // again here, and is_sub_luxury is 0 for the main, non-luxury estimate.
        DNL_ECarPriceRequestParam params = buildEstimateParam();
        params.oneConf = buildOneConf();
        params.is_sub_luxury = 0;
        OrderAgentService.getInstance().requestEstimatePrice(params, carPriceCallback);
        // Published right after the request is issued, so reimbursement widgets show a not-ready
        // state until the success callback publishes true.
        BaseEventPublisher.a().a("event_on_rule_reimbursement_state_changed", false);
    }

    /**
     * 高级车型的估价请求
     */
    private void requestLuxuryCarEstimatePrice() {
        // Luxury estimates use their own callback, so their results never touch FormStore. Start
        // and finish map to bus events. Both error paths publish a fresh result with errcode -1 on
        // the same result event, so subscribers tell success from failure by errcode alone.
        CarPriceListener itemCallback = new CarPriceListener() {
            @Override
            public void onStart() {
                post("event_luxury_car_type_estimate_start");
            }

            @Override
            public void onFinish() {
                post("event_luxury_car_type_estimate_finish");
            }

            @Override
            public void onSuccess(ECarPriceRequestResult results) {
                publish("event_luxury_car_type_estimate_result", results);
            }

            @Override
            public void onError(ECarPriceRequestResult result) {
                onFailure(result);
            }

            @Override
            public void onFailure(ECarPriceRequestResult errorResult) {
                ECarPriceRequestResult result = new ECarPriceRequestResult();
                result.setErrcode(-1);
                publish("event_luxury_car_type_estimate_result", result);
            }
        };

        DNL_ECarPriceRequestParam params = buildEstimateParam();
        // Replaces the full car list with the sub car types of special car levels, plus any
        // upgrade base car type.
        params.oneConf = buildLuxuryOneConf();
        params.is_sub_luxury = 1;
        OrderAgentService.getInstance().requestEstimatePrice(params, itemCallback);
    }

    /**
     * 指定司机的高级车型估价请求
     * 与高级车型的估价请求相比，发送到后台的数据不同
     */
    private void requestLuxuryDriverEstimatePrice(final LuxuryDriverInfo luxuryDriver) {
        // A null driver makes no request and publishes no start, finish or result events.
        if (luxuryDriver == null) return;
        // Same shape as the luxury car callback, but on the driver events, so a luxury car
        // estimate and a driver estimate can be in flight at once without mixing results.
        CarPriceListener itemCallback = new CarPriceListener() {
            @Override
            public void onStart() {
                post("event_luxury_driver_estimate_start");
            }

            @Override
            public void onFinish() {
                post("event_luxury_driver_estimate_finish");
            }

            @Override
            public void onSuccess(ECarPriceRequestResult results) {
                publish("event_luxury_driver_estimate_result", results);
            }

            @Override
            public void onError(ECarPriceRequestResult result) {
                onFailure(result);
            }

            @Override
            public void onFailure(ECarPriceRequestResult errorResult) {
                ECarPriceRequestResult result = new ECarPriceRequestResult();
                result.setErrcode(-1);
                publish("event_luxury_driver_estimate_result", result);
            }
        };

        DNL_ECarPriceRequestParam params = buildEstimateParam();
        // The conf names the driver's require level and may add an upgrade base car type; the
        // driver id is sent as an int alongside it.
        params.oneConf = buildLuxuryDriverCarJson(luxuryDriver);
        params.is_sub_luxury = 1;
        params.driver_id = luxuryDriver.getDriverIdInt();
        OrderAgentService.getInstance().requestEstimatePrice(params, itemCallback);

    }

    /**
     * Runs on the car-type select event with true and on the car-type failure event with false.
     * Nothing happens unless FormStore's airport car-pool flag is set. On success with a company
     * or mixed pay style the order is placed automatically. Every other case, including a null
     * estimate, closes all popups.
     */
    private void handleUpgradePriceResult(boolean isSuccess) {
        FormStore formStore = FormStore.getInstance();
        TraceLogger.log(TAG, "onUpgradeGetPriceResult", "isSuccess=" + isSuccess + ",isUpgrading=" + formStore.isAirportCarpoolShown());
        if (!formStore.isAirportCarpoolShown()) return;

        if (isSuccess) {
            final EstimatePrice estimate = formStore.getEstimatePrice();
            //只处理企业支付或者混合支付
            if (estimate != null
                    && (String.valueOf(Settlement.COMPANY_PAY.value()).equals(estimate.getPayStyle())
                    || String.valueOf(Settlement.MIX_PAY.value()).equals(estimate.getPayStyle()))) {
                TraceLogger.log(TAG, "onUpgradeGetPriceResult", "start autoMakeOrder...");
                // makeOrder runs the full validation; if validation fails, resetUpgradeState
                // clears the flag that led here, so this path does not repeat.
                makeOrder();
                return;
            } else {
                TraceLogger.log(TAG, "onUpgradeGetPriceResult",
                        "error autoMakeOrder...estimate=" + (estimate == null ? "estimate is null" : estimate));
            }
        }
        PopWindowHelper.dismissAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Acts only while the airport car-pool flag is set: it clears the flag, resets the upgrade
     * remind and closes popups. It is called on validation failure, on order errors, on network
     * failure and after a non-prepay success.
     */
    private void resetUpgradeState() {
        final FormStore formStore = FormStore.getInstance();
        if (formStore.isAirportCarpoolShown()) {
            formStore.setAirportCarpoolShown(false);
            formStore.resetUpgradeRemind();
            PopWindowHelper.dismissAll();
        }
    }

    /**
     * Runs the checks in order and stops at the first problem, showing a toast or opening a page
     * for it; true means an order may be built. It checks both addresses, a selected car type with
     * a non-zero id, an estimate with a fee (the car-pool estimate when car-pool is shown), a pay
     * style, an unconfirmed dynamic price and a chosen rule.
     */
    private boolean validateOrderParams() {
        FormStore formStore = FormStore.getInstance();
        if (formStore.getFromAddress() == null || formStore.getToAddress() == null) {
            EsToastHelper.show(R.string.async_call_pos_not_null);
            return false;
        }

        CarTypeInfo carType = formStore.getSelectedCarType();
        if (carType == null || carType.getCarTypeId() == 0) {
            EsToastHelper.show(R.string.select_car_type);
            return false;
        }

        EstimatePrice estimate = formStore.getEstimatePrice();
        if (FormStore.getInstance().isCarpoolShown()) estimate = FormStore.getInstance().getCarpoolEstimatePrice();
        if (estimate == null || TextUtils.isEmpty(estimate.estimateFee)) {
            EsToastHelper.show(R.string.precalc_load_fail_message);
            return false;
        }

        // Fills the creator here, so buildMakeOrderForm and later estimate requests find passenger
        // info even when the user never edited it.
        if (formStore.getCreatorBean() == null) {
            formStore.setCreatorBean(getOrCreatePassengerInfo());
        }

        // Falls back to 600 when requireLevel is not a number. For example "abc", or null
        // (parseInt throws NumberFormatException for null too), saves level 600.
        int reqLevel = 600;
        try {
            reqLevel = Integer.parseInt(estimate.requireLevel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Level and combo type are saved before the pay-style, dynamic-price and rule checks, so
        // they are stored even when one of those later checks stops the submit.
        ConfigManager.saveLevel(String.valueOf(reqLevel), estimate.levelType);
        ConfigManager.saveComboType(estimate.comboType);

        if (TextUtils.isEmpty(estimate.getPayStyle())) {
            EsToastHelper.show(R.string.pay_style_get_fail_message);
            return false;
        }

        // With dynamic price tag 1 and no matching accepted md5, the user must confirm the price
        // on a web page first; the submit ends here and this method does not resume it.
        if (estimate.dynamicPriceTag == 1 && isDynamicPriceChanged()) {
            openDynamicH5(estimate.dynamicConfirmH5);
            return false;
        }

        // Without a rule, the rule picker is opened through the bus and the submit ends.
        if (formStore.getRule() == null) {
            BaseEventPublisher.a().a("event_rule_open_pick", null);
            return false;
        }

        return true;
    }

    /**
     * Opens the dynamic price confirmation URL in a fusion web page whose back navigation is
     * turned off.
     */
    private void openDynamicH5(String dynamicConfirmH5) {
        TraceLogger.log(TAG, "openDynamicH5", "openDynamicH5...");
        EsWebModel model = new EsWebModel();
        model.canGoBack = false;
        model.url = dynamicConfirmH5;
        EsFusionWebActivity.launch(pageParams.getActivity(), model);
    }

    /**
     * Returns true when no md5 has been accepted yet (empty notice) and false when the main
     * estimate has no dynamic price. Otherwise it returns true only when the estimate's md5 is
     * non-empty and differs from the accepted one. Example: accepted "ab" and estimate md5 "ab"
     * give false, so the submit goes on. The accepted value is the md5 that
     * showDynamicConfirmDialog stores as the car-pool notice.
     */
    private boolean isDynamicPriceChanged() {
        String carpoolNotice = FormStore.getInstance().getCarpoolNotice();
        if (TextUtils.isEmpty(carpoolNotice)) return true;

        EstimatePrice estimate = FormStore.getInstance().getEstimatePrice();
        if (estimate == null || estimate.getDynamicPrice() == null) return false;

        String md5 = estimate.getDynamicPrice().dynamicPriceMd5;
        return !TextUtils.isEmpty(md5) && !md5.equals(carpoolNotice);
    }

    /**
     * Public entry point for a submit, reached from the submit event and from the automatic
     * upgrade path. Stats are reported right after sending starts, whether or not the debounce or
     * estimate check let the request go out, and before any response arrives.
     */
    public void makeOrder() {
        //1.1 检测订单的合法性
        if (!validateOrderParams()) {
            resetUpgradeState();
            return;
        }
        //1.2 构造下单请求来源表单
        buildMakeOrderForm();
        //1.3 发送下单请求
        sendMakeOrderRequest();
        //1.4 数据上报
        reportMakeOrderStats();
    }

    /**
     * Tracks the selected require level. When the estimate carries block result info, it also
     * tracks that info converted from JSON to a map.
     */
    private void reportMakeOrderStats() {
        CarTypeInfo carType = FormStore.getInstance().getSelectedCarType();
        if (carType != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("require_level", carType.getRequireLevel());
            EventTracker.trackWithParams("es_make_order_ck", params);
        }
        if (FormStore.getInstance().getEstimatePrice() != null
                && FormStore.getInstance().getEstimatePrice().omegaInfo != null
                && !StringUtils2.isEmpty(FormStore.getInstance().getEstimatePrice().omegaInfo.blockResInfo)) {
            EventTracker.trackWithParams("es_upgrade_block_failed_ck", JsonMapUtil.toMap(FormStore.getInstance().getEstimatePrice().omegaInfo.blockResInfo));
        }
    }

    /**
     * Closes the authentication waiting dialog and its timer through the bus, then removes any
     * pending delayed-estimate runnable from the main handler.
     */
    private void cancelDelayedEstimate() {
        post("event_on_cancel_time_set_authentication_result");
        post("event_on_close_wait_authentication_pass_dialog");
        cancelPendingTimeout();
    }

    /**
     * The debounce check runs first and records the time when it passes, so a submit that then
     * fails the estimate-valid check still counts as the last submit. This depends on
     * buildMakeOrderForm having just run; every caller builds the form immediately before. A retry
     * from a dialog within 800 ms of the previous attempt is dropped.
     */
    private void sendMakeOrderRequest() {
        if (isDuplicateSubmit() || !makeOrderForm.isEstimateValid) return;

        final DNL_MakeOrderReqParamBean requestBean = OrderRequestBuilder.buildRequest(makeOrderForm);
        orderRepository.getOrderService().makeOrder(requestBean, false, new HttpCallback2<EMakeOrderModel>() {
            @Override
            public void onStart() {
                // The user cannot cancel this dialog. It is closed on the prepay path, by
                // reloadOrderInfo's onFinish, and after the error and failure handling.
                showLoadingDialog(ResourceUtil.getString(R.string.make_order_loading), false);
            }

            @Override
            public void onSuccess(EMakeOrderModel result) {
                TraceLogger.log(TAG, "makeOrder.OnSuccess", "result=" + result);
                // Records the success time, then tracks the durations since app start and since
                // entering the send page. These are absolute differences, so a stored time later
                // than now still gives a positive number.
                CarPreferences.getInstance3().setEsMakeOrderSuccessTime(System.currentTimeMillis());
                Map<String, Object> map = new HashMap<>();
                map.put("from_applaunch_duration", Math.abs(CarPreferences.getInstance3().getAppStartTime() - System.currentTimeMillis()));
                map.put("from_entersendpage_duration", Math.abs(CarPreferences.getInstance3().getEnterSendPageTime() - System.currentTimeMillis()));
                map.put("count", CarPreferences.getInstance3().getMakeOrderCount());
                EventTracker.trackWithParams("es_makeorder_sucess_bt", map);
                // An order now exists, so the delayed estimate and the authentication dialog are
                // no longer needed.
                cancelDelayedEstimate();
                FormStore formStore = FormStore.getInstance();
                formStore.setDepartInfo(false);
                ConfigManager.saveOrderConfig(requestBean.car_selection, requestBean.combo_type, requestBean.level_type);

                // A prepay order closes the loading dialog and hands the payment info to
                // subscribers, without storing an order id here. Otherwise the order id is stored
                // in this presenter and in OrderStore, and the estimate's balance power is set to
                // the settlement type actually sent. The order details are then loaded before
                // moving to the order page.
                if (result.getIsPrepayOrder() == 1) {
                    dismissLoadingDialog();
                    startPrePayment(result);
                } else {
                    orderId = result.getOrderId();
                    OrderStore.getInstance().setOrderId(orderId);
                    EstimatePrice price = formStore.getEstimatePrice();
                    if (price != null && price.getPayMethod() != null) {
                        price.getPayMethod().balancePower = requestBean.settlement_type;
                    }
                    reloadOrderInfo();
                    resetUpgradeState();
                    setSubmitFlags();
                }

                // Each of the settlement types "0", "1" and "2" reports its own road-monitor tag;
                // any other value reports nothing.
                if (requestBean.settlement_type.equals("0")) {
                    RoadMonitor.getInstance().report(result.getOrderId(), "MAKE_ORDER_COMPANY_PAY");
                } else if (requestBean.settlement_type.equals("1")) {
                    RoadMonitor.getInstance().report(result.getOrderId(), "MAKE_ORDER_PERSONAL_PAY");
                } else if (requestBean.settlement_type.equals("2")) {
                    RoadMonitor.getInstance().report(result.getOrderId(), "MAKE_ORDER_MIX_PAY");
                }
                EventTracker.track("tech_send_order_success");
            }

            // Every server error is tracked with its code and clears the upgrade state before
            // dispatch. The loading dialog is closed after the switch for every code.
            @Override
            public void onError(EMakeOrderModel result) {
                final int errno = result.getErrcode();

                TraceLogger.log(TAG, "makeOrder.onError", "result=" + result);
                HashMap<String, Object> map = new HashMap<>();
                map.put("loctype", 0);
                map.put("errcode", errno);
                EventTracker.trackWithParams("es_send_order_failed_bt", map);
                resetUpgradeState();

                switch (errno) {
                    // Copies the title, message and URL of the returned pay remind into the
                    // estimate's pay method, so later reads of the estimate show the same remind.
                    // It then asks for personal-pay confirmation, which turns depart info on when
                    // confirmed.
                    case 1704: {
                        saveReasonKey(result);
                        EPayRemind payRemind = new EPayRemind();
                        PayRemind tmpPayRemind = result.getPayRemind();
                        //将下单返回的 PayRemind 对象赋值到估价接口中 payRemind 对象
                        if (tmpPayRemind != null) {
                            payRemind.title = tmpPayRemind.title;
                            payRemind.message = tmpPayRemind.message;
                            payRemind.url = tmpPayRemind.url;
                        }
                        EstimatePrice price = FormStore.getInstance().getEstimatePrice();
                        if (price != null) {
                            PayMethod pm = price.payMethod;
                            if (pm != null) {
                                pm.payRemind = payRemind;
                            }
                        }
                        showPersonalPayDialog(payRemind, true);
                        break;
                    }
                    // These codes save the reason key, then act on the order mark. With mark "1",
                    // FormStore gets traffic note "1", queue index 1 and depart info off, the pay
                    // remind is copied as for 1704, and the personal-pay dialog opens with depart
                    // info off. Without the mark, the server message is shown in a plain alert.
                    case 1669:
                    case 1691:
                    case 1692:
                    case 1693:
                    case 1685:
                    case 1686: {
                        saveReasonKey(result);
                        if (result.getOrderMark() != null && result.getOrderMark().equals("1")) {
                            FormStore formStore = FormStore.getInstance();
                            formStore.setTrafficNote("1");
                            formStore.setQueueIndex(1);
                            formStore.setDepartInfo(false);
                            EPayRemind payRemind = new EPayRemind();
                            PayRemind tmpPayRemind = result.getPayRemind();
                            //将下单返回的 PayRemind 对象赋值到估价接口中 payRemind 对象
                            if (tmpPayRemind != null) {
                                payRemind.title = tmpPayRemind.title;
                                payRemind.message = tmpPayRemind.message;
                                payRemind.url = tmpPayRemind.url;
                            }
                            EstimatePrice price = formStore.getEstimatePrice();
                            if (price != null) {
                                PayMethod pm = price.payMethod;
                                if (pm != null) {
                                    pm.payRemind = payRemind;
                                }
                            }
                            showPersonalPayDialog(payRemind, false);
                            BaseEventPublisher.a().a("event_on_pay_style_chnage");
                        } else {
                            DialogHelper.showAlert(
                                    ResourceUtil.getString(R.string.make_order_err_title),
                                    result.getErrmsg(),
                                    null,
                                    ResourceUtil.getString(R.string.dialog_btn_i_know),
                                    false,
                                    null);
                        }
                        break;
                    }
                    // Both codes request a fresh estimate through the bus; 1718 first shows the
                    // server message as a toast.
                    case 10015:
                        BaseEventPublisher.a().a("event_on_request_estimate_price");
                        break;
                    case 1718:
                        EsToastHelper.showText(result.getErrmsg());
                        BaseEventPublisher.a().a("event_on_request_estimate_price");
                        break;
                    // Asks for an emergency contact. Once one is added, the dialog closes and the
                    // form is rebuilt and resent, subject to the 800 ms debounce.
                    case 1713: {
                        final AddEmergencyContactDialogFragment fragment = new AddEmergencyContactDialogFragment();
                        fragment.setListener(new AddEmergencyContactDialogFragment.OnContactAddedListener() {
                            @Override
                            public void onContactAdded() {
                                fragment.dismiss();
                                buildMakeOrderForm();
                                sendMakeOrderRequest();
                            }
                        });
                        fragment.show(pageParams.b().getFragmentManager(), "addEmergencyContactFragement");
                        break;
                    }
                    // Acts only with a detail URL. Type 1 opens the upgrade page, which itself
                    // returns early unless the estimate has an upgrade block. Type 2 opens a web
                    // page with the stored token appended and the server name or a default title.
                    // Any other type opens the recording authorization page. In each case the next
                    // foreground event is then ignored once.
                    case 1714: {
                        if (result != null) {
                            final String detailUrl = result.getDetailUrl();
                            final int type = result.getType();

                            if (!TextUtils.isEmpty(detailUrl)) {
                                if (type == 1) {
                                    openUpgradePage(detailUrl);
                                } else if (type == 2) {
                                    String title;
                                    if (StringUtils2.isEmpty(result.getName())) {
                                        title = ResourceUtil.getString(R.string.passenger_ban_details);
                                    } else {
                                        title = result.getName();
                                    }
                                    // Example: detail URL "p" and token "t" give "p?token=t".
                                    EsFusionWebActivity.launch(pageParams.getActivity(), detailUrl + "?token=" + CarPreferences.getInstance3().getToken(), title);
                                } else {
                                    RecordingAuthorizationActivity.launch(pageParams.getActivity(), detailUrl);
                                }
                                post("event_ignore_foreground_event_once");
                            }
                        }
                        break;
                    }
                    // Creates a recover presenter in state (true, 1) and leaves this page once it
                    // calls back through the listener.
                    case 3001:
                    case 3003: {
                        OrderRecoverPresenter recoverPresenter = new OrderRecoverPresenter(pageParams.a, null);
                        recoverPresenter.updateState(true, 1);
                        recoverPresenter.dispatchEvent(new ThingListener() {
                            @Override
                            public Object doThing(Object obj) {
                                goBack();
                                return null;
                            }
                        });
                        break;
                    }
                    // Shows the server message, or a default message when it is empty, in an alert
                    // with a single acknowledge button.
                    case 3006: {
                        String errorMsg;
                        if (TextUtils.isEmpty(result.getErrmsg())) {
                            errorMsg = ResourceUtil.getString(R.string.dialog_makeorder_user_invalid_msg);
                        } else {
                            errorMsg = result.getErrmsg();
                        }
                        DialogHelper.showAlert(
                                ResourceUtil.getString(R.string.make_order_err_title),
                                errorMsg,
                                null,
                                ResourceUtil.getString(R.string.dialog_btn_i_know),
                                false,
                                null);
                        break;
                    }
                    // With the budget-center toggle on, this forwards to page 1038 inside the
                    // component flow with slide animations. Otherwise it launches the budget note
                    // activity for a result, with a request code derived from 100.
                    case 1697:
                    case 1703: {
                        if (AbTestConfig.isToggleOn("es_remark_budget_center_toggle")) {
                            Bundle tde0 = new Bundle();
                            tde0.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                            com.didi.component.core.a_2 animation = new com.didi.component.core.a_2(
                                    R.anim.slide_in, 0, 0, R.anim.slide_back_out);

                            forwardWithAnimation(1038, tde0, animation);
                        } else {
                            BudgetCenterNoteActivity.launch(pageParams.b(), getRequestCode(100));
                        }
                        break;
                    }
                    // Every code not listed above goes to the shared order error handler with the
                    // current activity.
                    default:
                        OrderErrorHandler.handleMakeOrderError(pageParams.getActivity(), result);
                }
                dismissLoadingDialog();
            }

            // Transport failure: clears the upgrade state, closes the loading dialog, shows the
            // timeout toast and tracks errcode -1.
            @Override
            public void onFailure(EMakeOrderModel result) {
                super.onFailure(result);
                resetUpgradeState();
                dismissLoadingDialog();
                EsToastHelper.show(R.string.http_errmsg_network_timeout);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("loctype", -1);
                hashMap.put("errcode", -1);
                EventTracker.trackWithParams("es_send_order_failed_bt", hashMap);
            }
        });
    }

    /**
     * Packs the prepayment data, trade id, trace id and order id into one object and publishes it
     * on the pre-payment event.
     */
    private void startPrePayment(EMakeOrderModel result) {
        OrderPrePaymentInfo paymentInfo = new OrderPrePaymentInfo();
        paymentInfo.fill(result.getPrePayment(), result.getOutTradeId(),
                result.getPneworderTraceId(), result.getOrderId());
        publish("event_start_pre_payment", paymentInfo);
    }

    /**
     * Returns without effect unless the estimate's upgrade remind has upgradeBlock 1 and a valid
     * car list exists. The nearby-driver query uses the car type with id 100 when the list has
     * one, else the selected type. On success, the page URL carries the driver ETA and optional
     * block messages; a reply without a req part uses the simpler URL without ETA.
     */
    private void openUpgradePage(String baseUrl) {
        final FormStore formStore = FormStore.getInstance();
        EstimatePrice estimate = formStore.getEstimatePrice();
        if (estimate == null || estimate.upgradeRemind == null
                || estimate.upgradeRemind.upgradeBlock != 1) {
            return;
        }
        final String payMent = estimate.upgradeRemind.mBaseUpgradeMessage;
        final int activeType = estimate.upgradeRemind.activeType;
        final EUpgradeRemind upgradeRemind = estimate.upgradeRemind;

        CarTypeInfo selectedCarType = formStore.getSelectedCarType();
        if (formStore.getValidCarTypeListModel() == null) {
            return;
        }
        List<CarTypeInfo> carTypeList = formStore.getValidCarTypeListModel().getCarList();
        if (carTypeList == null) {
            return;
        }
        for (CarTypeInfo carType : carTypeList) {
            if (carType.getCarTypeId() == 100) {
                selectedCarType = carType;
                break;
            }
        }
        if (selectedCarType == null) {
            return;
        }

        // This loading dialog is separate from the loadingDialog field and is closed in both
        // onSuccess and onFinish.
        DialogHelper.showLoading("", false);
        // Fallback URL. Example: base "b", payMent "m" and active type 2 give
        // "b?payMent=m&active_type=2".
        final String url = baseUrl + "?payMent=" + payMent + "&active_type=" + activeType;
        orderRepository.getNearDriverService()
                .getNearDrivers(selectedCarType.getProductId(),
                        selectedCarType.getCarTypeRelfId(),
                        selectedCarType.getCarTypeId(),
                        formStore.getFromAddress() != null ? formStore.getFromAddress().getLat() : 0,
                        formStore.getFromAddress() != null ? formStore.getFromAddress().getLng() : 0,
                        formStore.getToAddress() != null ? formStore.getToAddress().getLat() : 0,
                        formStore.getToAddress() != null ? formStore.getToAddress().getLng() : 0,
                        formStore.getToAddress() == null ? OrderStat.HomePage : OrderStat.Bubble,
                        CommonUtil2.isComboEstimate(),
                        FormStore.getInstance().isUseCurrentLocation(),
                        FormStore.getInstance().getEstimateIdForOrder(),
                        "" + CarPreferences.getInstance3().getUserId(),
                        AppInfoUtil.getVersionName(ActivityTracker.getInstance().getContext()), AppInfoUtil.getOsVersion(),
                        FormStore.getInstance().getRouteId(), "",
                        new HttpCallback2<ENearDriverModel>() {
                            @Override
                            public void onSuccess(ENearDriverModel result) {
                                DialogHelper.dismissLoading();
                                if (result.getReq() != null) {
                                    // Example: base "b", payMent "m", eta 5 and active type 2 give
                                    // "b?payMent=m&preTime=5&active_type=2". Each non-empty block
                                    // message is then appended as its own parameter, without
                                    // encoding.
                                    String realUrl = baseUrl + "?payMent=" + payMent + "&preTime=" + result.getReq().eta + "&active_type=" + activeType;
                                    if (upgradeRemind.upgradeBlockInfo != null) {
                                        if (!StringUtils2.isEmpty(upgradeRemind.upgradeBlockInfo.baseUpgradeTip)) {
                                            realUrl += "&base_upgrade_tip=" + upgradeRemind.upgradeBlockInfo.baseUpgradeTip;
                                        }
                                        if (!StringUtils2.isEmpty(upgradeRemind.upgradeBlockInfo.companyPayMsg)) {
                                            realUrl += "&company_pay_msg=" + upgradeRemind.upgradeBlockInfo.companyPayMsg;
                                        }
                                        if (!StringUtils2.isEmpty(upgradeRemind.upgradeBlockInfo.personalPayMsg)) {
                                            realUrl += "&personal_pay_msg=" + upgradeRemind.upgradeBlockInfo.personalPayMsg;
                                        }
                                        if (!StringUtils2.isEmpty(upgradeRemind.upgradeBlockInfo.voucherDeductionMsg)) {
                                            realUrl += "&voucher_deduction_msg=" + upgradeRemind.upgradeBlockInfo.voucherDeductionMsg;
                                        }
                                        // add lineup_count & car_arrive_delay
                                        DepartureEta departureEta = FormStore.getInstance().getDepartureConfig();
                                        // Queue count and arrival delay are added only when block
                                        // info exists; an arrive delay of -1 is left out.
                                        if (departureEta != null) {
                                            if (departureEta.lineupInfo != null) {
                                                realUrl += "&lineup_count=" + departureEta.lineupInfo.getLineupCount();
                                            }
                                            if (departureEta.arriveDelay != -1) {
                                                realUrl += "&car_arrive_delay=" + departureEta.arriveDelay;
                                            }
                                        }
                                    }
                                    UpgradeESWebActivity.launch(pageParams.getActivity(), realUrl, activeType);
                                } else {
                                    UpgradeESWebActivity.launch(pageParams.getActivity(), url, activeType);
                                }
                            }

                            @Override
                            public void onFinish(ENearDriverModel result) {
                                DialogHelper.dismissLoading();
                            }
                        });
    }


    /**
     * 重新加载订单详情
     */
    private void reloadOrderInfo() {
        // Loads the new order's details. Success stores them in dataManager and forwards to the
        // order service page with the order id. Errors are routed to onFailure, which shows the
        // server message or a timeout text and leaves the page. onFinish closes the submit loading
        // dialog.
        OrderAgentService.getInstance().getOrderInfo(orderId, new HttpCallback2<EOrderInfoModel>() {

            @Override
            public void onSuccess(EOrderInfoModel result) {
                // A null body skips storing and forwarding.
                if (result == null) return;

                TraceLogger.log(TAG, "makeOrder.reloadOrderInfo.onSuccess", "result=" + result);
                dataManager.setOrderInfo(result);
                dataManager.setOrderId(result.getOrderDetail().getOrderId());
                Bundle bundle = new Bundle();
                bundle.putString("oid", dataManager.getOrderId2());
                bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                forward(CarPreferences.getInstance3().getOrderServicePageId(), bundle);
            }

            @Override
            public void onFailure(EOrderInfoModel result) {
                super.onFailure(result);
                TraceLogger.log(TAG, "makeOrder.reloadOrderInfo.onFailure", "result=" + result);
                ToastHelper.showLongInfo(pageParams.a, result != null && !TextUtils.isEmpty(result.getErrmsg()) ? result.getErrmsg() : ResourceUtil.getString(R.string.http_errmsg_network_timeout));
                goBack();
            }

            @Override
            public void onError(EOrderInfoModel result) {
                super.onError(result);
                onFailure(result);
            }

            @Override
            public void onFinish(EOrderInfoModel result) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 动态定价dialog
     */
    private void showDynamicConfirmDialog() {
        // Confirms a dynamic price. If the member manager reports unavailable, submitting clears
        // the estimate and sets the car-type area to loading instead of ordering. Otherwise a
        // non-empty confirmed price replaces the fee, and the md5 is stored both on the estimate
        // and as the car-pool notice that isDynamicPriceChanged compares against. The form is then
        // rebuilt and resent.
        final DynamicConfirmDialogFragment dialogFragment = new DynamicConfirmDialogFragment();
        dialogFragment.setListener(new DynamicConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onSubmit(String md5, String priceStr) {
                if (!MemberManager.getInstance().isAvailable()) {
                    dialogFragment.dismiss();
                    FormStore.getInstance().clearEstimateState();
                    publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
                    return;
                }

                FormStore formStore = FormStore.getInstance();
                // Without an estimate, the dialog stays open and nothing is sent.
                if (formStore.getEstimatePrice() == null) return;
                if (!TextUtils.isEmpty(priceStr)) {
                    formStore.getEstimatePrice().estimateFee = priceStr;
                }
                formStore.getEstimatePrice().dynamicPriceMd5 = md5;
                formStore.setCarpoolNotice(md5);

                dialogFragment.dismiss();
                TraceLogger.log(TAG, "showDynamicDialog.onSubmit", "ePrice=" + priceStr + ",md5=" + md5);
                buildMakeOrderForm();
                sendMakeOrderRequest();
            }
        });

        TraceLogger.log(TAG, "showDynamicDialog", "showDynamicDialog...");
        dialogFragment.show(pageParams.b().getFragmentManager(),
                "dynamic_dialog_fragment");
    }

    /**
     * Copies a non-empty reason key from the order response into the estimate's pay method.
     * buildMakeOrderForm reads it from there, so the next resend carries it.
     */
    private void saveReasonKey(EMakeOrderModel response) {
        if (response == null) return;

        if (!TextUtils.isEmpty(response.getReasonKey())) {
            FormStore formStore = FormStore.getInstance();
            if (formStore.getEstimatePrice() != null && formStore.getEstimatePrice().payMethod != null) {
                TraceLogger.log(TAG, "onMakeOrderResult.isUpdateNativeReasonKey", "reasonKey=" + response.getReasonKey());
                formStore.getEstimatePrice().payMethod.reasonKey = response.getReasonKey();
            }
        }
    }

    /**
     * 个人支付确认弹框
     */
    private void showPersonalPayDialog(EPayRemind payRemindInfo, final boolean isUseDepartInfo) {
        // On confirm, true turns depart info on. False turns it off, sets traffic note "1" and
        // switches the estimate's balance power to the personal-pay value. Either way the form is
        // rebuilt from FormStore and resent, so these changes reach the request.
        final PersionalPayConfirmDialogFragment dialog = new PersionalPayConfirmDialogFragment();
        dialog.setPayRemind(payRemindInfo);
        dialog.setListener(new PersionalPayConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                final FormStore formStore = FormStore.getInstance();
                if (isUseDepartInfo) {
                    formStore.setDepartInfo(true);
                } else {
                    formStore.setDepartInfo(false);
                    formStore.setTrafficNote("1");
                    EstimatePrice price = formStore.getEstimatePrice();
                    if (price != null && price.getPayMethod() != null) {
                        price.getPayMethod().balancePower = "" + Settlement.PERSONAL_PAY.value();
                    }
                }
                buildMakeOrderForm();
                sendMakeOrderRequest();
            }
        });
        dialog.show(pageParams.b().getFragmentManager(), "personal_pay_dialog_fragment");
    }

    /**
     * 构造表单，准备下单
     */
    private void buildMakeOrderForm() {
        // Always builds a new form from FormStore, so resends pick up changes made by dialogs.
        // With no estimate it shows a toast and marks the form invalid, which makes
        // sendMakeOrderRequest skip sending.
        makeOrderForm = new FormSubmitModel();
        makeOrderForm.useScene = DnlFormStore.getVersion().getRemark();
        makeOrderForm.institutionSource = DnlFormStore.getVersion().getInstitutionSource();
        FormStore formStore = FormStore.getInstance();
        makeOrderForm.fromAddress = formStore.getFromAddress();
        makeOrderForm.toAddress = formStore.getToAddress();
        final CarTypeInfo currentCarType = formStore.getSelectedCarType();
        // makeOrder has already checked for a car type, but dialog retries reach this method
        // directly.
        if (currentCarType == null) return;
        makeOrderForm.carTypeId = currentCarType.getCarTypeId();

        makeOrderForm.creator = getOrCreatePassengerInfo();
        makeOrderForm.orderTrace = formStore.getOrderTrace();
        makeOrderForm.institutionFlag = DNLHelper.getInstance().getInstitutionFlag();

        EstimatePrice estimate = formStore.getEstimatePrice();
        // The car-pool estimate replaces the main one whenever car-pool is shown, the same choice
        // validateOrderParams makes.
        if (FormStore.getInstance().isCarpoolShown()) estimate = FormStore.getInstance().getCarpoolEstimatePrice();
        if (estimate == null) {
            EsToastHelper.show(R.string.precalc_load_fail_message);
            makeOrderForm.isEstimateValid = false;
            return;
        } else {
            makeOrderForm.isEstimateValid = true;
        }
        makeOrderForm.payStyle = estimate.getPayStyle();
        makeOrderForm.carTypeId = formStore.getSelectedCarType().getCarTypeId();
        makeOrderForm.useCarType = formStore.getSelectedCarType().getUseCarType();
        makeOrderForm.estimateTraceId = formStore.getEstimateTraceId();
        makeOrderForm.priceAll = estimate.priceAll;
        makeOrderForm.distance = estimate.distance;
        makeOrderForm.sceneType = estimate.sceneType;
        // The md5 is copied only when the estimate carries a dynamic price object; otherwise an
        // empty string is sent.
        makeOrderForm.dynamicPriceMd5 = estimate.dynamicPrice != null ? estimate.dynamicPriceMd5 : "";

        makeOrderForm.estimateId = estimate.estimateId;
        makeOrderForm.countPriceType = estimate.countPriceType;
        makeOrderForm.levelType = estimate.levelType;
        if (estimate.payMethod != null) {
            makeOrderForm.reasonKey = estimate.payMethod.reasonKey;
        }
        // The end city name and second city id are set only when modify-any-car is available and
        // each value is non-empty.
        if (ModifyAnyCarTips.isModifyAnyCarAvailable()) {
            if (!TextUtils.isEmpty(formStore.getEndCityName())) {
                makeOrderForm.endCityName = formStore.getEndCityName();
            }
            if (!TextUtils.isEmpty(formStore.getCityId2())) {
                makeOrderForm.secondCityId = formStore.getCityId2();
            }
        }
        // For combo type 4, the pickup POI comes from the car-pool estimate when car-pool is
        // shown, else from the stored station info if present, and the passenger count is copied.
        makeOrderForm.comboType = estimate.comboType;
        // 拼车
        if (estimate.comboType == 4) {
            if (FormStore.getInstance().isCarpoolShown()) {
                makeOrderForm.carpoolPoiId = CarpoolHelper.getCarpoolPoiId(estimate);
            } else {
                ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
                if (carpoolStationInfo != null) {
                    makeOrderForm.carpoolPoiId = carpoolStationInfo.getPoiId();
                }
            }
            makeOrderForm.passengerCount = FormStore.getInstance().getPassengerCount();
        }

        // 请求车型2300拼车下单乘车人数为座位数
        if ("2300".equals(estimate.requireLevel) && estimate.anyCarInfo != null) {
            // For require level "2300" with any-car info, the chosen passenger count is used, or
            // the selected seat number when the count is zero or less. Example: count 0 with 2
            // seats selected sends 2; count 3 sends 3.
            int passengerCount = FormStore.getInstance().getPassengerCount();
            if (passengerCount <= 0) {
                passengerCount = EAnyCarEstimatedPrice.PriceSummaryUtils.getSelectedSeatNum(estimate.anyCarInfo);
            }
            makeOrderForm.passengerCount = passengerCount;
        }
        // 优惠券
        makeOrderForm.couponSecret = estimate.couponSecret;
        // 升舱
        if (estimate != null && estimate.upgradeRemind != null) {
            // Base price, type and combo type are copied only when non-empty; base level,
            // isUpgrade and upgradeBlock are always copied. isUpgrade 1 also sets the upgrade tag
            // and confirmation to "1".
            if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseCarTypePrice)) {
                makeOrderForm.baseCarTypePrice = estimate.upgradeRemind.mBaseCarTypePrice;
            }
            if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseCarType)) {
                makeOrderForm.baseCarType = estimate.upgradeRemind.mBaseCarType;
            }
            if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseUpgradeComboType)) {
                makeOrderForm.baseUpgradeComboType = estimate.upgradeRemind.mBaseUpgradeComboType;
            }
            makeOrderForm.baseLevelType = estimate.upgradeRemind.baseLevelType;
            makeOrderForm.isUpgrade = estimate.upgradeRemind.isUpgrade;
            if (estimate.upgradeRemind.isUpgrade == 1) {
                makeOrderForm.upgradeTag = "1";
                makeOrderForm.upgradeConfirmed = "1";
            }
            makeOrderForm.upgradeBlock = estimate.upgradeRemind.upgradeBlock;
        }
    }

    /**
     * Returns the creator from FormStore, creating and caching one the first time. The new creator
     * takes the nickname from the stored user info, or a default name when there is no user info
     * or the nickname is empty, and the stored phone.
     */
    private CreatorBean getOrCreatePassengerInfo() {
        CreatorBean passengerInfo = FormStore.getInstance().getCreatorBean();
        if (passengerInfo == null) {
            passengerInfo = new CreatorBean();
            final UserInfo userInfo = CarPreferences.getInstance3().getUserInfo();
            passengerInfo.name = (userInfo == null || TextUtils.isEmpty(userInfo.getNickname()) ? ResourceUtil.getString(R.string.default_passenger_name) : userInfo.getNickname());
            passengerInfo.phone = CarPreferences.getInstance3().getPhone();
            FormStore.getInstance().setCreatorBean(passengerInfo);
        }
        return passengerInfo;
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogUtils.dismissAll();
    }

    /**
     * Dialogs are dismissed whenever the page pauses, as in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DialogUtils.dismissAll();
    }

    @Override
    protected void onShow() {

    }


    @Override
    protected void onHide() {

    }

    /**
     * Builds the shared part of every estimate request from FormStore and the form version. The
     * three estimate methods then set oneConf and the luxury flag. Missing addresses, car type or
     * creator leave defaults instead of failing.
     */
    private DNL_ECarPriceRequestParam buildEstimateParam() {
        final FormStore formStore = FormStore.getInstance();
        DNL_ECarPriceRequestParam param = new DNL_ECarPriceRequestParam();
        param.institutionId = DnlFormStore.getVersion().getInstitutionId();
        param.useScene = DnlFormStore.getVersion().getRemark();
        param.institutionSource = DnlFormStore.getVersion().getInstitutionSource();
        param.requisitionID = FormStore.getInstance().getTipMessage();
        param.institutionFlag = DNLHelper.getInstance().getInstitutionFlag();

        // With no selected car type, 600 is sent. Ids 1401, 1500 and 1400 are all sent as 1000.
        // Example: selected id 1500 gives carid 1000, while selected id 800 stays 800.
        param.carid = formStore.getSelectedCarType() == null ? 600 : formStore.getSelectedCarType().getCarTypeId();
        if (param.carid == 1401 || param.carid == 1500 ||
                param.carid == 1400) {
            param.carid = 1000;
        }

        param.from = formStore.getFromAddress();
        param.to = formStore.getToAddress();
        param.cityid = formStore.getFromAddress() != null ? formStore.getFromAddress().getCityId() : "";
        // The city-car service type is sent as realtime; every other type is sent as resolved.
        int stid = formStore.resolveServiceType().mId;
        if (stid == ServiceType.CityCar.mId) stid = ServiceType.Realtime.mId;
        param.sertype = stid;
        param.ruleId = DnlFormStore.getVersion().getFormIdValue();
        // The phone-based fields are set only when a creator exists; the phone is sent encrypted
        // with encrypt_version 1.
        if (formStore.getCreatorBean() != null) {
            param.func = UserFuncConfig.getFunc(formStore.getCreatorBean().phone);
            // 用户手机号
            param.passengerPhone = PhoneUtils.encrypt(formStore.getCreatorBean().phone);
            // 手机加密
            param.encrypt_version = 1;
        }

        param.subUseCarSrv = String.valueOf(formStore.getTabType());
        // isRealtime is 1 when the current location is not in use and 0 when it is.
        param.isRealtime = !formStore.isUseCurrentLocation() ? 1 : 0;
        param.departtime = formStore.getDepartTime();
        param.cityOpenCar = buildCityOpenCarIds();
        param.oneConf = buildOneConf();
        param.multiRequireProduct = formStore.getStartCityName();
        param.preferred_route_id = formStore.getLastEstimateTime();
        return param;
    }

    /**
     * Unlike resetUpgradeState, this clears the flag and sets the remind to null unconditionally,
     * without touching popups.
     */
    private void clearUpgradeState() {
        FormStore.getInstance().setAirportCarpoolShown(false);
        FormStore.getInstance().setUpgradeRemind(null);
    }

    /**
     * Re-enables booking and realtime in FormStore. It is called after a non-prepay order succeeds
     * and on destroy.
     */
    private void setSubmitFlags() {
        FormStore.getInstance().setBookingEnabled(true);
        FormStore.getInstance().setRealtimeEnabled(true);
    }

    /**
     * 车型id列表，逗号分隔
     */
    private String buildCityOpenCarIds() {
        // Joins the valid car type ids with commas in list order. Example: ids 600, 1000 and 2300
        // give "600,1000,2300". A missing list model or an empty car list gives "".
        FormStore formStore = FormStore.getInstance();
        if (formStore.getValidCarTypeListModel() == null) {
            return "";
        }
        String cityOpenCar = "";
        List<CarTypeInfo> carTypeInfoList = formStore.getValidCarTypeListModel().getCarList();
        for (int i = 0; i < carTypeInfoList.size(); i++) {
            if (i == 0) {
                cityOpenCar = cityOpenCar + carTypeInfoList.get(i).getCarTypeId();
            } else {
                cityOpenCar = cityOpenCar + "," + carTypeInfoList.get(i).getCarTypeId();
            }
        }
        return cityOpenCar;
    }

    /**
     * Serialises the valid car types into a JSON array of require level, combo type, default flag,
     * use-car type and level type. Entries pass through a HashSet, so duplicates under CarTypeInfo
     * equality are dropped and output order follows the set, not the list. Type 600 with combo 4
     * is skipped when the exp pool flag is 0, and type 2300 is always skipped. Returns "" without
     * a list model and "[]" when nothing remains.
     */
    private String buildOneConf() {
        FormStore formStore = FormStore.getInstance();
        if (formStore.getValidCarTypeListModel() == null) {
            return "";
        }
        JSONArray jSONArray = new JSONArray();
        int isExpPool = CarPreferences.getInstance3().getExpPoolFlag();
        List<CarTypeInfo> carTypeInfoList = formStore.getValidCarTypeListModel().getCarList();
        Set<CarTypeInfo> carTypeInfoSet = new HashSet<>();
        for (int i = 0; i < carTypeInfoList.size(); i++) {
            carTypeInfoSet.add(carTypeInfoList.get(i));
        }

        for (CarTypeInfo temp : carTypeInfoSet) {
            if (isExpPool == 0 && temp.getCarTypeId() == 600 && temp.getComboType() == 4) continue;
            if (temp.getCarTypeId() == 2300) continue;
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("require_level", temp.getRequireLevel());
                jSONObject.put("combo_type", temp.getComboType());
                jSONObject.put("is_default", temp.getHasSelected());
                jSONObject.put("use_car_type", temp.getUseCarType());
                jSONObject.put("level_type", temp.getLevelType());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray.toString();
    }

    /**
     * 高级车型的数据处理
     */
    private String buildLuxuryOneConf() {
        // Builds the luxury conf from the sub car lists of special car levels, plus an upgrade
        // base car type, using the same filters and fields as buildOneConf. Returns "" without a
        // list model.
        FormStore formStore = FormStore.getInstance();
        if (formStore.getValidCarTypeListModel() == null) {
            return "";
        }
        JSONArray jSONArray = new JSONArray();
        int isExpPool = CarPreferences.getInstance3().getExpPoolFlag();
        List<CarTypeInfo> carTypeInfoList = formStore.getValidCarTypeListModel().getCarList();
        Set<CarTypeInfo> carTypeInfoSet = new HashSet<>();
        // 选出合法的子车列表
        for (int i = 0; i < carTypeInfoList.size(); i++) {
            CarTypeInfo tempCarType = carTypeInfoList.get(i);
            // requireLevel must parse as an int; parseInt throws on anything else, and nothing
            // here catches it.
            int carTypeId = Integer.parseInt(tempCarType.getRequireLevel());
            if (CarTypeChecker.isSpecialCarLevel(carTypeId) && tempCarType.getSubCarList() != null) {
                carTypeInfoSet.addAll(tempCarType.getSubCarList());
            }
        }
        // 处理升舱的基础车型
        final EstimatePrice estimate = FormStore.getInstance().getEstimatePrice();
        // When the main estimate is level "1000" with a base car type in its upgrade remind, the
        // first matching list entry is added. For base "600" it must match both require level and
        // combo type; for any other base, require level alone.
        if (estimate != null && "1000".equals(estimate.requireLevel) && estimate.upgradeRemind != null) {
            if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseCarType)) {
                for (int j = 0; j < carTypeInfoList.size(); j++) {
                    CarTypeInfo carTypeItem = carTypeInfoList.get(j);
                    if ("600".equals(estimate.upgradeRemind.mBaseCarType)) {
                        if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseUpgradeComboType)
                                && estimate.upgradeRemind.mBaseCarType.equals(carTypeItem.getRequireLevel())
                                && estimate.upgradeRemind.mBaseUpgradeComboType.equals(carTypeItem.getComboType() + "")) {
                            carTypeInfoSet.add(carTypeItem);
                            break;
                        }
                    } else if (estimate.upgradeRemind.mBaseCarType.equals(carTypeItem.getRequireLevel())) {
                        carTypeInfoSet.add(carTypeItem);
                        break;
                    }
                }
            }
        }

        // Same skip rules and fields as buildOneConf; the set also drops a base car type already
        // added as a sub car.
        for (CarTypeInfo temp : carTypeInfoSet) {
            if (isExpPool == 0 && temp.getCarTypeId() == 600 && temp.getComboType() == 4) continue;
            if (temp.getCarTypeId() == 2300) continue;
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("require_level", temp.getRequireLevel());
                jSONObject.put("combo_type", temp.getComboType());
                jSONObject.put("is_default", temp.getHasSelected());
                jSONObject.put("use_car_type", temp.getUseCarType());
                jSONObject.put("level_type", temp.getLevelType());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray.toString();
    }

    /**
     * Returns "" only for a null driver. Otherwise the array always starts with one entry for the
     * driver's require level, with combo 0, default 0, use-car type 5 and no level type. The
     * upgrade base car type, found by the same rule as in buildLuxuryOneConf, is appended as a
     * second entry when present.
     */
    private String buildLuxuryDriverCarJson(LuxuryDriverInfo ldInfo) {
        if (ldInfo == null) return "";

        JSONArray jSONArray = new JSONArray();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("require_level", ldInfo.getRequireLevel());
            jSONObject.put("combo_type", 0);
            jSONObject.put("is_default", 0);
            jSONObject.put("use_car_type", 5);
            jSONArray.put(jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FormStore.getInstance().getValidCarTypeListModel() == null) {
            return jSONArray.toString();
        }
        List<CarTypeInfo> carTypeInfoList = FormStore.getInstance().getValidCarTypeListModel().getCarList();
        CarTypeInfo upgradeCarType = null;
        final EstimatePrice estimate = FormStore.getInstance().getEstimatePrice();
        if (estimate != null && "1000".equals(estimate.requireLevel) && estimate.upgradeRemind != null) {
            if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseCarType)) {
                for (int j = 0; j < carTypeInfoList.size(); j++) {
                    CarTypeInfo carTypeItem = carTypeInfoList.get(j);
                    if ("600".equals(estimate.upgradeRemind.mBaseCarType)) {
                        if (!StringUtils2.isEmpty(estimate.upgradeRemind.mBaseUpgradeComboType)
                                && estimate.upgradeRemind.mBaseCarType.equals(carTypeItem.getRequireLevel())
                                && estimate.upgradeRemind.mBaseUpgradeComboType.equals(carTypeItem.getComboType() + "")) {
                            upgradeCarType = carTypeItem;
                            break;
                        }
                    } else if (estimate.upgradeRemind.mBaseCarType.equals(carTypeItem.getRequireLevel())) {
                        upgradeCarType = carTypeItem;
                        break;
                    }
                }

                if (upgradeCarType != null) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("require_level", upgradeCarType.getRequireLevel());
                        jSONObject.put("combo_type", upgradeCarType.getComboType());
                        jSONObject.put("is_default", upgradeCarType.getHasSelected());
                        jSONObject.put("use_car_type", upgradeCarType.getUseCarType());
                        jSONObject.put("level_type", upgradeCarType.getLevelType());
                        jSONArray.put(jSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jSONArray.toString();
    }

    /**
     * Creates the dialog only while the activity exists and is not finishing. A dialog already
     * showing is kept, so its message is not replaced.
     */
    public void showLoadingDialog(String message, boolean mayCancel) {
        if (loadingDialog != null && loadingDialog.isShowing()) return;

        if (pageParams != null && pageParams.getActivity() != null && !pageParams.getActivity().isFinishing()) {
            loadingDialog = new DialogHelper.DialogBuilder(pageParams.getActivity())
                    .setMessage(message)
                    .build();
            loadingDialog.setCancelable(mayCancel);
            loadingDialog.show();
        }
    }

    /**
     * The field is cleared only after a successful dismiss; if dismiss throws, the exception is
     * printed and the field is kept.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 800ms防抖动
     */
    private boolean isDuplicateSubmit() {
        // A call is a duplicate when the gap since the last accepted submit is strictly between 0
        // and 800 ms, and a rejected call does not move the timestamp. Example: last 10000; a call
        // at 10500 is rejected, one at 10900 is accepted and sets 10900. A gap of 0, or a negative
        // gap after a clock change, is accepted.
        long now = System.currentTimeMillis();
        long off = now - lastSubmitTime;
        if (0 < off && off < DEBOUNCE_INTERVAL) {
            return true;
        } else {
            lastSubmitTime = now;
            return false;
        }
    }

    /**
     * In the travel scene, a city that differs from the previous one while rules are not loaded
     * shows the loading item and requests a rule reload. Every other case shows the getting item
     * so car types are fetched again. A null previous city counts as different; the address must
     * have a city id, since equals is called on it.
     */
    private void onFromToAddressChanged(Address address, String lastCityId) {
        if (FormStore.getInstance().getSceneId() == SceneId.TRAVEL
                && !address.getCityId().equals(lastCityId)
                && !RuleStore.getInstance().isRulesLoaded()) {

            TraceLogger.log(TAG, "onFromToAddrChanged", "reload Rules...");
            //当选择不同的城市，需要重新拉取规则，车型显示区域显示加载
            publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_LOADING_ITEM);
            //同时通知规则重新加载
            post("event_rule_reload");
        } else {
            TraceLogger.log(TAG, "onFromToAddrChanged", "reload carTypes...");
            //车型显示区域显示正在加载中
            publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }
    }

    /**
     * The submit event runs the full makeOrder sequence.
     */
    BaseEventPublisher.b_2<BaseEventPublisher.a_2> makeOrderListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.a_2 data) {
            TraceLogger.log(TAG, "requestMakeOrderListener", "submit...");
            makeOrder();
        }
    };

    /**
     * Cancels the delayed estimate, then clears every stored estimate result before requesting, so
     * no old price can be submitted while the new one loads.
     */
    BaseEventPublisher.b_2<BaseEventPublisher.a_2> estimatePriceListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.a_2 data) {
            TraceLogger.log(TAG, "requestEstimatePrice", "startRequestEstimatePrice...");
            cancelDelayedEstimate();
            FormStore.getInstance().setEstimateResult(null);
            FormStore.getInstance().setEstimatePrice(null);
            FormStore.getInstance().setHiddenEstimatePrice(null);
            FormStore.getInstance().setPrimaryEstimateResult(null);
            FormStore.getInstance().setSecondaryEstimateResult(null);
            requestEstimatePrice();
        }
    };

    /**
     * Clears only the primary estimate result, then requests luxury car prices; the main estimate
     * stays in place.
     */
    BaseEventPublisher.b_2<BaseEventPublisher.a_2> luxuryCarListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.a_2 data) {
            TraceLogger.log(TAG, "luxuryCar", "requestLuxuryCarEstimatePrice...");
            FormStore.getInstance().setPrimaryEstimateResult(null);
            requestLuxuryCarEstimatePrice();
        }
    };

    /**
     * Clears the secondary estimate result and requests a price for the given driver; a null
     * driver stops after the clear.
     */
    BaseEventPublisher.b_2<LuxuryDriverInfo> luxuryDriverListener = new BaseEventPublisher.b_2<LuxuryDriverInfo>() {
        @Override
        public void onEvent(String key, LuxuryDriverInfo data) {
            TraceLogger.log(TAG, "luxuryDriver", "requestLuxuryDriverEstimatePrice...");
            FormStore.getInstance().setSecondaryEstimateResult(null);
            requestLuxuryDriverEstimatePrice(data);
        }
    };

    /**
     * Car type selection and car type failure both end in handleUpgradePriceResult, with true and
     * false respectively.
     */
    BaseEventPublisher.b_2<BaseEventPublisher.a_2> carTypeSelectListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.a_2 data) {
            handleUpgradePriceResult(true);
        }
    };

    BaseEventPublisher.b_2<BaseEventPublisher.a_2> carTypesFailListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.a_2 data) {
            handleUpgradePriceResult(false);//车型加载失败
        }
    };

    /**
     * A new pickup clears both estimate and car type state. The city comparison uses the previous
     * pickup city before it is replaced.
     */
    private final BaseEventPublisher.b_2<Address> fromAddressListener = new BaseEventPublisher.b_2<Address>() {
        @Override
        public void onEvent(String event, Address address) {
            if (address == null) {
                return;
            }
            FormStore.getInstance().clearEstimateState();
            FormStore.getInstance().clearCarTypeState();
            onFromToAddressChanged(address, fromCityId);
            fromCityId = address.getCityId();
        }
    };

    /**
     * A new destination clears only the estimate state; car types are kept.
     */
    private final BaseEventPublisher.b_2<Address> toAddressListener = new BaseEventPublisher.b_2<Address>() {
        @Override
        public void onEvent(String event, Address address) {
            if (address == null) {
                return;
            }
            FormStore.getInstance().clearEstimateState();
            onFromToAddressChanged(address, toCityId);
            toCityId = address.getCityId();
        }
    };

    @Override
    public void onOrderStatusChanged(ESOrderStatusChangedReq changedReq, Object... objects) {

    }

    /*************** 防抖 *****************/
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper when the delay set by the delayed-estimate event expires. It closes
     * the authentication waiting dialog and shows the car-type getting item.
     */
    private final Runnable delayedEstimateRunnable = new Runnable() {
        @Override
        public void run() {
            BaseEventPublisher.a().a("event_on_close_wait_authentication_pass_dialog");
            BaseEventPublisher.a().a("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }
    };
    /**
     * Each event restarts the timer: a pending run is removed and a new one is scheduled after the
     * given number of seconds, so 5 gives 5000 ms. The payload is unboxed, so it must not be null.
     */
    private final BaseEventPublisher.b_2<Integer> delayedEstimateListener = new BaseEventPublisher.b_2<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            mainHandler.removeCallbacks(delayedEstimateRunnable);
            mainHandler.postDelayed(delayedEstimateRunnable, integer * 1000L);
        }
    };

    /**
     * Reached through cancelDelayedEstimate, so estimate requests, order success and destroy all
     * stop a pending run.
     */
    private void cancelPendingTimeout() {
        mainHandler.removeCallbacks(delayedEstimateRunnable);
    }

    /**
     * Scans the dynamic price list of an estimate result and opens the plugin web page of the
     * first entry that needs one. At most one page opens per result, and the next foreground event
     * is ignored once before it opens.
     */
    private void handleDynamicPluginPage(ECarPriceRequestResult results) {
        if (results == null || results.data == null || results.data.priceInfo == null ||
                results.data.priceInfo.dynamicPrice == null)
            return;
        final int count = results.data.priceInfo.dynamicPrice.size();
        for (int i = 0; i < count; i++) {
            EstimatePrice estimatePrice = results.data.priceInfo.dynamicPrice.get(i);
            if (estimatePrice != null && estimatePrice.needShowPluginPageInfo()) {
                post("event_ignore_foreground_event_once");
                EsFusionWebActivity.launch(pageParams.getActivity(), estimatePrice.pluginPageInfo.url, "");
                break;
            }
        }
    }
}
