/*
 * Custom layout that is itself the Hummer render root, with the same data and script entry points
 * as the activity host. Construction builds a HummerManager on this view and then runs
 * HummerInitializer. Attaching to a window fires willAppear on the manager. Detaching fires
 * didComplete and then destroys the render if one exists. A router can be injected with
 * setRouterFactory, and page notifications reach subclasses through notifyData once a page is
 * created.
 */
package com.didi.payment.hummer.base;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.PageLifecycle;
import com.didi.payment.base.lifecycle.PageLifecycleProvider;
import com.didi.payment.base.router.core.RouterFactory;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.hummer.bridge.HummerManager;
import com.didi.payment.hummer.bridge.NotifyListener;
import com.valrelin.hummer.util.HummerInitializer;

import java.util.Map;

import org.json.JSONObject;

public abstract class UPHMBaseView extends HummerLayout implements PageLifecycleProvider,
        HummerHost, NotifyListener {
    private static final String TAG = "UPHMBaseView";
    private HummerManager manager;

    public UPHMBaseView(Context context) {
        this(context, null);
    }

    public UPHMBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so each instance gets its manager during construction.
     */
    public UPHMBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PayLogUtil.info("HummerBase", TAG, "create view");
        loadBundle();
        HummerInitializer.init(context);
    }

    private void loadBundle() {
        PayLogUtil.info("HummerBase", TAG, "init UPHMManager");
        // The view passes itself where the activity host passes its root layout.
        manager = new HummerManager(getContext(), this);
    }

    @Override
    public void setParams(Map<String, Object> dataParams) {
        if (manager != null && dataParams != null) {
            manager.injectData(dataParams);
        }
    }

    /**
     * 注入 RouterFactory
     * @param routerFactory 路由操作入口
     */
    public void setRouterFactory(RouterFactory routerFactory) {
        // Without a manager the router is dropped and only a warning is logged.
        if (null != manager) {
            manager.setRouter(routerFactory);
        } else {
            PayLogUtil.warn("HummerBase", TAG, "set router factory failed.");
        }
    }

    @Override
    public void evaluateUri(Uri uri) {
        // On a created page the view registers itself as notify listener, so later data arrives
        // through onNotify and then notifyData; a failure is only logged.
        manager.handleUri(uri, new HummerManager.PageCallback() {
            @Override
            public void onPageCreated(JSValue jsValue) {
                PayLogUtil.info("HummerBase", TAG, "evaluateJs success.");
                manager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onPageFailed() {
                PayLogUtil.error("HummerBase", TAG, "evaluateJs failed.");
            }
        });
    }

    @Override
    public void evaluateScript(String js) {
        // Same callbacks as evaluateUri, but the page is built from a script string rather than a
        // URI.
        manager.evaluateJs(js, new HummerManager.PageCallback() {
            @Override
            public void onPageCreated(JSValue jsValue) {
                PayLogUtil.info("HummerBase", TAG, "evaluateJs success.");
                manager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onPageFailed() {
                PayLogUtil.error("HummerBase", TAG, "evaluateJs failed.");
            }
        });
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return manager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetached();
    }

    /**
     * This is invoked from onAttachedToWindow after the platform attach hook, and signals
     * willAppear.
     */
    protected void onAttached() {
        PayLogUtil.info("HummerBase", TAG, "view attached");
        if (null != getPageLifecycle()) {
            PayLogUtil.info("HummerBase", TAG, "invoke willAppear");
            getPageLifecycle().willAppear();
        }
    }

    /**
     * This is invoked from onDetachedFromWindow as the counterpart of onAttached. It signals
     * didComplete first and then destroys the render.
     */
    protected void onDetached() {
        PayLogUtil.info("HummerBase", TAG, "view detached");
        if (null != getPageLifecycle()) {
            PayLogUtil.info("HummerBase", TAG, "invoke didComplete");
            getPageLifecycle().didComplete();
        }
        // A null render skips teardown; didComplete has already been signalled either way.
        if (manager.getRender() != null) {
            manager.getRender().onDestroy();
        }
    }

    @Override
    public final void onNotify(JSONObject data) {
        PayLogUtil.info("HummerBase", TAG, "receive notify data: " + data.toString());
        notifyData(data);
    }

}
