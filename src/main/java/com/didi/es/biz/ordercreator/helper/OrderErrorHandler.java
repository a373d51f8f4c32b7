/*
 * Turns a failed order-creation result into a follow-up for the user: handleMakeOrderError picks a
 * dialog by the result's error code. Several confirm buttons chain into further steps: the payment
 * verify dialog in showWeixinUnbindVerify, a routed page, a custom URI, or a network lookup that
 * may open a web activity. A null activity or a null result does nothing. No state is shared
 * between calls, because each dialog keeps what it needs in its own listener.
 */
package com.didi.es.biz.ordercreator.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.common.home.v3.home.comIBM.view.IBMFusionActivity;
import com.didi.es.biz.common.home.v3.home.homefragment.model.IBMIdentificationModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EMakeOrderCommonAlertInfo;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.payment.auth.open.AuthServiceFactory;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public class OrderErrorHandler {

    public static void handleMakeOrderError(final Activity activity, EMakeOrderModel result) {
        if (null == activity || null == result) {
            return;
        }
        // Only the error code picks the branch. errmsg supplies most of the dialog text, and any
        // code not listed falls to the titled default dialog.
        final int errno = result.getErrcode();

        // The whole result is logged before branching, so every path, including the default,
        // leaves a trace.
        TraceLogger.log("OrderLogicHelper", "ErrorLogicJump", "result=" + result);
        switch (errno) {
            case 3001:
                DialogHelper.showIconDialog(CommonDialog.IconType.INFO, result.getErrmsg(),
                        ResourceUtil.getString(R.string.pay_failure_i_know), null, false, null);
                break;
            case 3002:
                // This code opens the verify dialog directly, while code 15002 reaches the same
                // dialog only after the user confirms.
                showWeixinUnbindVerify(activity, result);
                break;
            case 3003:
                DialogHelper.showIconDialog(CommonDialog.IconType.INFO, result.getErrmsg(),
                        ResourceUtil.getString(R.string.alert_ok), ResourceUtil.getString(R.string.alert_cancel), false, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                Router router = Router.getInstance();
                                // Only the confirm button navigates, by route name.
                                router.build("travelTripManagerPage").navigate();
                            }
                        });
                break;
            case 1717:
                final EMakeOrderCommonAlertInfo alertInfo = result.getAlertInfo();
                if (null == alertInfo) {
                    // Without alert info nothing is shown; this returns from the whole method
                    // instead of breaking out of the switch.
                    return;
                }
                CommonDialog.ButtonClickListener buttonClickListener = new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        String detailUrl = alertInfo.getDetail_url();
                        // Confirm follows detail_url only when it is non-empty.
                        if (!TextUtils.isEmpty(detailUrl)) {
                            CustomUriUtil.handleCustomUri(activity, detailUrl);
                        }
                    }
                };
                // With a title, the titled dialog gets the cancel text on the left and the confirm
                // text on the right. Without a title, the icon dialog swaps them and puts the
                // confirm text first. In both cases an empty button title becomes null, and the
                // same listener is attached.
                if (!StringUtils2.isEmpty(alertInfo.getTitle())) {
                    String left = TextUtils.isEmpty(alertInfo.getCancel_btn_title()) ? null : alertInfo.getCancel_btn_title();
                    String right = TextUtils.isEmpty(alertInfo.getConfirm_btn_title()) ? null : alertInfo.getConfirm_btn_title();
                    DialogHelper.showTitleDialog(alertInfo.getTitle(), alertInfo.getContent(),
                            left, right, false,
                            buttonClickListener);
                } else {
                    String left = TextUtils.isEmpty(alertInfo.getConfirm_btn_title()) ? null : alertInfo.getConfirm_btn_title();
                    String right = TextUtils.isEmpty(alertInfo.getCancel_btn_title()) ? null : alertInfo.getCancel_btn_title();
                    DialogHelper.showIconDialog(CommonDialog.IconType.INFO, alertInfo.getContent(),
                            left, right, false,
                            buttonClickListener);
                }
                break;
            case 1701:
                DialogHelper.showIconDialog(CommonDialog.IconType.INFO, result.getErrmsg(),
                        ResourceUtil.getString(R.string.dialog_btn_i_know), null, false, null);
                break;
            case 15002:
                // The positive button offers binding, and only it leads on to the verify dialog.
                DialogHelper.showIconDialog(CommonDialog.IconType.INFO, result.getErrmsg(),
                        ResourceUtil.getString(R.string.coupon_to_bind_weixin),
                        ResourceUtil.getString(R.string.coupon_not_use), false, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                showWeixinUnbindVerify(activity, result);
                            }
                        });
                break;
            case 60004:
                DialogHelper.showMessageDialog(result.getErrmsg(), ResourceUtil.getString(R.string.ibm_main_to_identity),
                        ResourceUtil.getString(R.string.cancel), false, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                // Confirm starts an asynchronous identification lookup. The page
                                // opens only on success with a non-null model whose isEffective is
                                // 0; failures and errors are only logged.
                                new BannerService().getIbmIdentification(new int[0]).enqueue(new HttpCallback2<IBMIdentificationModel>() {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }

                                    @Override
                                    public void onSuccess(IBMIdentificationModel model) {
                                        if (null != model && model.isEffective == 0) {
                                            // The dialer is prepared with the application context
                                            // before the web activity starts with the model's url.
                                            PhoneDialer.prepare(activity.getApplicationContext());
                                            IBMFusionActivity.start(activity, model.url);
                                        }
                                    }

                                    @Override
                                    public void onFailure(IBMIdentificationModel model) {
                                        super.onFailure(model);
                                        TraceLogger.log("OrderLogicHelper", "ErrorLogicJump", "ERROR_IBM_IDENTIFY onFailure result=" + model);
                                    }

                                    @Override
                                    public void onError(IBMIdentificationModel model) {
                                        super.onError(model);
                                        TraceLogger.log("OrderLogicHelper", "ErrorLogicJump", "ERROR_IBM_IDENTIFY onError result=" + model);
                                    }
                                }, true);
                            }
                        });
                break;
            default:
                // Fallback for any unlisted code: a fixed title, the server's message and only a
                // right-hand button, with no listener.
                DialogHelper.showTitleDialog(ResourceUtil.getString(R.string.make_order_err_title),
                        result.getErrmsg(),
                        null, ResourceUtil.getString(R.string.dialog_btn_i_know), false, null);
        }
    }

    /**
     * Opens the payment verify dialog with a fixed product line and project name. Both callbacks
     * only log the channel and code, so the outcome never returns to the order flow.
     */
    public static void showWeixinUnbindVerify(final Activity activity, BaseResult result) {
        VerifyParam param = new VerifyParam();
        param.productLine = 272;
        param.projectName = ProjectName.DIENTERPRISE;

        AuthServiceFactory.getInstance().showVerifyDialog(activity, param, new AuthVerifyCallback() {
            @Override
            public void onSuccess(int channelId, String authCode) {
                TraceLogger.log("OrderLogicHelper", "onUnBindWeixinPay", "showVerifyDialog onSuccess channelId="
                        + channelId + ",authCode=" + authCode);
            }

            @Override
            public void onFailure(int channelId, int errorCode) {
                TraceLogger.log("OrderLogicHelper", "onUnBindWeixinPay", "showVerifyDialog onFailure channelId="
                        + channelId + ",errCode=" + errorCode);
            }
        });
    }

    public static void showErrorDialog(Activity activity, String msg) {

        // Shows msg with a single confirm button and no listener, tied to the given activity.
        DialogHelper.showActivityDialog(activity, msg, ResourceUtil.getString(R.string.pay_failure_i_know), true, null);
    }
}
