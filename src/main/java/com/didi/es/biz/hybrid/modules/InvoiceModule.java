/*
 * Lets the web page pick invoices either through the Alipay SDK's auth task or through the WeChat
 * card package, and answers each request as a JSON object with status, message and, on success, a
 * data object. The Alipay path passes the page's URL to OpenAuthTask and maps its result code and
 * bundle to a reply. The WeChat path builds a card-selection request signed by an uppercase SHA-1
 * hex digest of the sorted request fields, installs a one-off response handler on
 * WXEntryDispatcher, then sends the request. Both paths reply asynchronously through the callback
 * captured when the call began.
 */
package com.didi.es.biz.hybrid.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.didi.es.biz.common.AppConstants;
import com.didi.es.biz.hybrid.BaseWxEntryHandler;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceModule extends BaseHybridModule {
    private static final String TAG = "InvoiceModule";

    HybridableContainer container;

    /**
     * The application context is kept for creating the WeChat API object, so it does not hold on
     * to the activity.
     */
    private Context appContext;

    public InvoiceModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);

        this.container = hybridableContainer;
        appContext = hybridableContainer.getActivity().getApplicationContext();
    }

    @JsInterface("cc_open_alipay_invoice")
    public void openAliPayInvoice(
            final JSONObject data,
            final CallbackFunction callback) {
        // Missing data or callback returns with no reply; an empty url below does reply with a
        // fail result.
        if(data == null || callback == null) {
            return;
        }

        final String url = data.optString("url");
        if(StringUtils2.isEmpty(url)) {
            callback.onCallBack(buildAliPayResult(false, "", null));
            return;
        }

        Map<String, String> authInfoMap = new HashMap<String, String>();
        authInfoMap.put("url", url);

        // Checked only after the url has been validated, and returns without replying when the
        // container is absent.
        if( container == null ) {
            return;
        }

        OpenAuthTask alipaySession =
                new OpenAuthTask(container.getActivity());
        alipaySession.execute("alipaysdk", OpenAuthTask.BizType.Invoice, authInfoMap,
                new OpenAuthTask.Callback() {

                    @Override
                    public void onResult(int resultCode, String memo, Bundle bundle) {
                        JSONObject result = null;

                        // Only code 9000 reads the bundle, and even then success requires its
                        // status to be "success"; every other code, including 5000 and 4001,
                        // produces the same fail reply with an empty message.
                        switch (resultCode) {
                            case 9000: {
                                String status = bundle.getString("status");
                                if ("success".equals(status)) {
                                    String invoiceToken = bundle.getString("token");

                                    result = buildAliPayResult(true, status, invoiceToken);
                                } else {
                                    result = buildAliPayResult(false, status, null);
                                }
                            } break;
                            case 5000: {
                                result = buildAliPayResult(false, "", null);
                            } break;
                            case 4001: {
                                result = buildAliPayResult(false, "", null);
                            } break;
                            default: {
                                result = buildAliPayResult(false, "", null);
                            } break;
                        }

                        callback.onCallBack(result);
                    }
                }, true);
    }

    /**
     * For success with token "T" the result is
     * {"status":"success","message":...,"data":{"invoice_token":"T"}}; data is omitted whenever
     * the token is empty.
     */
    private JSONObject buildAliPayResult(boolean success, String message, String invoiceToken) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("status", success ? "success" : "fail");
            obj.put("message", message);

            if(!StringUtils2.isEmpty(invoiceToken)) {
                JSONObject data = new JSONObject();
                data.put("invoice_token", invoiceToken);

                obj.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * cardItemList must be a JSON array string; if parsing fails, the exception is caught after
     * status and message were set, so the reply carries them without data.
     */
    private JSONObject buildWxResult(boolean success, String message, String cardItemList) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("status", success ? "success" : "fail");
            obj.put("message", message);

            if(!StringUtils2.isEmpty(cardItemList)) {
                JSONObject data = new JSONObject();
                JSONArray cardItems = new JSONArray(cardItemList);
                data.put("cardItemList", cardItems);

                obj.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Falls back to a fixed "failed to pick invoice" message when the response is null or has no
     * error text.
     */
    private String getWxErrorMessage(BaseResp resp) {
        if(resp != null && !StringUtils2.isEmpty(resp.errStr)) {
            return resp.errStr;
        }

        return "选取发票失败";
    }

    @JsInterface("cc_open_wx_invoice")
    public void openWxInvoice(
            final JSONObject data,
            final CallbackFunction callback) {
        if(data == null || callback == null) {
            return;
        }

        // A new API object is created and registered on every call.
        String appId = AppConstants.WECHAT_APP_ID;
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId, true);
        api.registerApp(appId);

        boolean isWXInstalled = api.isWXAppInstalled();
        if(!isWXInstalled) {
            callback.onCallBack(buildWxResult(false, "", null));
            return;
        }

        String nonceStr, timeStamp;
        // Nonce and timestamp share one value in seconds, so 1234567 ms gives "1234" for both, and
        // both enter the signature.
        nonceStr = timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        req.appId = appId;
        req.cardType = "INVOICE";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.signType = "SHA1";
        req.locationId = "";
        req.cardId = "";
        req.canMultiSelect = "1";
        // The signature covers appId, nonceStr, timeStamp and cardType, so it must be computed
        // after those fields are set.
        req.cardSign = buildWxCardSign(req.appId, req.nonceStr, req.timeStamp, req.cardType);

        // Success is reported only for a card-package response with a non-empty item list; any
        // other response type, or an empty list, yields a fail reply with the response's error
        // text.
        final BaseWxEntryHandler handler = new BaseWxEntryHandler(null) {
            @Override
            public void onResp(BaseResp resp, Activity context) {
                super.onResp(resp, context);

                if( resp != null && resp instanceof ChooseCardFromWXCardPackage.Resp) {
                    ChooseCardFromWXCardPackage.Resp cardResp =
                            (ChooseCardFromWXCardPackage.Resp) resp;

                    if(!StringUtils2.isEmpty(cardResp.cardItemList)) {
                        callback.onCallBack(buildWxResult(true, "success", cardResp.cardItemList));
                    } else {
                        callback.onCallBack(buildWxResult(false, getWxErrorMessage(resp), null));
                    }
                } else {
                    callback.onCallBack(buildWxResult(false, getWxErrorMessage(resp), null));
                }
            }
        };

        // The handler is installed before sendReq so the response coming back through the
        // dispatcher reaches this request's callback.
        WXEntryDispatcher.setEventHandler(handler);
        api.sendReq(req);
    }


    /**
     * 微信卡包签名
     */
    private String buildWxCardSign(String appId, String nonceStr, String timeStamp, String cardType) {
        // The TreeMap orders keys alphabetically, giving app_id, card_type, nonce_str, time_stamp
        // regardless of insertion order.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("app_id", appId);
        signParams.put("nonce_str", nonceStr);
        signParams.put("card_type", cardType);
        signParams.put("time_stamp", timeStamp);

        StringBuffer stringBuffer= new StringBuffer();
        Set es = signParams.entrySet();
        Iterator it = es.iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String k = (String)entry.getKey();
            Object v = entry.getValue();
            // Empty values and the "sign" and "key" entries are left out; with the four fields
            // above the string is "app_id=A&card_type=INVOICE&nonce_str=N&time_stamp=N&",
            // including the trailing '&', and that whole string is hashed.
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                stringBuffer.append( k+ "=" + v + "&");
            }
        }

        String sign = sha1Hex(stringBuffer.toString()).toUpperCase();
        return sign;
    }

    /**
     * "SHA" selects SHA-1 in the Java MessageDigest naming, so a 20-byte digest becomes 40 hex
     * characters; empty input, or a missing algorithm, returns an empty string.
     */
    private String sha1Hex(String s) {
        if(StringUtils2.isEmpty(s)) {
            return "";
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA");
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] digest = md.digest(bytes);
        StringBuffer hexstr = new StringBuffer();
        String shaHex = "";

        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF makes negative bytes print as two hex digits, and single digits
            // are zero-padded, so byte 0x0A becomes "0a" rather than "a".
            shaHex = Integer.toHexString(digest[i] & 0xFF);
            if (shaHex.length() < 2) {
                hexstr.append(0);
            }
            hexstr.append(shaHex);
        }

        return hexstr.toString();
    }
}
