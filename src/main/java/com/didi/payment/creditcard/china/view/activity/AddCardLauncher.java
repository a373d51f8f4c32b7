/*
 * Opens the credit-card binding page from an Activity or Fragment after fetching a sign
 * configuration from the server. launch hands off to fetchConfigAndLaunch. That method copies the
 * caller's parameters into an AddCardActivityParam and requests the config. If the request fails,
 * the page still opens without the config fields. On success the config is merged in. When the
 * caller asked for the bind result to be queried, pollResultAndRoute routes to the add-card page,
 * the success page or a toast; otherwise the add-card page opens directly.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.PayToastUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.config.CardConfig;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.AddCardRpcClient;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class AddCardLauncher {
    /**
     * <p>
     *     跳转绑卡页
     * </p>
     *
     * @param source 跳转来源 Activity or Fragment
     * @param requestCode 请求码
     * @param param 加卡参数
     */
    public static void launch(Object source, int requestCode, DidiAddCardData.Param param) {
        AddCardLauncher.fetchConfigAndLaunch(source, requestCode, param);
    }

    private static void fetchConfigAndLaunch(final Object source, final int requestCode, final DidiAddCardData.Param param) {
        // The source may be a Context (an Activity included) or a Fragment. Any other object, a
        // detached Fragment or a null param ends the launch with no visible effect.
        final Context context = resolveContext(source);
        if (context == null || param == null) {
            return;
        }

        final AddCardActivityParam activityParam = new AddCardActivityParam();
        activityParam.isNeedQueryResult = param.isNeedQueryResult;
        activityParam.bindType = param.bindType;
        activityParam.orderId = param.orderId;
        activityParam.productLine = param.productLine;
        activityParam.isSignAfterOrder = param.isSignAfterOrder;
        activityParam.domain = param.domain;
        activityParam.protocolUrl = param.protocolUrl;

        String baseUrl = CardConfig.getBaseUrlForMode(context, param.domain);
        // A base URL containing "global" forces channel 150. This writes into the caller's own
        // param object, so the change stays on it after this call.
        if (baseUrl.contains("global")) {
            // 海外环境需要设置其特殊的 channel
            param.channelId = 150;
        }

        AddCardRpcClient client = new AddCardRpcClient(context, baseUrl, param.channelId);
        client.requestSignConfig(new RpcService.Callback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig config) {
                handleConfig(config);
            }

            @Override
            public void onFailure(IOException e) {
                // A failed config request does not block binding: the page opens with only the
                // caller's fields, and the config-derived fields keep their defaults.
                startAddCardActivity(source, requestCode, activityParam);
            }

            void handleConfig(SignConfig config) {
                // 1. 先配置 SignConfig 到参数
                activityParam.apolloName = config.validator_name;
                activityParam.noticeMsg = config.notice_msg;
                // Flags arrive as integers and only exactly 1 enables a feature, so 0, 2 or any
                // other value leaves it off.
                activityParam.isSupportOcr = config.ocr_flag == 1;
                activityParam.isSupportOcrVerify = config.ocr_verify_flag == 1;
                activityParam.safeMsg = config.safe_tips;
                activityParam.vendorType = config.vendor_type;
                activityParam.topTipsMsg = config.top_tips_msg;
                // 2. 如果是接入方需要查询绑卡结果，则直接查询
                if (param.isNeedQueryResult) {
                    // From here on the resolved Context is passed instead of source. For a
                    // Fragment source the add-card page therefore starts only if that Fragment's
                    // Context is an Activity, and the result goes to that Activity.
                    pollResultAndRoute(context, requestCode, activityParam);
                } else {
                    // 3. 跳转绑卡页面
                    startAddCardActivity(source, requestCode, activityParam);
                }
            }
        });
    }

    private static void pollResultAndRoute(
            final Context context,
            final int requestCode,
            final AddCardActivityParam activityParam
    ) {
        String baseUrl = CardConfig.getBaseUrlForMode(context, activityParam.domain);
        // vendorType 为 master 时使用 192 渠道，否则使用 150
        int channelId = "master".equals(activityParam.vendorType) ? 192 : 150;
        AddCardRpcClient client = new AddCardRpcClient(context, baseUrl, channelId);
        client.queryBindResult(1, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult pollResult) {
                handlePollResult(pollResult);
            }

            @Override
            public void onFailure(IOException e) {
                PayToastUtil.showToast(context, R.string.one_payment_creditcard_network_fail);
            }

            void handlePollResult(PollResult pollResult) {
                // A null result is treated the same as a network failure: a toast is shown and no
                // page opens.
                if (pollResult == null) {
                    PayToastUtil.showToast(context, R.string.one_payment_creditcard_network_fail);
                    return;
                }

                // 0、2：进入绑卡页；1、4：进入绑卡成功页；其他：提示 hintMsg
                switch (pollResult.status) {
                    case 0:
                    case 2:
                        startAddCardActivity(context, requestCode, activityParam);
                        break;
                    case 1:
                    case 4:
                        startSuccessActivity(context);
                        break;
                    default:
                        PayToastUtil.showToast(context, pollResult.hintMsg);
                        break;
                }
            }
        });
    }

    /**
     * Only Activity and Fragment targets start the page; any other object is ignored. The request
     * code lets the caller's onActivityResult receive the outcome.
     */
    private static void startAddCardActivity(Object target, int requestCode, AddCardActivityParam param) {
        if (target == null) {
            return;
        }

        Intent addIntent = new Intent();
        addIntent.putExtra("credit_card_param", param);
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            addIntent.setClass(activity, CreditCardAddActivity.class);
            activity.startActivityForResult(addIntent, requestCode);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            // A Fragment not attached to a host has no Context, so nothing is started.
            if (fragment.getContext() == null) {
                return;
            }
            addIntent.setClass(fragment.getContext(), CreditCardAddActivity.class);
            fragment.startActivityForResult(addIntent, requestCode);
        }
    }

    private static void startSuccessActivity(Context context) {
        if (context == null) {
            return;
        }

        Intent successIntent = new Intent(context, CreditCardAddSuccessActivity.class);
        // The success page is started without a request code, so no result returns to the caller.
        context.startActivity(successIntent);
    }

    private static Context resolveContext(Object source) {
        if (source instanceof Context) {
            // An Activity is a Context, so it is returned by this branch.
            return (Context) source;
        } else if (source instanceof Fragment) {
            return ((Fragment)source).getContext();
        }

        return null;
    }
}
