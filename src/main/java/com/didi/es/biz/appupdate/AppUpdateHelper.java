/*
 * Schedules a delayed request that sends a hex MD5 of the installed package's signature and the
 * stored user id under the method name "eAppUpdate". scheduleUpdateCheck posts a task that, after
 * the delay, calls requestAppUpdate, which builds its parameters through buildRequestParams and
 * issues the request through a fresh BannerService; nothing is kept between calls.
 */
package com.didi.es.biz.appupdate;

import android.text.TextUtils;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ApkUtil;
import com.didi.es.psngr.esbase.util.DigestUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

/**
 * app升级检查帮助器
 */
public class AppUpdateHelper {
    /**
     * Key for the hex digest of the signing signature; the parameter is left out entirely when no
     * signature is available or hashing fails.
     */
    public static final String MD5_PARAM = "md5";
    public static final String UID_PARAM = "uid";

    /**
     * 延时5秒执行检查App升级任务
     */
    public static void scheduleUpdateCheck() {
        // The delay is 5000 ms, so the check runs about five seconds after scheduleUpdateCheck
        // returns.
        ThreadUtil2.runDelayed(new Runnable() {
            @Override
            public void run() {
                requestAppUpdate();
            }
        }, 5000);
    }

    private static void requestAppUpdate() {
        BannerService bannerService = new BannerService();
        String apiName = "eAppUpdate";
        bannerService.getBanners(new int[]{}).request(buildRequestParams(apiName),
                new HttpCallback2<EAppUpdateModel>() {
                    @Override
                    public void onResult(EAppUpdateModel EAppUpdateModel) {
                    }
                }, false);
    }

    private static RequestParams buildRequestParams(String apiName) {
        RequestParams params = new RequestParams();
        // Signature of the running application, read through the Application held by
        // ActivityTracker; an empty result means the md5 parameter is not sent.
        String signature = ApkUtil.getSignature(ActivityTracker.getInstance().getApplication());
        if (!TextUtils.isEmpty(signature)) {
            // Any hashing failure is swallowed so the request still goes out with uid and the
            // method name.
            try {
                params.addParam(MD5_PARAM, (Object) DigestUtil.toHexString(DigestUtil.md5Bytes(signature)));
            } catch (Exception e) {
                // Ignore
            }
        }
        // uid is added whether or not md5 was added above.
        params.addParam(UID_PARAM, CarPreferences.getInstance3().getUserId());
        params.setMethod(apiName);
        return params;
    }
}
