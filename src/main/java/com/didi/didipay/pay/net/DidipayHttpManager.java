/*
 * Sends the payment order requests (best-discount query, unified pay, result query and coupon
 * list) and posts each outcome to DidipayEventBus under a fixed tag or one the caller gives. init
 * stores the pay parameters and token and builds the RPC service. Each request builds a parameter
 * map, adds the shared merchant fields, runs checkRpcServiceInit, and calls the service with a
 * callback from createPayCallback or createQueryCallback. Those callbacks parse the JSON into the
 * given response class and route it to onSuccess or onFail, or to onError with code -1 on an
 * IOException. The pay parameters and service are static.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayEnv;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.callback.DidipayNetCallback;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.JsonUtil;
import com.didi.didipay.pay.util.PayInfoCache;
import com.didi.didipay.pay.util.TrackUtil;
import com.didi.didipay.pay.util.UrlUtil;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * To work on didipay api related.
 */
public class DidipayHttpManager {

    /**
     * Log tag for query failures and errors that arrive while the app is not in the foreground and
     * are therefore not posted.
     */
    private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    private static DidipayHttpManager INSTANCE = new DidipayHttpManager();
    private static final Gson gson = new Gson();
    private static RpcServiceFactory rpcServiceFactory;
    /**
     * Null until init or the fallback in checkRpcServiceInit builds it; every request method calls
     * through it.
     */
    private static DidipayOrderRpcService rpcService;

    /**
     * Source of the common merchant fields. It is null before init and after clearPayParams, and
     * then putCommonParams adds nothing and the ticket key is left out.
     */
    private static DDPSDKPayParams payParams;
    private Context context;

    /**
     * Sent as ticket and read by the header interceptor; it may stay null, which getToken turns
     * into an empty string.
     */
    private String token;

    public static synchronized DidipayHttpManager getInstance() {
        return INSTANCE;
    }


    /**
     * 网络层初始化
     * @param context
     * @param pay
     */
    public void init(Context context, DDPSDKPayParams pay) {
        this.context = context;
        rpcServiceFactory = new RpcServiceFactory(context);
        payParams = pay;
        
        // An empty token in pay keeps whatever token setToken or an earlier init stored.
        if (!TextUtils.isEmpty(pay.token)) {
            this.token = pay.token;
        }
        
        // Online mode targets the full orders URL; otherwise the service gets LOCAL_ORDERS_PATH,
        // which is a bare path with no host.
        if (pay.isOnline) {
            rpcService = rpcServiceFactory.newRpcService(DidipayOrderRpcService.class, DidipayNetConfig.ONLINE_ORDERS_URL);
        } else {
            rpcService = rpcServiceFactory.newRpcService(DidipayOrderRpcService.class, DidipayNetConfig.LOCAL_ORDERS_PATH);
        }

        // The Gson round trip yields a separate object, so masking token and sign below leaves pay
        // unchanged for the real requests. A present value is tracked as *** and an absent one as
        // empty text.
        DDPSDKPayParams trackPay = gson.fromJson(gson.toJson(pay), DDPSDKPayParams.class);
        trackPay.token = TextUtils.isEmpty(pay.token) ? "" : "***";
        trackPay.sign = TextUtils.isEmpty(pay.sign) ? "" : "***";
        TrackUtil.track("DidipayHttpManager" + "_init", JsonUtil.toJson(trackPay));
    }


    /**
     * 设置token
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token == null ? DidipayNetConfig.EMPTY : token;
    }

    /**
     * 获取商户id
     * @return
     */
    public String getMerchantId() {
        return null == payParams ? null : payParams.merchant_id;
    }


    /**
     * 获取预支付单号id
     * @return
     */
    public String getPrepayId() {
        return null == payParams ? null : payParams.prepay_id;
    }


    public Context getContext() {
        return context;
    }


    public void clearPayParams() {
        payParams = null;
    }

    /**
     * 查询支付信息接口
     */
    public void getPayInfo(final String selectedDetail, final String payToken) {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            // Concatenating with an empty string turns a null token into the text "null".
            params.put("ticket", token + "");
        }
        // selected_detail is always sent, as an empty string when none is given, while pay_token
        // is left out when empty.
        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            params.put("selected_detail", "");
        }
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }

        putCommonParams(params);

        //埋点添加
        String url = UrlUtil.appendPath(DidipayNetConfig.ONLINE_ORDERS_URL, "user/query_optimal_discount");
        // The track object captures the url and params now; only onSuccess reports through it,
        // with the code 1193.
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        // If init was never called, this tries to build the service from DidipayEnv before the
        // call below.
        checkRpcServiceInit("getPayInfo", params);
        rpcService.queryOptimalDiscount(params, createPayCallback(
                url, params,
                new DidipayNetCallback<DidipayPayInfoResponse>() {
                    @Override
                    public void onFail(DidipayPayInfoResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", response);
                    }

                    @Override
                    public void onError(DidipayPayInfoResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", response);
                    }

                    @Override
                    public void onSuccess(DidipayPayInfoResponse response) {
                        track.track("1193", "", response);
                        DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", response);
                    }
                }
                , DidipayPayInfoResponse.class));
    }


    /**
     * @param payToken
     * @param payTypeDetail
     */
    public void unifiedPay(String payToken, String payTypeDetail) {
        // Same request as prepay, with no face session id.
        prepay(payToken, payTypeDetail, null);
    }


    /**
     * 获取预支付单
     */
    public void prepay(String payToken, String payTypeDetail, String faceSessionId) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        if (!TextUtils.isEmpty(payTypeDetail)) {
            params.put("pay_type_detail", payTypeDetail);
        }
        if (!TextUtils.isEmpty(faceSessionId)) {
            params.put("face_session_id", faceSessionId);
        }

        putCommonParams(params);
        // prepay is the only request here that adds the agreement fields.
        putAgreementParams(params);

        //埋点添加
        String url = UrlUtil.appendPath(DidipayNetConfig.ONLINE_ORDERS_URL, "user/unifiedpay");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        checkRpcServiceInit("prepay", params);
        rpcService.unifiedPay(params, createPayCallback(
                url, params,
                new DidipayNetCallback<DidipayBaseResponse>() {

                    @Override
                    public void onFail(DidipayBaseResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_prepay", response);
                    }

                    @Override
                    public void onError(DidipayBaseResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_prepay", response);
                    }

                    @Override
                    public void onSuccess(DidipayBaseResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_prepay", response);
                        track.track("1193", "", response);
                    }
                }
                , DidipayBaseResponse.class));
    }


    /**
     * 查询支付结果
     */
    public void queryPayResult() {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            params.put("out_trade_no", payParams.out_trade_no + "");
        }

        // When payParams is set, this writes the same out_trade_no again, so the value sent
        // matches the one put above.
        putCommonParams(params);

        //埋点添加
        String url = UrlUtil.appendPath(DidipayNetConfig.ONLINE_ORDERS_URL, "user/query");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        checkRpcServiceInit("query", params);
        // This local Gson shadows the static one and is used only to log responses that are
        // dropped in the background.
        final Gson gson = new Gson();
        rpcService.query(params, createQueryCallback(
                url, params,
                new DidipayNetCallback<DidipayResultInfoResponse>() {

                    @Override
                    public void onFail(DidipayResultInfoResponse response) {
                        // When the app is not in the foreground, failures and errors are only
                        // logged, so listeners on the query tag never see them; successes are
                        // posted either way.
                        if(!AnalysisActivityListener.isAppIn()) {
                            Log.d(BACKGROUND_REQUEST_TAG, "DidiPayHttpManager query onFail in background: " + gson.toJson(response));
                            return;
                        }
                        DidipayEventBus.getInstance().post("didipay_event_query", response);
                    }

                    @Override
                    public void onError(DidipayResultInfoResponse response) {
                        if(!AnalysisActivityListener.isAppIn()) {
                            Log.d(BACKGROUND_REQUEST_TAG, "DidiPayHttpManager query onError in background: " + gson.toJson(response));
                            return;
                        }
                        DidipayEventBus.getInstance().post("didipay_event_query", response);
                    }

                    @Override
                    public void onSuccess(DidipayResultInfoResponse response) {
                        DidipayEventBus.getInstance().post("didipay_event_query", response);
                        track.track("1193", "", response);
                    }
                }
                , DidipayResultInfoResponse.class));
    }


    /**
     * 获取优惠券列表
     */
    public void getCouponInfo(final String eventKey, final String selectedDetail, final int pageNum) {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            params.put("ticket", token + "");
        }
        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            params.put("selected_detail", "");
        }


        putCommonParams(params);

        // page_num is the only non-string value in this map.
        params.put("page_num", pageNum);

        //埋点添加
        String url = UrlUtil.appendPath(DidipayNetConfig.ONLINE_ORDERS_URL, "user/query_all_discounts");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);

        checkRpcServiceInit("getCouponInfo", params);
        // The reply is parsed into DidipayCouponInfoResponse, so receivers on eventKey get that
        // subtype even though the listener is typed with the base class.
        rpcService.queryAllDiscounts(params, createPayCallback(
                url, params,
                new DidipayNetCallback<DidipayBaseResponse>() {
                    @Override
                    public void onFail(DidipayBaseResponse response) {
                        // All three outcomes go to the caller's eventKey rather than a fixed tag.
                        DidipayEventBus.getInstance().post(eventKey, response);
                    }

                    @Override
                    public void onError(DidipayBaseResponse response) {
                        DidipayEventBus.getInstance().post(eventKey, response);
                    }

                    @Override
                    public void onSuccess(DidipayBaseResponse response) {
                        DidipayEventBus.getInstance().post(eventKey, response);
                        track.track("1193", "", response);
                    }
                }
                , DidipayCouponInfoResponse.class));
    }


    /**
     * 渠道信息参数
     *
     * @return
     */
    public Map<String, String> getUtmParams() {
        // Returns an empty map when there are no pay parameters or no UTM info; values are copied
        // as returned and may be null.
        Map<String, String> params = new HashMap<>();
        if (payParams != null && payParams.getUtmInfo() != null) {
            DidipayUtmInfo utms = payParams.getUtmInfo();
            params.put("utmSource", utms.getApp());
            params.put("utmMedium", utms.getScene());
            params.put("utmCampaign", utms.getChannel());
            params.put("channelId", utms.getChannelId());
        }
        return params;
    }


    /**
     * 普通接口加入通用的基本参数
     *
     * @param params
     */
    private void putCommonParams(HashMap params) {
        if (payParams == null) {
            return;
        }
        // Each value is concatenated with an empty string, so null fields are sent as the text
        // "null" and numbers as their decimal text.
        params.put("merchant_id", payParams.merchant_id + "");
        params.put("prepay_id", payParams.prepay_id + "");
        params.put("out_trade_no", payParams.out_trade_no + "");
        params.put("noncestr", payParams.noncestr + "");
        params.put("timestamp", payParams.timestamp + "");
        params.put("device_no", payParams.device_no + "");
        params.put("sign", payParams.sign + "");
        params.put("sign_type", payParams.sign_type + "");
    }


    /**
     * 代扣相关参数
     *
     * @param params
     */
    private void putAgreementParams(HashMap<String, Object> params) {
        String unifiedpayAgreementSwitch = PayInfoCache.getInstance().getAgreementSwitch();
        String activityId = PayInfoCache.getInstance().getAgreementInfo() == null ? "" : PayInfoCache.getInstance().getAgreementInfo().activity_id;
        int showDiscount = PayInfoCache.getInstance().getAgreementInfo() != null && PayInfoCache.getInstance().getAgreementInfo().showDiscount() ? 1 : 0;
        // need_open_agreement is sent only when the cached switch is exactly "2". The activity id
        // is added only when agreement info exists, showDiscount() is true and activity_id is
        // non-empty. Example: switch "2", showDiscount true and an empty activity_id give
        // need_open_agreement=1 alone.
        if ("2".equals(unifiedpayAgreementSwitch)) {
            params.put("need_open_agreement", "1");
            if (showDiscount == 1 && !TextUtils.isEmpty(activityId)) {
                params.put("open_agreement_activity_id", activityId);
            }
        }
    }

    /**
     * Builds the callback for pay-side requests. A JSON reply is parsed with Gson into the
     * response class, which must extend DidipayBaseResponse because of the cast. isSuccess() then
     * picks onSuccess or onFail, and a failed body is also reported with its error_code. An
     * IOException is reported to RavenSdk even when the callback is null, and it is delivered only
     * when the callback is non-null.
     */
    protected RpcService.Callback<JSONObject> createPayCallback(
            final String url,
            final Map<String, Object> params,
            final DidipayNetCallback callback,
            final Class response) {
        RpcService.Callback<JSONObject> payCallback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleResponse((JSONObject) obj);
            }

            public void handleResponse(JSONObject obj) {
                Gson gson = new Gson();
                DidipayBaseResponse body = (DidipayBaseResponse) gson.fromJson(obj.toString(), response);
                if (null != callback) {
                    if (body.isSuccess()) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFail(body);
                        //error log
                        TrackUtil.trackRequestError(url, params, body.error_code, body);
                    }
                }
            }

            @Override
            public void onFailure(IOException t) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("r_url", url);
                trackParams.put("r_params", gson.toJson(params));
                trackParams.put("r_type", "networkError");
                RavenSdk.getInstance().trackError("1193", url, t, trackParams);

                if (null != callback) {
                    // This is a DidipayPayInfoResponse whatever response class was requested, so
                    // listeners on other tags receive this type on network errors.
                    DidipayPayInfoResponse errorResp = new DidipayPayInfoResponse();
                    errorResp.error_code = -1;
                    // Reads the text through the context stored by init or by the fallback.
                    errorResp.error_msg = context.getResources().getString(
                            R.string.didipay_net_error);
                    callback.onError(errorResp);
                }
            }

        };
        return payCallback;
    }

    /**
     * Same flow as createPayCallback, except that a network error is delivered as a
     * DidipayResultInfoResponse, the type the query listener expects.
     */
    protected RpcService.Callback<JSONObject> createQueryCallback(
            final String url,
            final Map<String, Object> params,
            final DidipayNetCallback callback,
            final Class response) {
        RpcService.Callback<JSONObject> payCallback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleResponse((JSONObject) obj);
            }

            public void handleResponse(JSONObject obj) {
                Gson gson = new Gson();
                DidipayBaseResponse body = (DidipayBaseResponse) gson.fromJson(obj.toString(), response);
                if (null != callback) {
                    if (body.isSuccess()) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFail(body);
                        //error log
                        TrackUtil.trackRequestError(url, params, body.error_code, body);
                    }
                }
            }

            @Override
            public void onFailure(IOException t) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("r_url", url);
                trackParams.put("r_params", gson.toJson(params));
                trackParams.put("r_type", "networkError");
                RavenSdk.getInstance().trackError("1193", url, t, trackParams);

                if (null != callback) {
                    DidipayResultInfoResponse errorResp = new DidipayResultInfoResponse();
                    errorResp.error_code = -1;
                    errorResp.error_msg = context.getResources().getString(
                            R.string.didipay_net_error);
                    callback.onError(errorResp);
                }
            }

        };
        return payCallback;
    }

    /**
     * rpcService 未初始化时用全局 context 补做初始化，并上报
     * @param methodName
     * @param params
     */
    private void checkRpcServiceInit(String methodName, Object params) {
        if (rpcService != null) {
            return;
        }
        // 自动兼容
        Context mContext = DidipayEnv.getContext();
        String token = DidipayEnv.getToken();
        // The fallback always uses the online URL and replaces payParams with an object holding
        // only the env token, so later requests carry no merchant fields. With no context nothing
        // is built and rpcService stays null.
        if (mContext != null) {
            this.context = mContext;
            payParams = new DDPSDKPayParams();
            payParams.token = token;
            if (!TextUtils.isEmpty(token)) {
                // An empty env token keeps any token set earlier.
                this.token = token;
            }

            rpcServiceFactory = new RpcServiceFactory(mContext);
            rpcService = rpcServiceFactory.newRpcService(DidipayOrderRpcService.class, DidipayNetConfig.ONLINE_ORDERS_URL);
            TrackUtil.track("DidiPayHttpManager" + "_init_from_checkInitService", JsonUtil.toJson(params));
        }

        // Reached whether or not the fallback built the service, so each call that finds the
        // service missing sends one report, with the token masked.
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("r_params", gson.toJson(params));
        trackParams.put("r_method_name", methodName);
        // 不上报 token 明文
        trackParams.put("r_token", TextUtils.isEmpty(token) ? "" : "***");
        trackParams.put("r_type", "rpcServiceInitError");

        RavenSdk.getInstance().trackError("1193", "DidiPayHttpManager_null_rpc_service", trackParams);
    }
}
