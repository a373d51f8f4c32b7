/*
 * Sets up the Hummer runtime for the cashier and exposes native pay functions to scripts, as a
 * single instance per process. The JS engine value is read once in the private constructor and
 * used by isSupported and initWithApp. initWithApp registers the cashier widget classes and a
 * context listener, so each new Hummer context gets UPPayMethods and UPPayVerify entry points. The
 * call functions forward script arguments together with the params stored by setParams.
 * initWithActivity hands the activity to both bridges, and release calls their release and clears
 * params.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.pay.bridge.UPPayMethods;
import com.didi.pay.bridge.UPPayVerify;
import com.didi.pay.widget.CashierButtonView;
import com.didi.pay.widget.CashierDialogView;
import com.didi.pay.widget.CashierImageView;
import com.didi.pay.widget.CashierListView;
import com.didi.pay.widget.CashierLoadingView;
import com.didi.pay.widget.CashierSwitchView;
import com.didi.pay.widget.CashierTextView;
import com.didi.pay.widget.CashierToastView;
import com.didi.pay.widget.HummerInputView;
import com.didi.pay.widget.PAPwd;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.hummer.HummerContextListener;
import com.didi.payment.hummer.HummerHolder;
import com.didi.payment.hummer.util.ErrorFormatter;
import com.didi.raven.RavenSdk;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPayManager {

    public static final String TAG = "HummerPay";
    public static final String LOG_TAG = "HummerPay";
    public static final String BIZ_NAME = "hummer_pay";

    /**
     * initWithApp sets this flag once and never resets it; every later call, including one made
     * after release, logs and returns without registering again.
     */
    private boolean initialized = false;
    /**
     * Shared with the registered JS functions and passed to them as is; it is null before
     * setParams runs and after release.
     */
    private Map<String, Object> params;

    /**
     * Final, so the engine value stays fixed for the life of the singleton, even if the switch
     * changes after the first getInstance call.
     */
    private final int jsEngine;

    private HummerPayManager() {
        // The value is cast to Integer, with 0 passed as the default; a value of any other type
        // throws ClassCastException and the instance is not created.
        jsEngine = (Integer) com.didichuxing.apollo.sdk.a_2.a("Unipay_NetCar_China_Android_Switch")
                .d().a("JsEngine", (Object) Integer.valueOf(0));
    }

    public static HummerPayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * constructs INSTANCE exactly once, even when several threads call getInstance.
     */
    private static class InstanceHolder {
        private static final HummerPayManager INSTANCE = new HummerPayManager();
    }

    public boolean isSupported(Context context) {
        // A null context returns false before the switch is consulted.
        if (context == null) {
            PayLogUtil.info(LOG_TAG, TAG, "context can not be null");
            return false;
        }
        boolean result = com.didichuxing.apollo.sdk.a_2.a("Unipay_NetCar_China_Android_Switch").c();
        if (!result) {
            PayLogUtil.info(LOG_TAG, TAG, "apollo config not support");
            return false;
        }
        PayLogUtil.info(LOG_TAG, TAG, "check support with JsEngine: " + jsEngine);

        // When this check returns true, the method returns true without tracking anything;
        // otherwise it falls through to three failure reports and returns false.
        if (com.didi.hummer.b_2.a(context, jsEngine)) {
            return true;
        }

        OmegaSDK.trackEvent("tech_paycard_nonsupport_hummer");
        PayTracker.getInstance().errorEvent("paycard_nonsupport_hummer", "JsEngine not support", String.valueOf(jsEngine)).track();
        RavenSdk.getInstance().trackError("1190", "HummerPay_isSupport", "JsEngine not support");
        return false;
    }

    public void initWithApp(Application application) {
        PayLogUtil.info(LOG_TAG, TAG, "initWithApp, JsEngine: " + jsEngine);
        if (initialized) {
            PayLogUtil.warn(LOG_TAG, TAG, "inited, abort.");
            return;
        }
        // The flag is set before any registration, so if a later step throws, retries are still
        // blocked.
        initialized = true;
        List<Class> widgetExportClassList = new ArrayList<>();
        widgetExportClassList.add(CashierDialogView.class);
        widgetExportClassList.add(PAPwd.class);
        widgetExportClassList.add(CashierLoadingView.class);
        widgetExportClassList.add(CashierSwitchView.class);
        widgetExportClassList.add(CashierImageView.class);
        widgetExportClassList.add(CashierListView.class);
        widgetExportClassList.add(CashierTextView.class);
        widgetExportClassList.add(CashierButtonView.class);
        widgetExportClassList.add(CashierToastView.class);

        widgetExportClassList.add(HummerInputView.class);

        PayLogUtil.info(LOG_TAG, TAG, "addExportClass");
        HummerHolder.getInstance().addExportClasses(widgetExportClassList);
        // The listener is installed before HummerHolder.init is called, and it runs once for each
        // context it is notified about.
        HummerHolder.getInstance().setContextListener(new HummerContextListener() {
            @Override
            public void onContextCreated(HummerContext ctx) {
                PayLogUtil.info(LOG_TAG, TAG, "register custom JSContext");
                // register function.
                registerUPPayMethods(ctx);
                registerUPPayVerify(ctx);
                com.didi.hummer.a.g.a(ctx);
            }
        });
        HummerHolder.getInstance().init(application, jsEngine);
    }

    public void initWithActivity(Activity activity) {
        PayLogUtil.info(LOG_TAG, TAG, "initWithActivity...");
        UPPayMethods.init(activity);
        UPPayVerify.init(activity);
    }

    /**
     * Package-private; HummerPayBizManager.bindBridge calls it with the same map it gives the
     * bridge.
     */
    void setParams(Map<String, Object> params) {
        this.params = params;
    }

    private void registerUPPayMethods(HummerContext ctx) {
        if (ctx == null) {
            return;
        }

        // Scripts must pass a Map of arguments first and a JSCallback second. A missing or wrongly
        // typed argument throws inside the try, where it is logged and reported, and the JS call
        // gets null back.
        ctx.registerJSFunction("UPPayMethods.call", new ICallback() {
            @Override
            public Object a(Object... objects) {
                try {
                    Map<String, Object> args = (Map) objects[0];
                    UPPayMethods.call(args, (JSCallback) objects[1], params);
                } catch (Exception e) {
                    PayLogUtil.exception(LOG_TAG, TAG, "invoke UPPayMethods.call error.", e);
                    PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "").throwable(e).track();
                    RavenSdk.getInstance().trackError("1190",
                            "HummerPay_registerJSFunction_UPPayMethods_call",
                            ErrorFormatter.format(e));
                }
                return null;
            }
        });
    }

    private void registerUPPayVerify(HummerContext ctx) {
        if (ctx == null) {
            return;
        }

        ctx.registerJSFunction("UPPayVerify.call", new ICallback() {
            @Override
            public Object a(Object... objects) {
                try {
                    // Same argument contract as UPPayMethods.call, and the current params are
                    // forwarded as well.
                    UPPayVerify.call((Map) objects[0], (JSCallback) objects[1], params);
                } catch (Exception e) {
                    PayLogUtil.exception(LOG_TAG, TAG, "invoke UPPayVerify.call error.", e);
                    PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").throwable(e).track();
                    RavenSdk.getInstance().trackError("1190",
                            "HummerPay_registerJSFunction_UPPayVerify_call",
                            ErrorFormatter.format(e));
                }
                return null;
            }
        });
        ctx.registerJSFunction("UPPayVerify.getOpenid", new ICallback() {
            @Override
            public Object a(Object... objects) {
                try {
                    // Unlike the two call functions, getOpenid receives only the script arguments
                    // and callback, not the stored params.
                    UPPayVerify.getOpenid((Map) objects[0], (JSCallback) objects[1]);
                } catch (Exception e) {
                    PayLogUtil.exception(LOG_TAG, TAG, "invoke UPPayVerify.call error.", e);
                    PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").throwable(e).track();
                    RavenSdk.getInstance().trackError("1190",
                            "HummerPay_registerJSFunction_UPPayVerify_getOpenid",
                            ErrorFormatter.format(e));
                }
                return null;
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        // initialized is not reset here, so the context listener and widget classes stay
        // registered; params stays null until the next setParams.
        UPPayMethods.release();
        UPPayVerify.release();
        params = null;
    }
}
