/*
 * Sends the unified pay calls as form-encoded POSTs and keeps the user's current payment choices
 * between calls. getPayInfo and changePayInfo pass each parsed PayInfo to interceptPayInfo, which
 * rewrites the selected coupon, monthly card, deduction flag, pay type and channel list. The
 * change* setters adjust the same fields, and prepay and changePayInfo read them back into their
 * requests under the instance lock. init must run before any request, because it creates the
 * Helper, Config and HTTP client. Each sent call goes from request to createAndPostRequest to an
 * RPC callback that unwraps the errno/data envelope and reaches the caller on the UI thread unless
 * onDestroy has run.
 */
package com.didi.unifiedPay.sdk.net.service;

import android.content.Context;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SubChannel;
import com.didi.unifiedPay.sdk.net.BaseResponse;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.sdk.net.Helper;
import com.didi.unifiedPay.sdk.net.Util;
import com.didi.unifiedPay.sdk.net.api.Api;
import com.didi.unifiedPay.sdk.net.api.trip.ChangePayInfo;
import com.didi.unifiedPay.sdk.net.api.trip.ConfirmBill;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayBasicInfo;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayInfo;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayStatus;
import com.didi.unifiedPay.sdk.net.api.trip.Prepay;
import com.didi.unifiedPay.sdk.net.config.Config;
import com.didi.unifiedPay.util.LogUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.security.safecollector.m;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniPayHttpServiceImpl implements IUnipayService {

    private static final String TAG = "UniPayHttpServiceImpl";

    /**
     * Created in init through Helper; it stays null until init has run.
     */
    protected HttpRpcClient mClient;

    protected Context mContext;

    protected boolean mIsOnlineEnable;

    protected Helper mHelper;

    protected Config mConfig;

    /**
     * Set in init. Product id, token and order id go into the base params of every request, and
     * the token is also copied into the out_token field of several request objects.
     */
    protected int mProductId;

    protected String mToken;

    protected int mPayType;

    protected String mOid;

    /**
     * Holds the couponId of the type 1 deduction after interceptPayInfo, or an empty string when
     * no such deduction is present; changeCoupon can replace it.
     */
    protected String mCouponId;

    /**
     * Sent as terminal_id only when it is greater than zero.
     */
    protected int mTerminalId;

    /**
     * Selected channels in response order, each either "id" or "id+subId"; getPayChannels joins
     * them with commas. interceptPayInfo rebuilds the list, and the change* setters never touch
     * it.
     */
    protected List<String> arrSelectedPayChannels = new ArrayList<>();

    protected String mMonthlyCardId;

    /**
     * 1 when a type 6 deduction with status 1 or 5 was found, otherwise 0; changeYuekaorDachejin
     * can also set it directly.
     */
    protected int hasDeduction;

    /**
     * Last choice made through the change* setters, sent as user_select only by changePayInfo;
     * interceptPayInfo never resets it.
     */
    protected String mUserLastSelectType;

    protected String mPayChannelType;

    /**
     * Set only by onDestroy and never cleared; MainThreadCallback reads it on the UI thread and
     * drops results once it is true.
     */
    protected boolean isViewDestroyed;

    /**
     * Only stores its arguments; init must follow before any network call or domain setting.
     */
    public UniPayHttpServiceImpl(Context context, boolean isOnlineEnable) {
        this.mContext = context;
        this.mIsOnlineEnable = isOnlineEnable;
        isViewDestroyed = false;
    }

    public void init(int productId, String token, String oid) {
        this.mProductId = productId;
        this.mToken = token;
        this.mOid = oid;
        mHelper = new Helper();
        // Config receives a true first argument and the online flag; its getBaseUrl is prefixed to
        // every api name.
        mConfig = new Config(true, mIsOnlineEnable);
        mClient = mHelper.getHttpClient(mContext);
    }

    @Override
    public void setOfflineEnv(String env) {
        // Requires init to have run, because mConfig is created there.
        mConfig.setTripSdkOfflineEnv(env);
    }

    @Override
    public void setTerminalId(int terminalId) {
        mTerminalId = terminalId;
    }

    @Override
    public void resetDomain(int type) {
        mConfig.resetDomain(type);
    }

    @Override
    public void billConfirm(int billId, PayServiceCallback<Object> callback) {
        // Object.class accepts any JSON data, so success here depends mainly on errno being 0.
        ConfirmBill request = new ConfirmBill(billId);
        request(request, callback, null, Object.class);
    }

    @Override
    public void getBasicPayInfo(PayServiceCallback<BasicPayInfo> callback) {
        GetPayBasicInfo request = new GetPayBasicInfo();
        request(request, callback, null, BasicPayInfo.class);
    }

    @Override
    public void getDepositInfo(String productId, String prepayId, String appId, PayServiceCallback<PayInfo> callback) {
    }

    @Override
    public void getPayInfo(final PayServiceCallback<PayInfo> callback) {
        final GetPayInfo getPayInfo = new GetPayInfo();
        getPayInfo.page_type = 0;
        getPayInfo.out_token = mToken;
        // The interceptor runs on the network callback thread before the UI-thread callback is
        // posted, so the stored selections are already updated when the caller receives the
        // PayInfo.
        request(getPayInfo, callback, new Interceptor<PayInfo>() {

            @Override
            public void onSuccess(PayInfo response) {
                interceptPayInfo(response);
                traceRaven(getPayInfo, response);
            }
        }, PayInfo.class);
    }

    /**
     * Reports only when request, response and mConfig are all non-null; the path is the current
     * base URL followed by getPayInfo, and the fixed arguments are passed unchanged.
     */
    protected void traceRaven(Object request, Object responseStr) {
        if (request != null && responseStr != null && mConfig != null) {
            RavenSdk.getInstance().trackRequest("1190",
                    "unifiedPay/" + mConfig.getBaseUrl() + "getPayInfo",
                    "", request, responseStr, 0L, 1L, 0);
        }
    }

    /**
     * The channel list is cleared first, so if billDetail is null the list ends up empty while
     * coupon, card, deduction and pay type keep their old values. Example: deductions [type 1 with
     * couponId "c1", type 6 with status 5] give mCouponId "c1", mMonthlyCardId "" and hasDeduction
     * 1. When several deductions share a type, the last one wins.
     */
    protected synchronized void interceptPayInfo(PayInfo response) {
        arrSelectedPayChannels.clear();
        if (response.billDetail != null) {
            // 解析低分支付选中的抵扣类型
            boolean couponSet = false;
            boolean monthlySet = false;
            boolean deductionSet = false;
            DeductionInfo[] deductions = response.billDetail.deductions;
            if (deductions != null && deductions.length > 0) {
                for (DeductionInfo deductionInfo : deductions) {
                    // 选中优惠券
                    if (deductionInfo.type == 1) {
                        couponSet = true;
                        mCouponId = deductionInfo.couponId;
                        // 选中月卡
                    } else if (deductionInfo.type == 5) {
                        monthlySet = true;
                        mMonthlyCardId = deductionInfo.deduction_id;
                        // 选中打车金
                    } else if (deductionInfo.type == 6) {
                        // 有余额
                        if (deductionInfo.status == 1 || deductionInfo.status == 5) {
                            hasDeduction = 1;
                            deductionSet = true;
                        }
                    }
                }
            }
            if (!couponSet) {
                mCouponId = "";
            }
            if (!monthlySet) {
                mMonthlyCardId = "";
            }
            if (!deductionSet) {
                hasDeduction = 0;
            }

            // Every external channel with selected 1 overwrites mPayChannelType, so the last
            // selected one wins. Channel 150 with a selected_sub_id and sub channels adds only its
            // matching sub channel. Example: selected_sub_id "2" with subs "1" and "2" adds
            // "150+2". If no sub matches, nothing is added for that channel, yet mPayChannelType
            // stays "150".
            boolean isPaySet = false;
            ExternalPayChannel[] externalChannels = response.billDetail.externalChannels;
            if (externalChannels != null && externalChannels.length > 0) {
                for (ExternalPayChannel externalPayChannel : externalChannels) {
                    if (externalPayChannel.selected == 1) {
                        isPaySet = true;
                        mPayChannelType = "" + externalPayChannel.channel_id;
                        if (externalPayChannel.channel_id == 150 && !TextUtils.isEmpty(externalPayChannel.selected_sub_id)
                                && externalPayChannel.sub_channels != null && externalPayChannel.sub_channels.length > 0) {
                            for (SubChannel externalSubChannel : externalPayChannel.sub_channels) {
                                if (externalSubChannel.sub_id.equals(externalPayChannel.selected_sub_id)) {
                                    arrSelectedPayChannels.add(externalPayChannel.channel_id + "+" + externalSubChannel.sub_id);
                                    mPayChannelType = "" + externalPayChannel.channel_id + "+" + externalSubChannel.sub_id;
                                }
                            }
                        } else {
                            arrSelectedPayChannels.add("" + externalPayChannel.channel_id);
                        }
                    }
                }
            }
            if (!isPaySet) {
                mPayChannelType = "";
            }

            // 解析场景化选中的支付类型
            boolean abroadChannelSet = false;
            boolean userSelect = false;
            // 个人场景
            InternalPayChannel[] internalChannels = response.billDetail.internalChannels;
            if (internalChannels != null && internalChannels.length > 0) {
                for (InternalPayChannel internalPayChannel : internalChannels) {
                    if (internalPayChannel.channel_id == 121) {
                        abroadChannelSet = true;
                        userSelect = internalPayChannel.selected == 1 ? true : false;
                    }
                    if (TextUtils.isEmpty(mPayChannelType) && internalPayChannel.selected == 1) {
                        mPayChannelType = "" + internalPayChannel.channel_id;
                    }
                    if (internalPayChannel.selected == 1) {
                        arrSelectedPayChannels.add("" + internalPayChannel.channel_id);
                    }
                }

            }
            if (abroadChannelSet) {
                if (userSelect) {
                    mPayType = 21;
                } else {
                    mPayType = 20;
                }
            } else {
                mPayType = 0;
            }
        }
    }

    /**
     * Synchronized so the fields it copies come from one consistent state, not from a
     * half-finished interceptPayInfo on another thread.
     */
    @Override
    public synchronized void prepay(String appid, String session_id, PayServiceCallback<PrepayInfo> callback) {
        Prepay prepay = new Prepay();
        prepay.biz_pay_type = mPayType;
        prepay.coupon_id = mCouponId;
        prepay.appid = appid;
        prepay.monthly_card_id = mMonthlyCardId;
        prepay.has_deduction = hasDeduction;
        prepay.out_token = mToken;
        prepay.app_scheme = "diditaxi://didipay/callback";
        // session_id and pay_channels are set only when they have content; otherwise the Prepay
        // fields keep their default values.
        if (!TextUtils.isEmpty(session_id)) {
            prepay.session_id = session_id;
        }
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0) {
            prepay.pay_channels = getPayChannels();
        }
        request(prepay, callback, new Interceptor<PrepayInfo>() {

            @Override
            public void onSuccess(PrepayInfo response) {
            }
        }, PrepayInfo.class);
    }

    @Override
    public void getPayStatus(PayServiceCallback<PayStatus> callback) {
        GetPayStatus getPayStatus = new GetPayStatus();
        getPayStatus.out_token = mToken;
        request(getPayStatus, callback, new Interceptor<PayStatus>() {
            @Override
            public void onSuccess(PayStatus response) {
            }
        }, PayStatus.class);
    }

    /**
     * Unlike prepay, pay_channels is always sent, as an empty string when nothing is selected. The
     * response goes through interceptPayInfo, so the server's selections replace the local ones.
     */
    @Override
    public synchronized void changePayInfo(int changeType, PayServiceCallback<PayInfo> callback) {
        ChangePayInfo changePayInfo = new ChangePayInfo();
        changePayInfo.biz_pay_type = mPayType;
        changePayInfo.coupon_id = mCouponId;
        changePayInfo.user_select = mUserLastSelectType;
        changePayInfo.change_type = changeType;
        changePayInfo.pay_channels = getPayChannels();
        changePayInfo.monthly_card_id = mMonthlyCardId;
        changePayInfo.has_deduction = hasDeduction;
        changePayInfo.out_token = mToken;

        request(changePayInfo, callback, new Interceptor<PayInfo>() {

            @Override
            public void onSuccess(PayInfo response) {
                interceptPayInfo(response);
            }
        }, PayInfo.class);
    }

    /**
     * Joins entries with commas and no trailing separator: ["150+2","121"] becomes "150+2,121",
     * and an empty list gives "".
     */
    protected synchronized String getPayChannels() {
        String pay_channels = "";
        if (arrSelectedPayChannels == null || arrSelectedPayChannels.size() == 0) {
            return pay_channels;
        }
        for (int i = 0, size = arrSelectedPayChannels.size(); i < size; i++) {
            pay_channels += arrSelectedPayChannels.get(i);
            if (i != arrSelectedPayChannels.size() - 1) {
                pay_channels += ",";
            }
        }
        return pay_channels;
    }

    @Override
    public synchronized void changeCoupon(String couponId) {
        mCouponId = couponId;
    }

    @Override
    public synchronized void changeYuekaorDachejin(String monthId, int hasDeduction) {
        mMonthlyCardId = monthId;
        this.hasDeduction = hasDeduction;
    }

    /**
     * Also records the type as user_select text, so 21 becomes "21".
     */
    @Override
    public synchronized void changeEnterprisePayType(int payType) {
        mPayType = payType;
        mUserLastSelectType = "" + mPayType;
    }

    /**
     * Channel 150 with sub "2" becomes "150+2", and an empty sub becomes "150". The selected
     * channel list is not changed, so changePayInfo still sends the previous list together with
     * this user_select.
     */
    @Override
    public synchronized void changePayChannel(int channelId, String subChannelId) {
        if (TextUtils.isEmpty(subChannelId)) {
            mUserLastSelectType = "" + channelId;
            mPayChannelType = "" + channelId;
        } else {
            mUserLastSelectType = channelId + "+" + subChannelId;
            mPayChannelType = channelId + "+" + subChannelId;
        }
    }

    @Override
    public synchronized void changePayWithBalance(String dachejinType, String payChannel) {
        if (TextUtils.isEmpty(payChannel)) {
            mUserLastSelectType = dachejinType;
            mPayChannelType = dachejinType;
        } else {
            mUserLastSelectType = dachejinType + "," + payChannel;
            mPayChannelType = dachejinType + "," + payChannel;
        }
    }

    /**
     * Does not cancel requests in flight: their interceptors still update the stored state, and
     * only the UI-thread delivery is dropped.
     */
    @Override
    public void onDestroy() {
        isViewDestroyed = true;
    }

    protected <T> void request(Object request, PayServiceCallback<T> callback, Interceptor<T> interceptor, Class<T> c) {
        final String api;
        Api apiAnnotation = request.getClass().getAnnotation(Api.class);
        if (apiAnnotation == null) {
            LogUtil.d(TAG, "api not defined");
            return;
        } else {
            api = apiAnnotation.name();
        }
        // the request object carries the user's token, so only the api name is logged
        LogUtil.fi(TAG, "unified pay request [" + api + "]");

        createAndPostRequest(api, request, callback, interceptor, c);
    }

    /**
     * A fresh map is built for each request, so token, order id and terminal id reflect their
     * values at send time. _t and nonce_str come from two separate calls. app_uni_id is added only
     * when non-empty, and a fixed appversion replaces the looked-up one for the one package name
     * checked.
     */
    protected Map<String, String> buildBaseParams() {
        Map<String, String> baseParams = new HashMap<>();

        baseParams.put("vcode", m.e(mContext) + "");
        if ("com.didichuxing.plux".equals(m.d(mContext))) {
            baseParams.put("appversion", "5.1.32");
        } else {
            baseParams.put("appversion", m.f(mContext));
        }
        baseParams.put("channel", SystemUtil.getChannelId());
        baseParams.put("datatype", "1");
        baseParams.put("_t", m.H(mContext) + "");
        baseParams.put("oid", mOid);
        baseParams.put("product_id", mProductId + "");
        baseParams.put("token", mToken);
        baseParams.put("nonce_str", m.H(mContext) + "");
        baseParams.put("uuid", PayCommonParamsUtil.getInstance().getUUID(mContext));
        baseParams.put("suuid", PayCommonParamsUtil.getInstance().getSUUID(mContext));
        baseParams.put("lang", PayCommonParamsUtil.getInstance().getLang());
        if (!TextUtils.isEmpty(m.d(mContext))) {
            baseParams.put("app_uni_id", m.d(mContext));
        }
        if (mTerminalId > 0) {
            baseParams.put("terminal_id", mTerminalId + "");
        }

        return baseParams;
    }

    private HashMap<String, String> convertHashMap(HashMap<String, Object> headers) {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            map.put(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : "");
        }
        return map;
    }

    /**
     * The URL is the configured base plus the api name. If createBody throws
     * IllegalAccessException, the body stays an empty string and the POST is still sent. Only the
     * caller's callback is wrapped for the UI thread; the interceptor runs unwrapped on the RPC
     * callback thread.
     */
    protected <T> Object createAndPostRequest(String api, Object request, PayServiceCallback<T> callback, Interceptor<T> interceptor, Class<T> c) {
        String url = mConfig.getBaseUrl() + api;
        LogUtil.d(TAG, "url : " + url);

        String paramsBodyStr = "";
        try {
            Map<String, String> params = buildBaseParams();
            paramsBodyStr = mHelper.createBody(params, request, mContext);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // the body holds the token and device ids, so it is not written to the log
        LogUtil.d(TAG, "request body built for [" + api + "]");
        HttpBody body = HttpBody.newInstance("application/x-www-form-urlencoded", paramsBodyStr);
        HttpRpcRequest httpRequest = new HttpRpcRequest.Builder()
                .addHeaders(mHelper.getHeaders())
                .post(url, body)
                .setTag(api)
                .build();

        return mClient.newRpc(httpRequest).enqueue(getRpcCallback(api, new MainThreadCallback<T>(callback), interceptor, c));
    }

    /**
     * Maps every outcome to exactly one callback call: errno 0 with parsable data gives onSuccess,
     * non-zero errno gives Error(errno, errmsg), non-200 HTTP gives Error(status, network
     * message), and IO failures or exceptions give Error(-1, network message).
     */
    private <T> HttpRpc.Callback getRpcCallback(final String api, final PayServiceCallback<T> callback,
                                                final Interceptor<T> interceptor, final Class<T> c) {
        return new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                try {
                    if (response.getStatus() == 200) {
                        InputStream is = response.getEntity().getContent();
                        StringDeserializer sd = new StringDeserializer();
                        String string = sd.deserialize(is);

                        // A body that does not parse leaves baseResponse null; the exception that
                        // follows lands in the catch block and is reported as -1.
                        BaseResponse baseResponse = Util.objectFromJson(string, BaseResponse.class);
                        if (baseResponse.errno == 0) {
                            JsonElement data = baseResponse.data;
                            // Missing data is treated as an empty object, so a type whose fields
                            // are all optional still parses to a non-null result.
                            String response1 = "{}";
                            if (data != null) {
                                response1 = data.toString();
                            }
                            LogUtil.d(TAG, "success [" + api + "] : " + response1);
                            if (callback != null) {
                                T result = Util.objectFromJson(response1, c);
                                if (result != null) {
                                    if (interceptor != null) {
                                        interceptor.onSuccess(result);
                                    }
                                    callback.onSuccess(result);
                                } else {
                                    // Data that parses to null, such as the literal null, is
                                    // reported as a failure rather than passed on as a null
                                    // success.
                                    callback.onFail(new Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                                }
                            }
                        } else {
                            LogUtil.d(TAG, "fail [" + api + "] : " + baseResponse.errno + " - " + baseResponse.errmsg);
                            if (callback != null) {
                                callback.onFail(new Error(baseResponse.errno, baseResponse.errmsg));
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "fail [" + api + "] : " + response.getStatus() + " - " + response.getReason());
                        if (callback != null) {
                            callback.onFail(new Error(response.getStatus(), mContext.getString(R.string.oc_pay_net_failed)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(new Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                LogUtil.d(TAG, "fail [" + api + "] : " + e.getMessage());
                if (callback != null) {
                    callback.onFail(new Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                }
            }
        };
    }

    /**
     * Each result is posted to the UI thread, and isViewDestroyed is checked when the Runnable
     * runs, not when it is posted, so a destroy between post and run still drops the result.
     */
    class MainThreadCallback<T> implements PayServiceCallback<T> {

        private PayServiceCallback mCallback;

        MainThreadCallback(PayServiceCallback callback) {
            LogUtil.fi(TAG, "PayServiceCallback:" + callback);
            mCallback = callback;
        }

        @Override
        public void onSuccess(final T response) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.fi(TAG, "UiThreadHandler onSuccess mCallback:" + mCallback + " isViewDestroyed:" + isViewDestroyed);
                    if (mCallback != null && !isViewDestroyed) {
                        mCallback.onSuccess(response);
                    }
                }
            });
        }

        @Override
        public void onFail(final Error error) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.fi(TAG, "UiThreadHandler onFail mCallback:" + mCallback + " isViewDestroyed:" + isViewDestroyed);
                    if (mCallback != null && !isViewDestroyed) {
                        mCallback.onFail(error);
                    }
                }
            });
        }
    }

}
