/*
 * Measures how long a web page takes to render, from a start mark through web view creation and
 * first page load to render done, and sends the split times once as an analytics event. Each mark
 * stores the current wall-clock time in milliseconds and overwrites any earlier value, while -1
 * means not yet marked. report builds the event only after all four marks are set and then blocks
 * any further report.
 */
package com.didi.es.biz.hybrid.monitor;

import android.content.Context;
import android.util.Log;

import com.didi.onehybrid.util.NetworkUtil;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class RenderTimer {

    private static final String EVENT_NAME = "tone_p_x_web_render_from_native";
    private static final String PAGE_URL = "page_url";
    private static final String NT_TYPE = "nt_type";
    private static final String IS_DEBUG = "is_debug";
    private static final String WEBVIEW_INIT_TIME = "webview_init_time";
    private static final String FIRST_H5_TIME = "first_h5_time";
    private static final String RENDER_TIME = "render_time";
    private static final String TOTAL_TIME = "total_time";
    private static final String WEB_OPTIMIZE = "web_optimize";

    /**
     * 开始时间
     */
    private long startTime = -1;
    /**
     * WebView创建完成时间
     */
    private long webviewReadyTime = -1;
    /**
     * 第一个页面加载完成时间
     */
    private long firstPageTime = -1;
    /**
     * 最终加载完成时间
     */
    private long renderDoneTime = -1;

    private boolean webOptimize = false;

    /**
     * 需要监控的页面
     */
    private final String pageUrl;

    /**
     * Set only after the event is sent, so reports refused for missing marks can be retried.
     */
    private boolean reported = false;

    public RenderTimer(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markWebviewInit() {
        webviewReadyTime = System.currentTimeMillis();
    }

    public void markFirstH5() {
        firstPageTime = System.currentTimeMillis();
    }

    public void markRenderDone() {
        renderDoneTime = System.currentTimeMillis();
    }

    public void setWebOptimize(boolean webOptimize) {
        this.webOptimize = webOptimize;
    }

    /**
     * Sends once, and only when start, webview init, first page and render-done are all marked. Example: start
     * 1000, webview 1300, first page 1800, done 2500 gives init 300, first 500, render 700 and
     * total 1500; the three phases add up to the total.
     */
    public void report(Context context) {
        if (reported) {
            return;
        }
        // A missing mark returns without setting reported, so calling again after the last mark
        // still sends.
        if (startTime == -1 || webviewReadyTime == -1 || firstPageTime == -1 || renderDoneTime == -1) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(PAGE_URL, pageUrl);
        params.put(WEB_OPTIMIZE, webOptimize ? 1 : 0);
        params.put(NT_TYPE, NetworkUtil.getSimpleNetworkType(context));
        params.put(IS_DEBUG, Utils.isDebug(context) ? 1 : 0);
        // Marks are not checked for order, so a mark set out of sequence yields a negative
        // duration.
        params.put(WEBVIEW_INIT_TIME, webviewReadyTime - startTime);
        params.put(FIRST_H5_TIME, firstPageTime - webviewReadyTime);
        params.put(RENDER_TIME, renderDoneTime - firstPageTime);
        params.put(TOTAL_TIME, renderDoneTime - startTime);
        // The params are printed to the log only in debuggable builds, just before tracking.
        if (Util.isApkDebug(context)) {
            Log.i("CommonWebViewExt", params.toString());
        }
        OmegaSDK.trackEvent(EVENT_NAME, params);
        reported = true;
    }
}
