/*
 * Hosts a Hummer page whose script is read from locally stored JS bundles through BundleHelper, or
 * loaded from a URL when the nav page is marked prefetch. load validates the page and stores the
 * listeners, config and page. setup then creates the runtime, starts loading the script and starts
 * a background bundle fetch, in that order. A script that was read is evaluated on the UI thread,
 * then onRendered is reported and the render cost is logged and tracked. Read and fetch failures
 * are only tracked or logged.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.bridge.hummer.apollo.BundleInfo;
import com.valrelin.bridge.hummer.apollo.util.BundleLog;
import com.valrelin.bridge.hummer.track.event.EventTracker;
import com.valrelin.hummer.contract.ContextListener;
import com.valrelin.hummer.contract.HummerHost;
import com.valrelin.hummer.contract.PageConfig;
import com.valrelin.hummer.contract.RenderListener;
import com.valrelin.hummer.model.BundleNavPage;

import java.util.HashMap;

/**
 * Hummer 渲染容器
 */
public class MFEHummerView extends HummerLayout implements HummerHost {

    /**
     * Passed as the tag to every log call in this class.
     */
    private static final String TAG = "MFEHummerView";

    /**
     * Created in createHummer. It stays null until a valid page is loaded, which makes
     * getHummerContext and getJsContext2 return null.
     */
    protected com.didi.hummer.d runtime;
    protected RenderListener renderListener;
    protected PageConfig pageConfig;
    protected ContextListener contextListener;
    /**
     * Read by loadBundle, loadByUrl and fetchBundle. It is assigned before setup so that those
     * steps see it.
     */
    protected BundleNavPage bundleNavPage;

    public MFEHummerView(Context context) {
        this(context, null);
    }

    public MFEHummerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MFEHummerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(BundleNavPage bundleNavPage, RenderListener renderListener,
                     PageConfig pageConfig, ContextListener contextListener) {
        // An invalid page is reported through onJsError and leaves the previous runtime, listeners
        // and page untouched.
        if (isInvalidPageInfo(bundleNavPage)) {
            if (renderListener != null) {
                renderListener.onJsError(new RuntimeException("page is null"));
            }
            return;
        }
        this.renderListener = renderListener;
        this.pageConfig = pageConfig;
        this.contextListener = contextListener;
        this.bundleNavPage = bundleNavPage;
        setup();
    }

    private void setup() {
        createHummer();
        loadBundle();
        // Runs as soon as loadBundle returns, without waiting for the read callback.
        fetchBundle();
    }

    protected void createHummer() {
        // A null pageConfig gives an empty bundle name and no dev tools.
        runtime = new com.didi.hummer.d(this, pageConfig == null ? "" : pageConfig.getBundleName(),
                pageConfig == null ? null : pageConfig.getDevTools());
        // The listener gets the context before the nav page is handed to the runtime and before
        // any script runs.
        if (contextListener != null) {
            contextListener.onContextReady(runtime.a());
        }
        runtime.a(bundleNavPage);
        // Both callbacks read renderListener when they fire, so they follow whatever listener the
        // latest load stored.
        runtime.a(new com.didi.hummer.d.a_2() {
            @Override
            public void a(HummerContext context, JSValue data) {
                if (renderListener != null) {
                    renderListener.onJsEvent(context, data);
                }
            }

            @Override
            public void a(Exception error) {
                if (renderListener != null) {
                    renderListener.onRenderError(error);
                }
            }
        });
    }

    /**
     * 加载Bundle
     */
    protected void loadBundle() {
        if (isInvalidPageInfo(bundleNavPage)) {
            return;
        }
        // Taken before the read, so the logged and tracked cost covers reading plus evaluation.
        final long startTime = System.currentTimeMillis();
        // Prefetch pages bypass local storage and go through loadByUrl, so their url must be set,
        // even though isInvalidPageInfo accepts a page that has only bundleKey or bundleName.
        if (bundleNavPage.prefetch) {
            loadByUrl();
        } else {
            BundleHelper.readJsBundle(getContext(), bundleNavPage.bundleKey, bundleNavPage.bundleName,
                    "JsBundles", new BundleHelper.ReadCallback() {

                @Override
                public void onRead(final BundleInfo info) {
                    // A missing BundleInfo or an empty script counts as a failure. This path only
                    // tracks it and never calls the render listener.
                    if (info != null && !TextUtils.isEmpty(info.localJs)) {
                        com.didi.function.base.a.a_2.c("MFE_HUMMER_UTIL", TAG, "readJs finish, name: " + bundleNavPage.bundleName + ", version: " + info.version + ", cost: " + (System.currentTimeMillis() - startTime) + "ms.");
                        // View.post runs the evaluation on the UI thread, whichever thread
                        // delivers onRead.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                runJs(info.localJs);
                                // onRendered fires only when the context has a JS page after
                                // evaluation. Otherwise the render goes unreported, while its cost
                                // is still logged and tracked.
                                if (renderListener != null && getHummerContext() != null && getHummerContext().getJsPage() != null) {
                                    renderListener.onRendered(getHummerContext(), getHummerContext().getJsPage());
                                }

                                // Example: a read finishing after 40 ms followed by 60 ms of
                                // posting and evaluation logs a cost of about 100 ms.
                                long renderJsCost = System.currentTimeMillis() - startTime;
                                com.didi.function.base.a.a_2.c("MFE_HUMMER_UTIL", TAG, "render finish, cost " + renderJsCost + "ms.");
                                HashMap<String, Object> maps = new HashMap<>();
                                maps.put("hummer_statistics", "renderCost");
                                maps.put("cost", renderJsCost);
                                EventTracker.track("", "hummer_pay", maps);
                            }
                        });
                    } else {
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("onJsLoaded", "tech_paycard_js_load_faild");
                        EventTracker.track("", "MFE_HUMMER_EVENT_ERROR", maps);
                    }
                }
            });
        }
    }

    /**
     * A page is valid when any one of url, bundleKey and bundleName is non-empty. Example: a page
     * with only bundleName passes, and readJsBundle then receives an empty key.
     */
    private boolean isInvalidPageInfo(BundleNavPage navPage) {
        return navPage == null || (TextUtils.isEmpty(navPage.url) && TextUtils.isEmpty(navPage.bundleKey) && TextUtils.isEmpty(navPage.bundleName));
    }

    private void loadByUrl() {
        // http URLs go to b, paths starting with "/" go to d, and anything else goes to c. An
        // empty url is reported through onJsError.
        if (TextUtils.isEmpty(bundleNavPage.url)) {
            if (renderListener != null) {
                renderListener.onJsError(new RuntimeException("page url is null"));
            }
            return;
        }
        if (bundleNavPage.isHttpUrl()) {
            runtime.b(bundleNavPage.url);
        } else {
            if (bundleNavPage.url.startsWith("/")) {
                runtime.d(bundleNavPage.url);
            } else {
                runtime.c(bundleNavPage.url);
            }
        }
    }

    private void runJs(String jsContent) {
        // Assumes createHummer has already run; setup only reaches loadBundle after it.
        getHummerContext().evaluateJavaScript(jsContent);
    }

    public com.didi.hummer.d getHummer() {
        return runtime;
    }

    /**
     * Not an override of onTouchEvent, so touches arrive only when a caller passes them in. On
     * ACTION_DOWN this view is first handed to a_2.b.
     */
    public boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            com.didi.hummer.component.input.a_2.b(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public HummerContext getHummerContext() {
        // Returns runtime.a(), or null before load has created the runtime.
        return getHummer() == null ? null : getHummer().a();
    }

    @Override
    public JSContext getJsContext2() {
        return getHummerContext() == null ? null : getHummerContext().getJsContext();
    }


    /**
     * 获取js，并下载
     */
    private void fetchBundle() {
        // Prefetch pages never download a bundle, and a key that BundleHelper already holds isn't
        // fetched again.
        if (!bundleNavPage.prefetch && !BundleHelper.hasBundle(getContext(), bundleNavPage.bundleKey)) {
            BundleHelper.fetchJsBundle(getContext(), bundleNavPage.bundleKey, new BundleHelper.FetchCallback() {
                @Override
                public void onFetched(BundleInfo info) {
                    // The fetch result is only logged. This view doesn't evaluate or show it.
                    if (info == null) {
                        BundleLog.log(TAG, "fetch js bundle[" + bundleNavPage.bundleKey + "] fail. bundleInfo is null");
                    } else {
                        BundleLog.log(TAG, "fetch js bundle[" + bundleNavPage.bundleKey + "] success. version: " + info.version);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    BundleLog.log(TAG, "fetch js bundle[" + bundleNavPage.bundleKey + "] failed.");
                    // Tracked under hummer_pay, the same event name used for render cost, with the
                    // key included in the message.
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("fetchJsBundle", "BundleHelper fetchJsBundle failed, key: " + bundleNavPage.bundleKey);
                    EventTracker.track("", "hummer_pay", maps);
                }
            });
        }
    }
}
