/*
 * Hosts a Hummer page whose script comes through the Mait SDK. load validates the nav page, stores
 * the listeners and config, creates the runtime and reports its context. It then either loads a
 * test page by URL or installs the Mait bundle. Installing also arms a timeout. Whichever of the
 * install-finished callback and the timeout fires while no script is loaded starts a direct script
 * download. The jsLoading and jsLoaded flags keep that download from overlapping, or from
 * repeating after success. A downloaded script is evaluated in the Hummer context, onRendered is
 * reported and the render cost is tracked.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.valrelin.bridge.hummer.track.event.EventTracker;
import com.valrelin.hummer.contract.ContextListener;
import com.valrelin.hummer.contract.HummerHost;
import com.valrelin.hummer.contract.PageConfig;
import com.valrelin.hummer.contract.RenderListener;
import com.valrelin.hummer.model.MaitNavPage;

import java.util.HashMap;

public class MFEHummerMaitView extends HummerLayout implements HummerHost {

    /**
     * Created in createHummer. It stays null until a valid page is loaded, so getHummerContext and
     * getJsContext2 return null before then.
     */
    protected com.didi.hummer.d runtime;
    protected RenderListener renderListener;
    protected PageConfig pageConfig;
    protected ContextListener contextListener;
    /**
     * Set before setup, because createHummer, loadMaitBundle, fetchJs and the timeout path all
     * read it.
     */
    protected MaitNavPage maitNavPage;
    /**
     * Set only after a downloaded script has been evaluated. The install callback and the timeout
     * check it so the script runs once.
     */
    private boolean jsLoaded = false;
    /**
     * True while a download is in flight. Both result callbacks clear it, so a failed download can
     * be retried by the next trigger.
     */
    private boolean jsLoading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, which is
     * where the timeout check will run.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the runnable that was posted.
     */
    private final Runnable timeoutCheck = this::loadIfNotLoaded;
    /**
     * True from posting the timeout until it runs. It survives detaching so that
     * onAttachedToWindow can post the check again.
     */
    private boolean timeoutPending = false;

    public MFEHummerMaitView(Context context) {
        super(context);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An invalid page is reported through onJsError and leaves the previous runtime, listeners and
     * page as they were.
     */
    public void load(MaitNavPage navPage, RenderListener renderListener, PageConfig pageConfig, ContextListener contextListener) {
        if (isInvalidPageInfo(navPage)) {
            if (renderListener != null) {
                renderListener.onJsError(new RuntimeException("page is null"));
            }
            return;
        }
        this.maitNavPage = navPage;
        this.renderListener = renderListener;
        this.pageConfig = pageConfig;
        this.contextListener = contextListener;
        setup();
    }

    private void setup() {
        createHummer();
        loadMaitBundle();
    }

    protected void createHummer() {
        // A null pageConfig gives an empty bundle name and no dev tools.
        runtime = new com.didi.hummer.d(this, pageConfig == null ? "" : pageConfig.getBundleName(),
                pageConfig == null ? null : pageConfig.getDevTools());
        // The listener gets the context before the nav page is passed to the runtime and before
        // any script runs.
        if (contextListener != null) {
            contextListener.onContextReady(runtime.a());
        }
        runtime.a(maitNavPage);
        // Both callbacks read renderListener at the moment they fire, so they follow whichever
        // listener the latest load stored.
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
     * 加载Maitbundle
     */
    protected void loadMaitBundle() {
        if (isInvalidPageInfo(maitNavPage)) {
            return;
        }
        // Test pages skip Mait install and use loadByUrl. No timeout is armed on that path and
        // jsLoaded is never set.
        if (maitNavPage.testPage) {
            loadByUrl();
        } else {
            Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder()
                    .setListener(new com.didi.mait.sdk.installer.BundleInstallListener() {
                        @Override
                        public void onInstallFinished(int status, BundleConfig bundleConfig) {
                            Mait.getBundleConfig(maitNavPage.maitAppId, config -> {
                            });
                            // Neither status nor bundleConfig is checked: any finished install
                            // while no script is loaded leads to fetchJs.
                            if (jsLoaded) {
                                return;
                            }
                            // 退化到直接下载js包并执行
                            fetchJs();
                        }

                        @Override
                        public void onInstalling(int status, BundleConfig bundleConfig) {

                        }
                    })
                    .build();
            // appId, version and assetsPath are guaranteed non-empty by the isInvalidPageInfo
            // check above.
            Mait.install(getContext(), maitNavPage.maitAppId, maitNavPage.version, maitNavPage.assetsPath, extConfig);
            // 超时时间到了之后检查一下
            timeoutHandler.removeCallbacks(timeoutCheck);
            // Cancelling first means repeated loads leave a single pending check. Example: with
            // maxTimeout 3000, loadIfNotLoaded runs 3 s later unless the view is detached first.
            timeoutPending = true;
            timeoutHandler.postDelayed(timeoutCheck, maitNavPage.maxTimeout);
        }
    }

    /**
     * 没load则退化到直接下包到js包执行。否则不做操作
     */
    private void loadIfNotLoaded() {
        // Cleared before anything else, so a later attach doesn't post again a check that has
        // already run.
        timeoutPending = false;
        if (jsLoaded) {
            return;
        }
        fetchJs();
    }

    private void fetchJs() {
        // The install callback and the timeout can both get here. The second call returns while
        // the first download is still in flight.
        if (jsLoading) {
            return;
        }
        jsLoading = true;
        // Taken before the download, so the tracked cost covers both download and evaluation.
        long startCost = System.currentTimeMillis();
        Mait.downloadScript(maitNavPage.maitAppId, maitNavPage.maitUrl, new com.didi.mait.sdk.b.b_2() {
            @Override
            public void a(BundleResult bundleResult) {
                jsLoading = false;
                // A null result or empty script counts as a failure. It is only tracked, the
                // render listener isn't told, and jsLoaded stays false, so a later trigger may
                // download again.
                if (bundleResult != null && !TextUtils.isEmpty(bundleResult.jsContent)) {
                    runJs(bundleResult.jsContent);
                    // onRendered fires only if the context has a JS page after evaluation.
                    // Otherwise the render goes unreported but the cost is still tracked.
                    if (renderListener != null && getHummerContext() != null && getHummerContext().getJsPage() != null) {
                        renderListener.onRendered(getHummerContext(), getHummerContext().getJsPage());
                    }
                    long renderJsCost = System.currentTimeMillis() - startCost;
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("hummer_statistics", "renderCost");
                    maps.put("cost", renderJsCost);
                    EventTracker.track("", "hummer_pay", maps);
                    // Set after evaluation and tracking, so the install callback or timeout
                    // arriving later returns early.
                    jsLoaded = true;
                } else {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("onJsLoaded", "tech_paycard_js_load_faild");
                    EventTracker.track("", "MFE_HUMMER_EVENT_ERROR", maps);
                }
            }

            @Override
            public void a(Exception e) {
                // Clears jsLoading so another trigger can retry. The error is tracked but not
                // passed to the render listener.
                jsLoading = false;
                e.printStackTrace();
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("onJsLoaded", "tech_paycard_js_load_faild");
                EventTracker.track("", "MFE_HUMMER_EVENT_ERROR", maps);
            }

            @Override
            public void a(boolean flag) {

            }
        });
    }

    /**
     * All four fields are required even for a test page, which only uses url. Example: a test page
     * with a url but an empty version is rejected.
     */
    private boolean isInvalidPageInfo(MaitNavPage navPage) {
        return navPage == null || TextUtils.isEmpty(navPage.maitAppId) ||
                TextUtils.isEmpty(navPage.maitUrl) || TextUtils.isEmpty(navPage.version) ||
                TextUtils.isEmpty(navPage.assetsPath);
    }

    /**
     * http URLs go to b, paths starting with "/" go to d, and anything else goes to c. An empty
     * url is reported through onJsError.
     */
    private void loadByUrl() {
        if (TextUtils.isEmpty(maitNavPage.url)) {
            if (renderListener != null) {
                renderListener.onJsError(new RuntimeException("page url is null"));
            }
            return;
        }
        if (maitNavPage.isHttpUrl()) {
            runtime.b(maitNavPage.url);
        } else {
            if (maitNavPage.url.startsWith("/")) {
                runtime.d(maitNavPage.url);
            } else {
                runtime.c(maitNavPage.url);
            }
        }
    }

    private void runJs(String jsContent) {
        // Assumes createHummer has already run, which setup guarantees by calling it before
        // loadMaitBundle.
        getHummerContext().evaluateJavaScript(jsContent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach removed the pending check, so re-attaching restarts the full maxTimeout window
        // rather than the time that was left.
        if (timeoutPending && maitNavPage != null) {
            timeoutHandler.removeCallbacks(timeoutCheck);
            timeoutHandler.postDelayed(timeoutCheck, maitNavPage.maxTimeout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // timeoutPending is left true here so that the next attach can post the check again.
        timeoutHandler.removeCallbacks(timeoutCheck);
        super.onDetachedFromWindow();
    }

    public com.didi.hummer.d getHummer() {
        return runtime;
    }

    /**
     * Not an override of onTouchEvent, so touches reach it only when a caller passes them in. On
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
}
