/*
 * Hosts a payment cashier view that downloads a JS bundle when constructed, reads and renders it
 * when loadBundle is called, and passes results from the script back to one callback. Each
 * constructor sets the static bundle name and url, adds a CashierPlugin and starts fetchBundle.
 * loadBundle then reads the JS, falls back to the local copy when the remote content is empty, and
 * renders it through post. Results arrive through notifyData and through a local broadcast with
 * ACTION_PAYRESULT, and both hand code, message and data to the static resultCallback.
 */
package com.didi.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.pay.cashier.CashierPlugin;
import com.didi.pay.cashier.CashierSession;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HummerPayView extends UPCashierBaseView implements HummerContract {


    private static final String TAG5 = "HummerPayView";

    // 默认的Bundle信息
    private static final String DEFAULT_BUNDLE_NAME = "Unipay_NetCar_China";
    /**
     * Defaults used by the one-argument constructor, which writes them back into the statics
     * because an earlier construction may have replaced them.
     */
    private static final String DEFAULT_BUNDLE_URL = "unipay.netcar.new.cn";
    // 最终的Bundle信息
    private static String bundleName = DEFAULT_BUNDLE_NAME;
    /**
     * These are static, so every construction overwrites the values that later loadBundle and
     * fetchBundle calls on any instance will use.
     */
    private static String bundleUrl = DEFAULT_BUNDLE_URL;

    public static final String ACTION_PAYRESULT = "com.example.action.PAYRESULT"; 

    /**
     * Static and shared by all instances, so setCallback on any view replaces the receiver of
     * every view's results; while it is null, results are dropped.
     */
    private static HummerResultCallback resultCallback;

    /**
     * Unregisters itself on the first delivery, so each registration handles at most one broadcast
     * until onAttached registers it again.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this); 

            if (resultCallback != null) {
                JSONObject object = null;
                try {
                    object = new JSONObject(intent.getStringExtra("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON falls back to an empty object, which yields code -1, message
                    // "" and data null.
                    object = new JSONObject();
                }

                // -1 marks a missing code; for example {"code":0,"message":"ok"} becomes
                // onResult(0, "ok", null).
                int optInt = object.optInt("code", -1);
                String s = object.optString("message", "");
                Object o = object.opt("data");

                resultCallback.onResult(optInt, s, o);
            }
        }
    };

    public HummerPayView(Context context) {
        super(context);
        bundleName = DEFAULT_BUNDLE_NAME;
        bundleUrl = DEFAULT_BUNDLE_URL;
        // The plugin is added before the bundle is fetched or rendered, so the script can reach it
        // once loadBundle renders.
        addPlugin(new CashierPlugin()); 
        fetchBundle(); 
        // This constructor registers at once, while the three-argument one relies on onAttached to
        // register.
        registerPayResultReceiver(); 
    }

    public HummerPayView(Context context, String bundleName, String bundleUrl) {
        super(context);
        HummerPayView.bundleName = bundleName;
        HummerPayView.bundleUrl = bundleUrl;
        addPlugin(new CashierPlugin());
        fetchBundle();
        
    }

    /**
     * Through LocalBroadcastManager only broadcasts sent inside this app's process with
     * ACTION_PAYRESULT reach payResultReceiver.
     */
    private void registerPayResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAYRESULT);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payResultReceiver, filter); 
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Registering on attach pairs with the unregister in onDetached, and re-arms the receiver
        // after it removed itself on an earlier result.
        registerPayResultReceiver();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver); 
    }

    @Override
    public void setCallback(HummerResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void loadBundle() {
        // A single start time measures both the read cost and the later render cost.
        final long startTime = System.currentTimeMillis();

        PayLogUtil.debug("HummerPay", TAG5, "readJs...");

        BundleHelper.readJs(getContext(), bundleName, bundleUrl, "JsBundles", new BundleHelper.ReadJsCallback() {
            @Override
            public void onRead(final BundleInfo bundle) {

                // The empty remote result is reported before the fallback below, so the event is
                // sent even when the local copy succeeds.
                if (TextUtils.isEmpty(bundle.strJs)) {
                    PayTracker.getInstance().event("tech_paycard_js_load_faild").track();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("errmsg", bundle == null ? "js path is null" : bundle.toString());
                    RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", "HummerPayView_onJsLoaded_fail", params);
                }

                // 远端Bundle为空时读取本地Bundle
                final BundleInfo info;
                if (TextUtils.isEmpty(bundle.strJs)) {
                    // The fallback is looked up by bundleUrl, not bundleName, in the same folder
                    // passed to readJs.
                    info = BundleHelper.readLocalJs(getContext(), bundleUrl, "JsBundles");
                } else {
                    info = bundle;
                }

                PayLogUtil.info("HummerPay", TAG5, "readJs finish, name: " + bundleUrl + ", version: "
                        + info.version + ", cost: " + (System.currentTimeMillis() - startTime) + "ms.");

                // post queues rendering on the view's UI thread, whichever thread delivered
                // onRead.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only null counts as failure here, so an empty string from the local copy
                        // is still passed to renderJs.
                        if (info.strJs == null) {
                            PayLogUtil.error("HummerPay", TAG5, "readJs failed.");
                            PayTracker.getInstance()
                                    .errorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + bundleUrl).track();
                            RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID", "HummerPayView_onJsLoaded_fail", bundle == null ? "js path is null" : bundle.toString());
                        } else {
                            PayTracker.getInstance().event("hummer_pay").action("read_js")
                                    .param("version", info.version).param("url", info.bundleUrl).track();
                            renderJs(info.strJs);
                            // Measured from the start of loadBundle, so the cost includes the read
                            // time as well as rendering.
                            long renderCost = System.currentTimeMillis() - startTime;
                            PayLogUtil.info("HummerPay", TAG5, "render finish, cost " + renderCost + "ms.");

                            PayTracker.getInstance().event("hummer_statistics").action("renderCost")
                                    .label("unipay").param("cost", renderCost).track();

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("cost", renderCost);
                            params.put("bundleInfo", info.toString());
                            RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", "HummerPayView_onJsLoaded_succ", params);
                        }
                    }
                });

                // The daily-active event is sent on every onRead, whether or not rendering later
                // succeeds.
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
            // Unlike the broadcast path, a missing message becomes null here rather than "".
            String s = object.optString("message", null);
            Object o = object.opt("data");
            resultCallback.onResult(optInt, s, o);
        }
    }

    /**
     * Success is only logged and nothing is rendered, so a later loadBundle reads whatever copy is
     * then available.
     */
    private void fetchBundle() {
        BundleHelper.fetchJsBundle(getContext(), bundleName, new BundleHelper.FetchCallback() {
            @Override
            public void onSuccess(BundleInfo bundleInfo) {
                PayLogUtil.info("HummerPay", TAG5, "fetch js bundle[" + bundleName
                        + "] success. version: " + bundleInfo.version);
            }

            @Override
            public void onFailure(Exception e) {
                PayLogUtil.errorWithThrowable("HummerPay", TAG5, "fetch js bundle["
                        + bundleName + "] failed.", e);
                PayTracker.getInstance()
                        .errorEvent("CATCHED_EXCEPTION",
                                "BundleHelper fetchJsBundle failed, key: " + bundleName, "")
                        .exception(e)
                        .track();
                RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID", "HummerPayView_fetchBundle_fail", e == null || TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        });
    }

    protected void handleVisibility(int visibility) {
        // Visibility changes are resumed or paused only when this view's context is the current
        // cashier session context; INVISIBLE does neither.
        super.onWindowVisibilityChanged(visibility);
        if (getHummerRender() != null && CashierSession.getInstance().getCurrentContext() == getContext()) {
            if (visibility == View.VISIBLE) {
                getHummerRender().onResume();
            } else if (visibility == View.GONE) {
                getHummerRender().onPause();
            }
        }
    }

}
