/*
 * Opens H5 pages in EsFusionWebActivity. Each open step resolves a URL, either from a
 * GrayReleaseManager getter or from the caller, and appends useFusion=true. It wraps the URL in an
 * EsWebModel marked as final scheme and starts the activity with that model under the "data_model"
 * extra. The public go* methods log and hand off to private open* helpers, which repeat the same
 * intent-building steps. goTongLuRen instead starts FellowTravelerActivityV2 with a title.
 * isFusionUrl tells other code whether a URL points at the call-car helper page or the X Lab path.
 */
package com.didi.es.biz.privatecar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.biz.web.activity.FellowTravelerActivityV2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * H5跳转工具类
 */

public class H5Navigator {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = "XH5Util";

    /**
     * Fragment matched by isFusionUrl: any URL that contains it counts as an X Lab page, whether
     * or not it came from getXLabUrl.
     */
    public static final String XLAB_PATH = "/static/web/fe-x-lab/";

    /**
     * Each URL getter asks GrayReleaseManager again on every call rather than caching, so it
     * always reflects that manager's current value.
     */
    public static String getXLabUrl() {
        return GrayReleaseManager.getInstance().getSideBarUrl();
    }

    public static String getZijiaTongxingUrl() {
        return GrayReleaseManager.getInstance().getHomePageUrl();
    }

    public static String getCallCarHelperUrl() {
        return GrayReleaseManager.getInstance().getDefaultH5Url();
    }

    /**
     * 跳转到自驾同行
     */
    public static void goZijiaTongxing(Context context) {
        //防止快速重复点击
        if (ClickUtil.isFastClick()) {
            // A repeated tap inside the click-throttle window returns here without logging or
            // opening anything. This is the only entry point with that guard; the others open on
            // every call.
            return;
        }

        AppLogger.logWithTag(TAG, "go2ZijiaTongxing, " + context);
        openZijiaTongxingWeb(context);
    }

    /**
     * 跳转到自驾同行
     */
    public static void goZijiaTongxingUrl(Context context, String url) {
        AppLogger.logWithTag(TAG, "go2ZijiaTongxing, " + context);
        // Unlike goZijiaTongxing, there is no fast-click check, and the page comes from the
        // caller's URL.
        openWebUrl(context, url);
    }


    /**
     * 跳转到同路人
     */
    public static void goTongLuRen(Context context, String title) {
        AppLogger.logWithTag(TAG, "go2TongLuRen, " + context);

        Map<String, String> params = new HashMap<>();

        RequestParams requestParams = new RequestParams();
        // Common request parameters are copied into a string map. Each value is turned to text by
        // concatenation, so a null value becomes "null".
        requestParams.addCommonParams();
        for (Map.Entry<String, Object> entry1 : requestParams.getParams()
                .entrySet()) {
            params.put(entry1.getKey(), entry1.getValue() + "");
        }

        // The fellow-traveler screen is started with only the context and the title.
        FellowTravelerActivityV2.start(context,title);
    }

    /**
     * 跳转到X Lab
     */
    public static void goXLab(Context context) {
        AppLogger.logWithTag(TAG, "go2XLab, " + context);
        openXLab(context);
    }

    /**
     * 跳转到自驾打车小助手
     */
    public static void goCallCarHelper(Context context) {
        AppLogger.logWithTag(TAG, "go2CallCarHelper, " + context);
        openCallCarHelper(context);
    }

    /**
     * 通过WebView跳转到自驾同行
     */
    private static void openZijiaTongxingWeb(Context context) {

        AppLogger.logWithTag(TAG, "go2ZijiaTongxingV2, " + context);

        EsWebModel webModel = new EsWebModel();
        // 添加useFusion=true后，用融合版H5页面加载
        Uri zijiaTongxingUri = Uri.parse(getZijiaTongxingUrl());
        Uri.Builder builder = zijiaTongxingUri.buildUpon();
        // appendQueryParameter adds to any query already in the URL and encodes the value. For
        // example, "p?a=1" becomes "p?a=1&useFusion=true".
        builder.appendQueryParameter("useFusion", "true");

        webModel.url = builder.toString();
        webModel.isFinalScheme = true;
        Intent it = new Intent(context, EsFusionWebActivity.class);
        it.putExtra("data_model", webModel);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK. Without it, Android throws instead of launching.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 打开给定的url
     */
    private static void openWebUrl(Context context,String url) {
        // This logs the same label as openZijiaTongxingWeb, so the log cannot tell the two paths
        // apart.
        AppLogger.logWithTag(TAG, "go2ZijiaTongxingV2, " + context);

        EsWebModel webModel = new EsWebModel();
        // 添加useFusion=true后，用融合版H5页面加载
        Uri zijiaTongxingUri = Uri.parse(url);
        Uri.Builder builder = zijiaTongxingUri.buildUpon();
        builder.appendQueryParameter("useFusion", "true");

        webModel.url = builder.toString();
        webModel.isFinalScheme = true;
        Intent it = new Intent(context, EsFusionWebActivity.class);
        it.putExtra("data_model", webModel);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }


    /**
     * 直接打开X Lab
     */
    private static void openXLab(Context context) {

        AppLogger.logWithTag(TAG, "go2XLabV2, " + context);

        EsWebModel webModel = new EsWebModel();
        // 添加useFusion=true后，用融合版H5页面加载
        Uri xLabUri = Uri.parse(getXLabUrl());
        Uri.Builder builder = xLabUri.buildUpon();
        builder.appendQueryParameter("useFusion", "true");

        webModel.url = builder.toString();
        webModel.isFinalScheme = true;
        Intent it = new Intent(context, EsFusionWebActivity.class);
        it.putExtra("data_model", webModel);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 打开自驾打车小助手
     */
    private static void openCallCarHelper(Context context) {

        AppLogger.logWithTag(TAG, "go2CallCarHelperV2, " + context);

        EsWebModel webModel = new EsWebModel();
        // 添加useFusion=true后，用融合版H5页面加载
        Uri callCarHelperUri = Uri.parse(getCallCarHelperUrl());
        Uri.Builder builder = callCarHelperUri.buildUpon();
        builder.appendQueryParameter("useFusion", "true");

        webModel.url = builder.toString();
        webModel.isFinalScheme = true;
        Intent it = new Intent(context, EsFusionWebActivity.class);
        it.putExtra("data_model", webModel);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 如果给定的url包含自驾打车小助手的url或x lab路径，返回true；否则返回false
     */
    public static boolean isFusionUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            // A null or empty url is rejected before any contains call is made.
            return false;
        }

        // The match is by substring. A URL that carries the full helper URL plus extra query
        // parameters still matches, as does any URL that has XLAB_PATH anywhere in it.
        return url.contains(getCallCarHelperUrl()) || url.contains(XLAB_PATH);
    }

}
