/*
 * Fetches dynamic map layer data over HTTP and hands the result back to a BaseMapView.
 * requestLayer either returns null data at once when login is required but missing, or builds a
 * query on a background thread and posts the body. On success the bytes go to handleLayerData, and
 * on failure the layer id goes to handleLayerFailure. For logged-in requests, buildSignParams adds
 * identity fields and an HMAC-MD5 signature. Its timestamp is corrected by cacheDiffTime, the
 * server clock offset learned from the last successful reply.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.text.TextUtils;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.BackgroundExecutor;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.EncryptUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.constant.ToastConfig;
import com.didichuxing.omega.sdk.Omega;

import java.net.URLEncoder;

public class DynamicLayerLoader {

    private final BaseMapView layerCache;
    /**
     * Seconds to add to the local clock to match the server; zero until a success arrives. It is
     * written in the success callback and read while signing, which may run on another thread.
     */
    private volatile long cacheDiffTime = 0;

    public DynamicLayerLoader(BaseMapView layerCache) {
        this.layerCache = layerCache;
    }

    public void requestLayer(final boolean needLogin, final String layerId, final byte[] body) {
        // Without a phone number, token and uid no request is made, and null data is delivered on
        // the caller's thread.
        if (needLogin && !hasLoginInfo()) {
            layerCache.handleLayerData(layerId, null);
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = ToastConfig.DYNAMIC_LAYER_URL + "?" + buildParams(layerId, needLogin);
                // The query carries the login token, so only the endpoint is logged.
                HWLog.log("doGetDynamicLayer", "url = " + ToastConfig.DYNAMIC_LAYER_URL);
                AsyncNetUtils.doPost(url, body, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        int size = data == null ? 0 : data.length;
                        long serverTime = layerCache.handleLayerData(layerId, data);
                        // Example: a server time of 500 s against a local 490 s gives 10, so the
                        // next signature uses local seconds plus 10.
                        cacheDiffTime = serverTime - HWSystem.currentTime() / 1000;

                        HWLog.log("doGetDynamicLayer", "size = " + size + ", serverTime = " + serverTime + ", cacheDiffTime = " + cacheDiffTime);
                    }

                    @Override
                    public void onFailed(int error, Exception e) {
                        HWLog.log("HWTrafficMapHandler", "error = " + error + ", e = " + e);
                        layerCache.handleLayerFailure(layerId);
                    }
                }, true);
            }
        });
    }

    private boolean hasLoginInfo() {
        return !TextUtils.isEmpty(HwMapGlobal.getPhoneNum())
                && !TextUtils.isEmpty(HwMapGlobal.getToken())
                && !TextUtils.isEmpty(HwMapGlobal.getUid());
    }

    private String buildParams(String layerId, boolean needLogin) {
        String appVersion = HwMapGlobal.getAppVersion();
        String appName = "";
        try {
            appName = URLEncoder.encode(HWSystem.getPackageName(), "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate app_name failed");
        }
        // layerId is appended verbatim after '&', so it must already be a query fragment.
        String params = "appversion=" + appVersion + "&app_name=" + appName + "&" + layerId;
        if (needLogin) {
            params = params + buildSignParams();
        }
        return params;
    }

    private String buildSignParams() {
        String phoneEnc = EncryptUtil.aesCbcPKCS7PaddingEncrypt(HwMapGlobal.getPhoneNum(), "<AES_KEY>");
        String oidOrg = Omega.getOmegaId();
        String oid = "";
        try {
            oid = URLEncoder.encode(oidOrg, "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate oid failed");
            // On encoding failure the value fed to the signature is blanked too, so the signature
            // matches the empty oid sent in the query; the token below is handled the same way.
            oidOrg = "";
        }
        String tokenOrg = HwMapGlobal.getToken();
        String token = "";
        try {
            token = URLEncoder.encode(tokenOrg, "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate token failed");
            tokenOrg = "";
        }
        String uid = HwMapGlobal.getUid();
        String pid = "ddbasemapsdk";
        // Unix seconds shifted by cacheDiffTime, used both in the signed string and as the time
        // parameter.
        String time = String.valueOf(HWSystem.currentTime() / 1000 + cacheDiffTime);
        // HMAC signature over the unencoded request identity fields
        String sign = phoneEnc + oidOrg + tokenOrg + uid + pid + time;
        String signValue = Md5Util.getHmacMD5(sign, "<HMAC_KEY>");

        return "&mid=" + phoneEnc + "&oid=" + oid
                + "&token=" + token + "&uid=" + uid
                + "&src=" + pid + "&time=" + time
                + "&sign=" + signValue + "&urbo=" + HwMapGlobal.getUrbo();
    }
}
