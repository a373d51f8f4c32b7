/*
 * Deprecated implementation of IDidiPayApi that turns each entry point into either an activity
 * launch or a model call. The wallet and credit-card entries copy or transform the caller's data
 * and hand it to their managers. Pay, sign and prePay build implicit intents restricted to the
 * caller's own package and start them for a result. The info, calculate, create, query and verify
 * calls build a new model per call and pass the callback straight through. The PayPal entries
 * fetch a signing URL first and open a web page only on success, while setEnv and putParam write
 * into the shared PaymentStore singleton.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.creditcard.open.CreditCardOpenManager;
import com.didi.payment.wallet.open.HomeDataManager;
import com.didi.payment.wallet.open.entity.ToastConfig;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.SystemUtil;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.sdk.payment.util.AreaUtil;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.SafeCollector;

import java.io.IOException;

@Deprecated
class DidiPayApiImpl implements IDidiPayApi {

    DidiPayApiImpl() {
        // Initialises the network URLs each time an instance is created, before any model call
        // below can use them.
        NetConstant.initUrl();
    }

    @Override
    public void wallet(Activity activity, DidiWalletData param) {
        // A null activity or null data is ignored silently: nothing opens and nothing is reported.
        if (activity == null || param == null) {
            return;
        }
        // Copies the caller's wallet data field by field into the manager's config type. A field
        // added on either side must be copied here and in the Fragment overload.
        ToastConfig config = new ToastConfig();
        config.token = param.token;
        config.appVersion = param.appVersion;
        config.lat = param.lat;
        config.lng = param.lng;
        config.dataType = param.dataType;
        config.openId = param.openId;
        config.daijiaPid = param.daijiaPid;
        config.daijiaToken = param.daijiaToken;
        config.imei = param.imei;
        config.suuid = param.suuid;
        config.cityId = param.cityId;
        HomeDataManager.getInstance().openWallet(activity, config);
    }

    @Override
    public void wallet(Fragment fragment, DidiWalletData param) {
        if (fragment == null || param == null) {
            return;
        }
        ToastConfig config = new ToastConfig();
        config.token = param.token;
        config.appVersion = param.appVersion;
        config.lat = param.lat;
        config.lng = param.lng;
        config.dataType = param.dataType;
        config.openId = param.openId;
        config.daijiaPid = param.daijiaPid;
        config.daijiaToken = param.daijiaToken;
        config.imei = param.imei;
        config.suuid = param.suuid;
        config.cityId = param.cityId;
        // The wallet opens against the fragment's host activity; that is the only difference from
        // the Activity overload.
        HomeDataManager.getInstance().openWallet(fragment.getActivity(), config);
    }

    @Override
    public void creditCard(Context context, DidiCreditCardData.Param param) {
        // A plain Context cannot receive an activity result, so this overload passes -1 as the
        // request code.
        CreditCardOpenManager.getInstance().openCreditCard(context, param.transform(), -1);
    }

    @Override
    public void creditCard(Activity activity, DidiCreditCardData.Param param, int requestCode) {
        CreditCardOpenManager.getInstance().openCreditCard(activity, param.transform(), requestCode);
    }

    @Override
    public void creditCard(androidx.fragment.app.Fragment fragment, DidiCreditCardData.Param param, int requestCode) {
        CreditCardOpenManager.getInstance().openCreditCard(fragment, param.transform(), requestCode);
    }

    @Override
    public void pay(Activity activity, DidiPayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // Writes the caller's device id into a process-wide static field. Every later pay or sign
        // call overwrites it.
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.pay");
        // The whole param object travels as one extra under "payParam", so its type must be
        // Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("payParam", param);
        // Restricting the intent to the caller's own package keeps the implicit action from
        // resolving to another app's activity.
        intent.setPackage(SafeCollector.getPackageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void pay(Fragment fragment, DidiPayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.pay");
        intent.putExtra("payParam", param);
        intent.setPackage(SafeCollector.getPackageName(fragment.getActivity()));
        // Starting from the fragment delivers the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sign(Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // Initialises the tracking and utility SDKs with the activity before the signing screen is
        // launched; pay does not do this step.
        OmegaSDK.init(activity);
        com.didi.sdk.util.SystemUtil.init(activity);

        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(SafeCollector.getPackageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sign(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        com.didi.sdk.util.SystemUtil.init(fragment.getActivity());

        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(SafeCollector.getPackageName(fragment.getActivity()));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void prePay(Activity activity, DidiPrepayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        OmegaSDK.init(activity);
        // setPackage returns the same intent, so the prepay intent is built and restricted to the
        // caller's package in one chain.
        activity.startActivityForResult(getPrePayIntent(param).setPackage(SafeCollector.getPackageName(activity)), requestCode);
    }

    @Override
    public void prePay(Fragment fragment, DidiPrepayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        fragment.startActivityForResult(getPrePayIntent(param).setPackage(SafeCollector.getPackageName(fragment.getActivity())), requestCode);
    }

    /**
     * Unlike pay and sign, which pass the whole param object, prepay flattens six fields into
     * separate extras. The receiving screen reads them by these keys.
     */
    private Intent getPrePayIntent(DidiPrepayData.Param param) {
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.prepay");
        intent.putExtra("token", param.token);
        intent.putExtra("businessId", param.businessId);
        intent.putExtra("cardType", param.cardType);
        intent.putExtra("tag", param.tag);
        intent.putExtra("comboType", param.comboType);
        intent.putExtra("sum", param.sum);
        return intent;
    }

    @Override
    public void getPaymentInfo(Context context, DidiPayData.Param param,
                               RpcService.Callback<RpcPayment> callback) {
        // Each call builds a new model bound to the given context, so nothing is cached between
        // calls; the callback gets the RPC outcome directly.
        PaymentModel paymentModel = new PaymentModel(context);
        paymentModel.getPaymentInfo(param, callback);
    }

    @Override
    public void payCalculate(Context context, DidiPayData.Param param, CalculationInfo calculationInfo,
                             RpcService.Callback<RpcPay> callback) {
        PaymentModel paymentModel = new PaymentModel(context);
        paymentModel.payCalculate(param, calculationInfo, callback);
    }

    @Override
    public void createPay(Context context, DidiPayData.Param param, PayInfo.Pay pay,
                          RpcService.Callback<RpcCreatePay> callback) {
        PaymentModel paymentModel = new PaymentModel(context);
        paymentModel.createPay(param, pay, callback);
    }

    @Override
    public void queryPay(Context context, DidiPayData.Param param, ResultCallback<RpcPayResult> callback) {
        PaymentModel paymentModel = new PaymentModel(context);
        paymentModel.queryPay(param, callback);
    }

    /**
     * 获取签约URL并打开 PayPal 页面
     */
    @Override
    public void paypal(final Activity activity, DIdiNoPasswordData.Param param, final int requestCode) {
        if (activity == null || param == null) {
            return;
        }

        // Requests signing data with code 152. Only a result with errno 0 opens the returned URL
        // in a web activity started for requestCode. Any other errno opens nothing and tells the
        // caller nothing, and an IO failure is only printed to standard output.
        NoPasswordModel noPasswordModel = new NoPasswordModel(activity);
        noPasswordModel.getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (result.errno == 0) {
                    BrowserUtil.startPaypalWebActivity(activity, "", result.newSginUrl, requestCode);
                }
            }

            @Override
            public void onFailure(IOException e) {
                System.out.println(e.toString());
            }
        });
    }

    private void requestPayPalUrl(final Activity activity, final DIdiNoPasswordData.Param param, final int requestCode) {
    }

    @Override
    public void paypal(androidx.fragment.app.Fragment fragment, DIdiNoPasswordData.Param param, final int requestCode) {
        // The callback below captures the fragment so that the web activity is started from it and
        // the result returns to that fragment.
        final androidx.fragment.app.Fragment frag = fragment;
        NoPasswordModel noPasswordModel = new NoPasswordModel(fragment.getActivity());
        noPasswordModel.getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (result.errno == 0) {
                    BrowserUtil.startPaypalWebActivity(frag, "", result.newSginUrl, requestCode);
                }
            }

            // Failures are dropped here without output, whereas the Activity overload prints them.
            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code, int requestCode, RpcService.Callback<RpcBase> callback) {

        // Only a null activity stops the call; param, code and requestCode pass to the model as
        // given.
        if (activity == null) {
            return;
        }
        NoPasswordModel model = new NoPasswordModel(activity);
        model.verify(param, code, requestCode, callback);

    }

    @Override
    public void verify(Context context, String payToken, String cardId, String verifyCode,
                       RpcService.Callback<RpcBase> callback) {
        // A null context returns without invoking the callback.
        if (context == null) {
            return;
        }
        CreditCardModel creditCardModel = new CreditCardModel(context);
        creditCardModel.verify(payToken,cardId,verifyCode,callback);
    }

    @Override
    public void setEnv(final boolean isOnline) {
        // Replaces any listener registered earlier. isTest returns the negation of the isOnline
        // value captured at this call, so setEnv(false) makes isTest return true.
        PaymentStore.getInstance().registerEnvListener(new PaymentListener() {
            @Override
            public boolean isTest() {
                return !isOnline;
            }
        });
    }

    @Override
    public void putParam(String key, Object value) {
        // Stored in the shared singleton map; a repeated key replaces the earlier value.
        PaymentStore.getInstance().putParam(key, value);
    }

    /**
     * Returns true only when the main wallet toggle allows it and one of two cases holds. For a
     * Chinese language, AreaUtil.isInTaiWan must be false for the start city; for any other
     * language, the English wallet toggle must also allow it. Example: main toggle on, Chinese
     * language, city outside that check, so the result is true.
     */
    private boolean isNewWallet(){
        boolean use = false;
        if (ApolloSdk.getToggle("wallet_new").allow()) { // 钱包主线总开关
            String lang = PayCommonParamsUtil.getInstance().getLang();
            int startCityId = PayCommonParamsUtil.getInstance().getStartCityId();
            if (AreaUtil.isChinese(lang)) { // 中文版
                if (!AreaUtil.isInTaiWan(startCityId)) {
                    // 非台湾
                    use =  true;
                }
            } else {  // 非中文版
                if (ApolloSdk.getToggle("english-version_nwallet").allow()) {
                    use = true;
                }
            }
        }
        return use;
    }

}
