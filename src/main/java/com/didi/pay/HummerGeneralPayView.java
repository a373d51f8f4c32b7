/*
 * Runs the general pay script bundle in a Hummer cashier view and hands each result from the
 * script to one stored callback. Construction sets the cashier router and starts a fetch of the
 * bundle under its key, and the outcome of that fetch is only logged and reported. loadBundle
 * reads the bundle and, if the read yields no script, falls back to the packaged copy. It then
 * posts evaluation of the script along with timing reports. notifyData unpacks code, message and
 * data for whatever callback setCallback last stored.
 */
package com.didi.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.pay.cashier.CashierPlugin;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerGeneralPayView extends UPCashierBaseView implements HummerContract {

    private static final String TAG = "HummerGeneralPayView";
    /**
     * The key is used to fetch and read the bundle, while BUNDLE_NAME below names the packaged
     * local copy and appears in logs and reports.
     */
    private static final String BUNDLE_KEY = "unipay_hummer_general";
    private static final String BUNDLE_NAME = "unipay.hummer.general";
    /**
     * Null until setCallback runs; while it is null, notifyData drops every result.
     */
    private HummerResultCallback listener;

    public HummerGeneralPayView(Context ctx) {
        super(ctx);
        // The router factory is in place before loadBundle can evaluate any script in this view.
        setRouterFactory(new CashierPlugin());

        // A fetch starts on every construction; its callback only logs or reports and never loads
        // the script itself.
        fetchJsBundle();
    }

    @Override
    public void setCallback(HummerResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadBundle() {
        // Both the read cost and the render cost are measured from this single start time, so
        // render cost includes the read: a 120 ms read followed by an 80 ms evaluation logs about
        // 200 ms.
        final long t = System.currentTimeMillis();
        PayLogUtil.debug(HummerPayManager.LOG_TAG, TAG, "readJs...");
        BundleHelper.readJs(getContext(), BUNDLE_KEY, BUNDLE_NAME, "JsBundles",
                new BundleHelper.ReadCallback() {
                    @Override
                    public void onRead(BundleInfo bundleInfo) {
                        // A null or empty script from readJs triggers the local read, and the
                        // result replaces bundleInfo entirely, so the version logged next belongs
                        // to the local copy.
                        if (TextUtils.isEmpty(bundleInfo.strJs)) {
                            bundleInfo = BundleHelper.readLocalJs(getContext(), BUNDLE_NAME, "JsBundles");
                        }

                        PayLogUtil.info(HummerPayManager.LOG_TAG, TAG, "readJs finish, name: "
                                + BUNDLE_NAME + ", version: " + bundleInfo.version
                                + ", cost: " + (System.currentTimeMillis() - t) + "ms.");

                        // bundleInfo may have been reassigned above, so it is copied into a final
                        // local that the anonymous Runnable can capture.
                        final BundleInfo finalBundleInfo = bundleInfo;
                        // Evaluation and its reports are queued through post rather than run
                        // inside the read callback.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a null script counts as failure here; the local fallback
                                // has already been tried, so nothing further is attempted and the
                                // failure is only logged and reported.
                                if (finalBundleInfo.strJs == null) {
                                    PayLogUtil.error(HummerPayManager.LOG_TAG, TAG, "readJs failed.");

                                    PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION",
                                            "BundleHelper readJs failed.",
                                            "name: " + BUNDLE_NAME)
                                            .track();
                                    RavenSdk.getInstance().trackError("1190",
                                            "HummerGeneralPayView_onJsLoaded_fail",
                                            "js path is null");
                                } else {
                                    PayTracker.getInstance()
                                            .label("hummer_pay")
                                            .action("read_js")
                                            .param("version", finalBundleInfo.version)
                                            .param("url", finalBundleInfo.bundleUrl)
                                            .track();
                                    // The render cost is taken after evaluateScript returns, so it
                                    // covers script evaluation as well as the read.
                                    evaluateScript(finalBundleInfo.strJs);

                                    long renderCost = System.currentTimeMillis() - t;
                                    PayLogUtil.info(HummerPayManager.LOG_TAG, TAG, "render finish, cost " + renderCost + "ms.");

                                    PayTracker.getInstance()
                                            .event("hummer_statistics")
                                            .action("renderCost")
                                            .label("unipay")
                                            .param("cost", Long.valueOf(renderCost))
                                            .track();

                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("bundleInfo", finalBundleInfo.toString());
                                    map.put("cost", renderCost);
                                    RavenSdk.getInstance().trackEvent("1190",
                                            "HummerGeneralPayView_onJsLoaded_succ",
                                            map);
                                }
                            }
                        });
                        // These reports are sent on every read callback, whether or not the script
                        // later loads, and before the posted Runnable runs.
                        PayTracker.getInstance().label("tech_fin_global_dau")
                                .param("sdk_name", "com.xiaoju.nova:unipay-psnger")
                                .param("sdk_version", "0.6.40.16.17")
                                .track();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("sdk_name", "com.xiaoju.nova:unipay-psnger");
                        map.put("sdk_version", "0.6.40.16.17");
                        RavenSdk.getInstance().trackEvent("1190", "tech_fin_global_dau", map);
                    }
                }
        );
    }

    @Override
    public void notifyData(JSONObject result) {
        // With no callback set, the result is discarded without logging.
        if (listener != null) {
            // A missing code becomes -1; with HummerPayBizManager's bridge callback, that value
            // falls into its default branch and is only logged.
            int code = result.optInt("code", -1);
            // A missing message is passed on as null rather than as an empty string.
            String message = result.optString("message", null);
            Object data = result.opt("data");

            listener.onResult(code, message, data);
        }
    }

    private void fetchJsBundle() {
        BundleHelper.fetchJsBundle(getContext(), BUNDLE_KEY, new BundleHelper.FetchCallback() {
            @Override
            public void onSuccess(BundleInfo bundleInfo) {
                PayLogUtil.info(HummerPayManager.LOG_TAG, TAG, "fetch js bundle[" + BUNDLE_KEY
                        + "] success. version: " + bundleInfo.version);
            }

            @Override
            public void onFailure(Exception e) {
                PayLogUtil.exception(HummerPayManager.LOG_TAG, TAG, "fetch js bundle[" + BUNDLE_KEY
                        + "] failed.", e);

                PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION",
                        "BundleHelper fetchJsBundle failed, key: " + BUNDLE_KEY,
                        "").throwable(e).track();
                RavenSdk.getInstance().trackError("1190",
                        "HummerGeneralPayView_fetchBundle_fail",
                        e == null || TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        });
    }
}
