/*
 * Submits the order from the confirm screen and acts on the server's answer. execute needs a
 * loaded estimate and blocks repeat taps, then builds the request parameters and sends them
 * through the lazily created orderService, with a loading dialog that the finish handlers dismiss.
 * If the order succeeds, a prepay order goes to a pre-payment event; any other order has its
 * details fetched and the next page opened. If it fails, the error code picks a dialog, page,
 * event or estimate refresh. Several dialog callbacks call execute again, so one user action can
 * lead to repeated submissions until the server accepts one.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ActivityAnimation;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.orderrecover.OrderRecoverPresenter;
import com.didi.es.biz.ordercreator.helper.OrderErrorHandler;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compPassengerForbid.page.PassengerForbidActivity;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.orderflow.page.h5.RecordingAuthorizationActivity;
import com.didi.es.orderflow.page.payconfirm.PersionalPayConfirmDialogFragment;
import com.didi.es.orderflow.page.safety.AddEmergencyContactDialogFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.toggle.AbTestConfig;
import com.didi.es.psngr.esbase.callback.ThingListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.es.travel.core.order.response.PayRemind;
import com.didi.es.v6.store.EstimateStore;
import com.didi.es.v6.confirm.comp.comEstimate.payTag.EstimateTracker;
import com.didi.es.v6.confirm.comp.comSendOrder.impl.SendOrderPresenterImpl;
import com.didi.es.v6.confirm.comp.comSendOrder.model.SendOrderParamBean;
import com.didi.es.v6.confirm.comp.comSendOrder.model.SendOrderParamBuilder;
import com.didi.sdk.util.ToastHelper;

/**
 * Keeps the view and host component for its whole life; orderId is overwritten by each successful
 * submit.
 */
public class SendOrderPresenter extends SendOrderAction {
    /**
     * Created on the first submit and reused after that.
     */
    private BannerService orderService;
    private String orderId;

    private ComponentContext host;
    private SendOrderPresenterImpl view;
    /**
     * The window is 800 ms, and lastSubmitTime is static, so every instance of this presenter
     * shares one throttle.
     */
    private static final long MIN_SUBMIT_INTERVAL = 800;
    private static long lastSubmitTime;

    public SendOrderPresenter(SendOrderPresenterImpl view, ComponentContext host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void execute(final Activity activity) {
        // Runs before the duplicate check, so a try that stops here does not update
        // lastSubmitTime.
        if (EstimateStore.getInstance().estimateResult == null){
            EsToastHelper.showToast(R.string.precalc_load_fail_message);
            return;
        }
        // This check also records the time when it lets the call through, so it must run exactly
        // once per real attempt.
        if (isDuplicateSubmit()) {
            return;
        }

        // Parameters are read from the shared stores each time, so a resubmit after a dialog picks
        // up values that dialog changed, such as the traffic note.
        final SendOrderParamBean paramBean = SendOrderParamBuilder.build();

        EstimateTracker.trackSubmit();
        if (orderService == null) {
            orderService = new BannerService();
        }
        orderService.getService().requestMakeOrder(paramBean, false, new HttpCallback2<EMakeOrderModel>() {
            @Override
            public void onStart() {
                // Stops a second loading dialog stacking on one that is already open, for example
                // when a dialog callback resubmits.
                if(!DialogHelper.isShowing()) {
                    DialogHelper.showLoading(activity, R.string.send_order_loading, false);
                }
            }

            public void onSuccess(EMakeOrderModel result) {
                logger.info("makeOrder.OnSuccess result=%s", result);
                CarPreferences.getInstance3().setEsMakeOrderSuccessTime(System.currentTimeMillis());
                clearAuthEvents();
                // Saves the selection that was just ordered.
                ConfigManager.recordSelection(paramBean.car_selection, paramBean.combo_type, 0);
                // Only the value 1 takes the prepay path; any other value stores the id and loads
                // the order details.
                if (result.getIsPrepayOrder() == 1) {
                    orderId = result.getOrderId();
                    DialogHelper.dismissLoading();
                    onMakeOrderSuccess(result);
                } else {
                    orderId = result.getOrderId();
                    OrderStore.getInstance().setOrderId(orderId);
                    reloadOrderInfo(orderId);

                    // Once the estimate is cleared, a later execute stops at the estimate check
                    // until a new estimate arrives.
                    EstimateStore.getInstance().clearEstimate();
                }
                // Values "0", "1" and "2" each log their own monitor event; any other value logs
                // nothing.
                if (paramBean.settlement_type.equals("0")) {
                    RoadMonitor.getInstance().logEvent(orderId, "MAKE_ORDER_COMPANY_PAY");
                } else if (paramBean.settlement_type.equals("1")) {
                    RoadMonitor.getInstance().logEvent(orderId, "MAKE_ORDER_PERSONAL_PAY");
                } else if (paramBean.settlement_type.equals("2")) {
                    RoadMonitor.getInstance().logEvent(orderId, "MAKE_ORDER_MIX_PAY");
                }
            }

            @Override
            public void onFailure(EMakeOrderModel result) {
                // onFailure leads to the timeout toast, while onError leads to the error-code
                // switch below.
                onMakeOrderTimeout(result);
            }

            @Override
            public void onError(EMakeOrderModel result) {
                onMakeOrderFailure(result);
            }

            @Override
            public void onFinish(EMakeOrderModel result) {
                onMakeOrderFinally(result);
            }

            private void onMakeOrderFailure(EMakeOrderModel result) {
                // Any code not listed below goes to OrderErrorHandler.
                final int errcode = result.getErrcode();
                logger.error("makeOrder.onError result=%s", result);
                switch (errcode) {
                    // Pay style changed or order rejected: confirm personal pay or show the error
                    case 1669:
                    case 1685:
                    case 1686:
                    case 1691:
                    case 1692:
                    case 1693: {
                        // Order mark "1" sets the traffic note and shows the personal pay dialog
                        // with remind false, so confirming sets the note again and resubmits. Any
                        // other mark shows the server message in an alert.
                        if (result.getOrderMark() != null && result.getOrderMark().equals("1")) {
                            FormStore.getInstance().setTrafficNote("1");
                            // The title, message and url are copied from the server's remind; if
                            // that is null, the dialog gets an empty EPayRemind.
                            EPayRemind payRemind = new EPayRemind();
                            PayRemind remind = result.getPayRemind();
                            if(remind != null) {
                                payRemind.title = remind.title;
                                payRemind.message = remind.message;
                                payRemind.url = remind.url;
                            }
                            showPersonalPayDialog(activity, payRemind, false);
                            BaseEventPublisher.getPublisher().publish("event_on_pay_style_chnage");
                        }
                        else {
                            DialogHelper.showAlert(ResourceUtil.getString(R.string.make_order_err_title), result.getErrmsg(), null,
                                    ResourceUtil.getString(R.string.dialog_btn_i_know), false, null);
                        }
                        break;
                    }

                    case 3006:
                        final String errMsg = result.getErrmsg();
                        // When errmsg is empty, a local message is shown in its place.
                        DialogHelper.showAlert(
                                ResourceUtil.getString(R.string.make_order_err_title),
                                TextUtils.isEmpty(errMsg) ? ResourceUtil
                                        .getString(R.string.dialog_makeorder_user_invalid_msg) : errMsg,
                                null,
                                ResourceUtil.getString(R.string.dialog_btn_i_know), false, null);
                        break;

                    case 10015:
                        // Only asks for a new estimate and shows nothing.
                        BaseEventPublisher.getPublisher().publish("get_estimate");
                        break;

                    case 1718:
                        // Shows the server message first, then asks for a new estimate.
                        EsToastHelper.showErrorToast(result.getErrmsg());
                        BaseEventPublisher.getPublisher().publish("get_estimate");
                        break;

                    case 3001:
                    case 3003:
                        // The recover presenter is built on the host context, and its listener
                        // reloads the estimate once it dispatches.
                        OrderRecoverPresenter orderRecoverPresenter = new OrderRecoverPresenter(host.context, null);
                        orderRecoverPresenter.updateState(true, 1);
                        orderRecoverPresenter.dispatchEvent(new ThingListener() {
                            @Override
                            public Object doThing(Object object) {
                                view.reloadEstimate();
                                return null;
                            }
                        });
                        break;


                    // Budget center note is required
                    case 1697:
                    case 1703:
                        // The toggle chooses between an in-app page with a slide animation and an
                        // activity started for a result, whose request code comes from
                        // view.getRequestCode(100).
                        if (AbTestConfig.isEnabled("es_remark_budget_center_toggle")) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);

                            ActivityAnimation animation = new ActivityAnimation(R.anim.slide_in, 0, 0, R.anim.slide_back_out);
                            view.startPageWithAnimation(1038,
                                    bundle, animation);
                        } else {
                            BudgetCenterNoteActivity.launch(host.getFragment(),
                                    view.getRequestCode(100));
                        }
                        break;

                    // Builds the same remind as above but passes remind true, so confirming
                    // resubmits without setting the traffic note.
                    case 1704: {
                        EPayRemind payRemind = new EPayRemind();
                        PayRemind remind = result.getPayRemind();
                        if(remind != null) {
                            payRemind.title = remind.title;
                            payRemind.message = remind.message;
                            payRemind.url = remind.url;
                        }
                        showPersonalPayDialog(activity, payRemind, true);
                        break;
                    }

                    case 1713: {
                        // After a contact is added, the dialog closes and execute runs again; the
                        // throttle blocks that only if it falls within 800 ms of the last accepted
                        // attempt.
                        final AddEmergencyContactDialogFragment fragment = new AddEmergencyContactDialogFragment();
                        fragment.setCallback(new AddEmergencyContactDialogFragment.Callback() {
                            @Override public void onContactAdded() {
                                fragment.dismiss();
                                execute(activity);
                            }
                        });
                        fragment.show(host.getFragment().getFragmentManager(), "addEmergencyContactFragement");
                        break;
                    }

                    // Opens the detail page sent by the server
                    case 1714:
                    {
                        // Type 1 opens a web page, type 2 opens the forbid page, and any other
                        // type opens the recording authorization page; an empty url opens nothing.
                        if(result != null) {
                            String url = result.getDetailUrl();
                            int type = result.getType();
                            if(!TextUtils.isEmpty(url)){
                                if(type == 1){
                                    EsWebModel esWebModel = new EsWebModel();
                                    esWebModel.url = url;
                                    EsFusionWebActivity.launch(host.getActivity(), esWebModel);
                                }
                                else if(type == 2) {
                                    String name = StringUtils2.isEmpty(result.getName()) ? ResourceUtil.getString(R.string.passenger_ban_details) : result.getName();
                                    // Adds the stored token to the url as the token query
                                    // parameter.
                                    final String passDetailUrl = url + "?token=" + CarPreferences.getInstance3().getToken();
                                    PassengerForbidActivity.launch(host.getActivity(), passDetailUrl, name);
                                }
                                else {
                                    RecordingAuthorizationActivity.launch(host.getActivity(), url);
                                }
                                // Published only when a page was actually launched.
                                view.publishEvent("event_ignore_foreground_event_once");
                            }
                        }
                        break;
                    }

                    default: {
                        OrderErrorHandler.handleMakeOrderError(host.getActivity(), result);
                    }
                }
            }

            public void onMakeOrderTimeout(EMakeOrderModel result) {
                // The base failure handling runs before the timeout toast.
                super.onFailure(result);
                EsToastHelper.showToast(R.string.http_errmsg_network_timeout);
            }

            public void onMakeOrderFinally(EMakeOrderModel result) {
                // The base finish runs first, then tracking, then the loading dialog is dismissed.
                super.onFinish(result);
                EstimateTracker.trackMakeOrderFinally(result);
                DialogHelper.dismissLoading();
            }

        });
    }

    /**
     * Fetches the new order's details, stores them, and opens the page whose code is read from the
     * stored notice code.
     */
    private void reloadOrderInfo(final String orderId) {
        OrderAgentService.getInstance().queryOrderInfo(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel result) {
                if (result == null) return;
                logger.info("makeOrder.reloadOrderInfo.onSuccess result=%s", result);
                OrderStore.getInstance().setOrderInfo(result);
                // Replaces the id stored in onSuccess with the id from the order detail.
                OrderStore.getInstance().setOrderId(result.getOrderDetail().getOrderId());

                Bundle bundle = new Bundle();
                bundle.putString("oid", OrderStore.getInstance().getOrderId2());
                bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                int code = CarPreferences.getInstance3().getNoticeCode();
                // Code 10055 turns the flag to false; every other code leaves it true.
                if(code == 10055) {
                    bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false);
                }
                // The confirm map scene is cancelled before the next page starts.
                BaseEventPublisher.getPublisher().publish("mapscene_cancel_confirmscene");
                view.startPage(code, bundle);
            }

            @Override
            public void onFailure(EOrderInfoModel result) {
                super.onFailure(result);
                logger.error("makeOrder.reloadOrderInfo.onFailure result=%s", result);
                // Falls back to the timeout message when result is null or has no errmsg. The
                // estimate is reloaded afterwards because onSuccess cleared it, and execute
                // refuses to run without one.
                ToastHelper.showLongInfo(ActivityTracker.getInstance().getCurrentActivity(),
                        (result == null || TextUtils.isEmpty(result.getErrmsg())) ? ResourceUtil.getString(R.string.http_errmsg_network_timeout) : result.getErrmsg());
                view.reloadEstimate();
            }

            @Override
            public void onError(EOrderInfoModel result) {
                super.onError(result);
                // Errors reuse the failure path, so they get the same toast and estimate reload;
                // super.onFailure also runs after super.onError.
                onFailure(result);
            }

            @Override
            public void onFinish(EOrderInfoModel result) {
                // Dismisses loading without calling the base onFinish.
                DialogHelper.dismissLoading();
            }
        });
    }

    /**
     * Whatever remind is, confirming always resubmits with the captured activity; remind false
     * also sets the traffic note to "1" before resubmitting.
     */
    private void showPersonalPayDialog(Activity activity, EPayRemind payRemind, final boolean remind) {
        final PersionalPayConfirmDialogFragment fragment = new PersionalPayConfirmDialogFragment();
        fragment.setRemind(payRemind);
        fragment.setCallback(new PersionalPayConfirmDialogFragment.Callback() {
            @Override public void onConfirm() {
                FormStore formStore = FormStore.getInstance();
                if(!remind) {
                    formStore.setTrafficNote("1");
                }
                execute(activity);
            }
        });
        fragment.show(host.getFragment().getFragmentManager(), "personal_pay_dialog_fragment");
    }

    private void onMakeOrderSuccess(EMakeOrderModel result) {
        OrderPrePaymentInfo prePaymentInfo = new OrderPrePaymentInfo();
        // Collects the prepayment, out trade id, trace id and order id into one object for the
        // pre-payment event.
        prePaymentInfo.fill(result.getPrePayment(), result.getOutTradeId(), result.getPneworderTraceId(), result.getOrderId());
        BaseEventPublisher.getPublisher().publish("event_start_pre_payment", prePaymentInfo);
    }

    /**
     * Runs on every successful order, prepay or not.
     */
    private void clearAuthEvents() {
        view.publishEvent(
                "event_on_cancel_time_set_authentication_result");
        view.publishEvent(
                "event_on_close_wait_authentication_pass_dialog");
    }

    // Treats a second submit within MIN_SUBMIT_INTERVAL ms as a duplicate
    private boolean isDuplicateSubmit() {
        // Example: with lastSubmitTime 1000, a call at 1500 gives 500 < 800 and is a duplicate,
        // and the time is not updated; a call at 1900 gives 900 ≥ 800, is accepted and sets
        // lastSubmitTime to 1900.
        long now = System.currentTimeMillis();
        if(now - lastSubmitTime < MIN_SUBMIT_INTERVAL) {
            return true;
        }
        lastSubmitTime = now;
        return false;
    }
}
