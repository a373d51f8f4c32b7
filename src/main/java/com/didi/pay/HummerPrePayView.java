/*
 * Shows the cashier pre-payment view: it downloads a fixed pre-pay JS bundle when constructed,
 * reads and renders it when loadBundle is called, and forwards script results to its own callback.
 * The constructor adds a CashierPlugin and starts the download through unregisterAppStateListener.
 * loadBundle falls back to the local bundle when the remote content is empty and renders on the UI
 * thread through post. Unlike HummerPayView, the callback is per instance and no broadcast
 * receiver is used, so results arrive only through notifyData.
 */
package com.didi.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.pay.cashier.CashierPlugin;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 收银台预支付View。
 */
public class HummerPrePayView extends UPCashierBaseView implements HummerContract {

    private static final String TAG = "HummerPrePayView";

    // Bundle信息
    private static final String PREPAY_BUNDLE_NAME = "unipay_hummer_general_prepay";
    /**
     * Fixed constants, so, unlike HummerPayView, no constructor can redirect this view to another
     * bundle.
     */
    private static final String PREPAY_BUNDLE_URL = "unipay.hummer.general.prepay";

    /**
     * An instance field, so each pre-pay view keeps its own result receiver and setCallback on one
     * view does not affect another.
     */
    private HummerResultCallback resultCallback;

    public HummerPrePayView(Context context) {
        super(context);
        addPlugin(new CashierPlugin());
        // Despite its name, this call starts the remote download of the pre-pay bundle.
        unregisterAppStateListener();
    }

    @Override
    public void setCallback(HummerResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void loadBundle() {
        final long startTime = System.currentTimeMillis();

        PayLogUtil.debug("HummerPay", TAG, "readJs...");

        BundleHelper.readJs(getContext(), PREPAY_BUNDLE_NAME, PREPAY_BUNDLE_URL, "JsBundles",
                new BundleHelper.ReadJsCallback() {
                    @Override
                    public void onRead(final BundleInfo bundle) {
                        final BundleInfo info;
                        // An empty remote result falls back to the local bundle looked up by url;
                        // unlike HummerPayView, no tracking event is sent for the empty remote
                        // result.
                        if (TextUtils.isEmpty(bundle.strJs)) {
                            info = BundleHelper.readLocalJs(getContext(), PREPAY_BUNDLE_URL, "JsBundles");
                        } else {
                            info = bundle;
                        }

                        PayLogUtil.info("HummerPay", TAG, "readJs finish, name: " + PREPAY_BUNDLE_URL + ", version: "
                                + info.version + ", cost: " + (System.currentTimeMillis() - startTime) + "ms.");

                        // Rendering is queued on the UI thread, whichever thread delivered onRead.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Only null counts as failure, so an empty local string is still
                                // handed to renderJs.
                                if (info.strJs == null) {
                                    PayLogUtil.error("HummerPay", TAG, "readJs failed.");
                                    PayTracker.getInstance()
                                            .errorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + PREPAY_BUNDLE_URL).track();
                                    RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID", "HummerPrePayView_onJsLoaded_fail", bundle == null ? "js path is null" : bundle.toString());
                                } else {
                                    PayTracker.getInstance().event("hummer_pay").action("read_js")
                                            .param("version", info.version).param("url", info.bundleUrl).track();
                                    renderJs(info.strJs);
                                    // Counted from the start of loadBundle, so it covers reading
                                    // as well as rendering.
                                    long renderCost = System.currentTimeMillis() - startTime;
                                    PayLogUtil.info("HummerPay", TAG, "render finish, cost " + renderCost + "ms.");

                                    PayTracker.getInstance().event("hummer_statistics").action("renderCost")
                                            .label("unipay").param("cost", renderCost).track();

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("cost", renderCost);
                                    params.put("bundleInfo", info.toString());
                                    RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", "HummerPrePayView_onJsLoaded_succ", params);
                                }
                            }
                        });

                        // Sent on every onRead, whether or not rendering succeeds.
                        PayTracker.getInstance().event("tech_fin_global_dau").param("sdk_name", "com.example.nova:unipay-psnger")
                                .param("sdk_version", "0.6.40.16.17").track();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("sdk_name", "com.example.nova:unipay-psnger");
                        params.put("sdk_version", "0.6.40.16.17");
                        RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", "tech_fin_global_dau", params);
                    }
                });
    }

    @Override
    public void notifyData(JSONObject object) {
        if (resultCallback != null) {
            int optInt = object.optInt("code", -1);
            // A missing message becomes null; for example {"code":2} becomes onResult(2, null,
            // null), which matches RESULT_CANCELED.
            String s = object.optString("message", null);
            Object o = object.opt("data");
            resultCallback.onResult(optInt, s, o);
        }

    }

    /**
     * 拉取预支付JS Bundle
     */
    private void unregisterAppStateListener() {
        // The outcome is only logged and tracked; success does not trigger rendering, so
        // loadBundle must still be called.
        BundleHelper.fetchJsBundle(getContext(), PREPAY_BUNDLE_NAME, new BundleHelper.FetchCallback() {
            @Override
            public void onSuccess(BundleInfo bundleInfo) {
                PayLogUtil.info("HummerPay", TAG, "fetch js bundle[" + PREPAY_BUNDLE_NAME
                        + "] success. version: " + bundleInfo.version);
            }

            @Override
            public void onFailure(Exception e) {
                PayLogUtil.errorWithThrowable("HummerPay", TAG, "fetch js bundle["
                        + PREPAY_BUNDLE_NAME + "] failed.", e);
                PayTracker.getInstance()
                        .errorEvent("CATCHED_EXCEPTION", "BundleHelper fetchJsBundle failed, key: " + PREPAY_BUNDLE_NAME, "")
                        .exception(e)
                        .track();
                RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID", "HummerPrePayView_fetchBundle_fail", e == null || TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        });
    }
}
