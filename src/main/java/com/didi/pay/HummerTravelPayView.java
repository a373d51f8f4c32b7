/*
 * Runs the travel pay script bundle in a Hummer cashier view, with the same load path as the
 * general view but a different result path. Construction sets the cashier router and starts a
 * fetch of the bundle under its key, reporting only the outcome. loadBundle reads the bundle,
 * falls back to the packaged copy when the read yields no script, and posts evaluation along with
 * timing reports. notifyData turns each result into a local broadcast carrying the whole JSON
 * object, so receivers must register with LocalBroadcastManager for its action.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.pay.cashier.CashierPlugin;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerTravelPayView extends UPCashierBaseView implements HummerContract {

    private static final String TAG4= "HummerGeneralPayView";

    /**
     * Public so other code can refer to the same bundle; the key is used for fetch and read, and
     * the name for the local fallback and logs.
     */
    public static final String TRAVEL_BUNDLE_KEY = "unipay_hummer_general_travel";
    public static final String TRAVEL_BUNDLE_NAME = "unipay.hummer.travel";

    private HummerResultCallback listener;

    public HummerTravelPayView(Context ctx) {
        super(ctx);
        setRouterFactory(new CashierPlugin());
        fetchJsBundle();
    }

    @Override
    public void setCallback(HummerResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadBundle() {
        // Read and render costs are both measured from this time, so the logged render cost
        // includes the read.
        final long t = System.currentTimeMillis();
        PayLogUtil.debug(HummerPayManager.LOG_TAG, TAG4, "readJs...");
        BundleHelper.readJs(getContext(), TRAVEL_BUNDLE_KEY, TRAVEL_BUNDLE_NAME, "JsBundles",
                new BundleHelper.ReadCallback() {
                    @Override
                    public void onRead(final BundleInfo bundleInfo) {
                        // bundleInfo stays as the original read result, while info may be replaced
                        // by the local copy; the failure report below therefore describes the
                        // original read, not the fallback.
                        BundleInfo info = bundleInfo;
                        if (TextUtils.isEmpty(bundleInfo.strJs)) {
                            info = BundleHelper.readLocalJs(getContext(), TRAVEL_BUNDLE_NAME, "JsBundles");
                        }

                        PayLogUtil.info(HummerPayManager.LOG_TAG, TAG4, "readJs finish, name: "
                                + TRAVEL_BUNDLE_NAME + ", version: " + info.version
                                + ", cost: " + (System.currentTimeMillis() - t) + "ms.");

                        // A final copy of info, which may have been reassigned, so the anonymous
                        // Runnable can capture it.
                        final BundleInfo finalBundleInfo = info;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a null script counts as failure; since the fallback has
                                // already been tried, the failure is logged and reported and
                                // nothing is evaluated.
                                if (finalBundleInfo.strJs == null) {
                                    PayLogUtil.error(HummerPayManager.LOG_TAG, TAG4, "readJs failed.");

                                    PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION",
                                            "BundleHelper readJs failed.",
                                            "name: " + TRAVEL_BUNDLE_NAME)
                                            .track();
                                    RavenSdk.getInstance().trackError("1190",
                                            "HummerExternalPayView_onJsLoaded_fail",
                                            bundleInfo == null ? "js path is null" : bundleInfo.toString());
                                } else {
                                    PayTracker.getInstance()
                                            .label("hummer_pay")
                                            .action("read_js")
                                            .param("version", finalBundleInfo.version)
                                            .param("url", finalBundleInfo.bundleUrl)
                                            .track();
                                    // The render cost is taken after evaluation returns, so it
                                    // covers the script as well as the read.
                                    evaluateScript(finalBundleInfo.strJs);

                                    long renderCost = System.currentTimeMillis() - t;
                                    PayLogUtil.info(HummerPayManager.LOG_TAG, TAG4, "render finish, cost " + renderCost + "ms.");

                                    PayTracker.getInstance()
                                            .event("hummer_statistics")
                                            .action("renderCost")
                                            .label("unipay")
                                            .param("cost", Long.valueOf(renderCost))
                                            .track();

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("bundleInfo", finalBundleInfo.toString());
                                    map.put("cost", renderCost);
                                    RavenSdk.getInstance().trackEvent("1190",
                                            "HummerExternalPayView_onJsLoaded_succ",
                                            map);
                                }
                            }
                        });

                    }
                }
        );
    }

    @Override
    public void notifyData(JSONObject data) {
        // The whole JSON object is serialized into the "data" extra, with no code or message
        // extraction, so receivers must parse it themselves.
        Intent intent = new Intent();
        intent.putExtra("data", data.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // app process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void fetchJsBundle() {
        // Starts on every construction; on success it only logs the version, and on failure it
        // logs and reports.
        BundleHelper.fetchJsBundle(getContext(), TRAVEL_BUNDLE_KEY, new BundleHelper.FetchCallback() {
            @Override
            public void onSuccess(BundleInfo bundleInfo) {
                PayLogUtil.info(HummerPayManager.LOG_TAG, TAG4, "fetch js bundle[" + TRAVEL_BUNDLE_KEY
                        + "] success. version: " + bundleInfo.version);
            }

            @Override
            public void onFailure(Exception e) {
                PayLogUtil.exception(HummerPayManager.LOG_TAG, TAG4, "fetch js bundle[" + TRAVEL_BUNDLE_KEY
                        + "] failed.", e);

                PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION",
                        "BundleHelper fetchJsBundle failed, key: " + TRAVEL_BUNDLE_KEY,
                        "").throwable(e).track();
                RavenSdk.getInstance().trackError("1190",
                        "HummerExternalPayView_fetchBundle_fail",
                        e == null || TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        });
    }
}
