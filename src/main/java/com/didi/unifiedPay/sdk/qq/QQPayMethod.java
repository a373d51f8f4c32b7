/*
 * Starts a QQ wallet payment from the prepay parameters in PrepayInfo.qqParams and passes QQ's
 * result back into the payment flow. checkDataValid rejects missing parameters, and
 * checkPaySupport then requires mobile QQ to be installed and to support the "pay" API. onPay
 * registers qqPayback with DIDIPay before it builds and sends a PayApi request. A success starts
 * the result-check alarm, a failure other than cancellation goes to mCallback, and removeListener
 * unregisters the callback.
 */
package com.didi.unifiedPay.sdk.qq;

import android.content.Context;

import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.util.TextUtil;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.QQPayModel;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayMethod<T extends PrepayInfo> extends PayMethod {

    private static final int QQ_CANCEL_CODE = -1;
    private static final String QQ_PAY_SCHEME_DATA_PRE = "qwalletpay";
    /**
     * Static, so every instance shares one counter, and each onPay call takes the next value.
     */
    private static int sPaySerial = 1;

    @Override
    protected <T> boolean checkDataValid(T trade_no) {
        PrepayInfo prepayInfo = (PrepayInfo) trade_no;
        if (prepayInfo == null || prepayInfo.qqParams == null) {
            return false;
        }
        return true;
    }

    @Override
    protected <T> boolean checkPaySupport(T trade_no) {
        // Dereferences qqParams without a null check, so it depends on checkDataValid having
        // rejected null prepay info or parameters first.
        QQPayModel params = ((PrepayInfo) trade_no).qqParams;
        return checkQQPaySupport(mActivity, params.appId);
    }


    private boolean checkQQPaySupport(Context context, String appId) {
        // Also records the app id in mAppId.
        this.mAppId = appId;
        IOpenApi api = getOpenApi(context, appId);
        boolean isQQInsall = api.isMobileQQInstalled();
        boolean isSupportApi = api.isMobileQQSupportApi("pay");

        return isQQInsall && isSupportApi;
    }


    @Override
    public boolean onPay(PrepayInfo prepayInfo) {
        boolean preCheck = super.onPay(prepayInfo);
        if (!preCheck) {
            return false;
        }

        addQQCallback(getAppId());

        QQPayModel qqPayModel = prepayInfo.qqParams;
        String token_id = qqPayModel.tokenId;
        String bargainor_id = qqPayModel.bargainorId;
        String sign = qqPayModel.sign;
        String nonce = qqPayModel.nonce;

        PayApi api = new PayApi();
        // If the server's app id is empty, api.appId keeps whatever PayApi holds by default.
        if (!TextUtil.isEmpty(qqPayModel.appId)) {
            api.appId = qqPayModel.appId;
        }
        // The first payment in a process sends "1", the next "2", and so on.
        api.serialNumber = (sPaySerial++) + "";

        // Scheme through which QQ returns the pay result to this app
        api.callbackScheme = QQ_PAY_SCHEME_DATA_PRE + api.appId;
        api.pubAcc = "";
        api.pubAccHint = "";
        api.nonce = nonce;
        api.tokenId = token_id;
        api.bargainorId = bargainor_id;
        api.sig = sign;
        api.sigType = "HMAC-SHA1";
        // Divides milliseconds to get whole seconds, for example 1700000000123 becomes 1700000000.
        api.timeStamp = System.currentTimeMillis() / 1000;
        // If the parameters fail validation, nothing is sent and false is returned, but the
        // callback registered above stays in place.
        if (api.checkParams()) {
            getOpenApi(mActivity, api.appId).execApi(api);
            return true;
        }

        return false;
    }

    private IOpenApi getOpenApi(Context context, String appId) {
        return OpenApiFactory.getInstance(context, appId);
    }


    private void addQQCallback(final String appId) {
        DIDIPay.getInstance().registerQQPayCallback(appId, qqPayback);
    }

    DIDIPay.PayCallback qqPayback = new DIDIPay.PayCallback() {
        @Override
        public void onSuccess() {
            initPayResultCheckAlarm();
        }

        @Override
        public void onFail(int payCode, String msg) {
            if (payCode != QQ_CANCEL_CODE) {
                // A user cancellation is not reported as a failure
                if (mCallback != null) {
                    mCallback.onPayFail(new PayError(5), msg);
                }
            }
        }
    };

    @Override
    public void removeListener() {
        super.removeListener();
        // Undoes the registration that onPay made through addQQCallback.
        DIDIPay.getInstance().unRegisterQQPayCallback();
    }
}
