/*
 * Hosts one Hummer JavaScript page inside a HummerLayout: the constructor builds the Hummer
 * context and registers native bridges through RegisterManager, then a script from an http, https,
 * file or assets URI is evaluated on that context. A successful evaluation stores the resulting
 * page object in jsPage, reports it through PageCallback and at once calls the page's didCreated
 * function. jsPage is the shared state that gates the rest, since injectNotify and every lifecycle
 * method do nothing useful until it is set, so they must follow evaluateJs. Each evaluation
 * records its timing and success to PayTracker and RavenSdk, and failures are logged and reported
 * the same way.
 */
package com.didi.payment.hummer.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.PageLifecycle;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.client.HttpManager;
import com.didi.payment.base.router.core.RouterFactory;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.util.AssetUtil;
import com.didi.payment.base.util.FileUtil;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.hummer.HummerHolder;
import com.didi.payment.hummer.util.ErrorFormatter;
import com.didi.payment.hummer.util.ThreadHelper;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主要管理hummer底层框架的创建和js文件的加载
 */
public class HummerManager implements PageLifecycle {
    private static final String TAG = "UPHMManager";
    /**
     * Held strongly for the manager's lifetime; it builds RegisterManager and is needed to read
     * asset scripts in handleUri.
     */
    private Context context;
    private HummerLayout layout;
    private HummerContext hummerContext;
    private RegisterManager registerManager;

    /**
     * Page object taken from the context after the last evaluateJs; null before any evaluation or
     * when evaluation gave no page, and replaced by each later evaluation.
     */
    private JSValue jsPage;

    public HummerManager(Context context, HummerLayout layout) {
        this.context = context;
        this.layout = layout;

        PayLogUtil.info("HummerBase", TAG, "create UPHMManager");
        // Setup runs in the constructor, so the context and native bridges exist before any script
        // is loaded or data injected.
        initHummer();
    }

    /**
     * 初始化hummer运行时
     */
    private void initHummer() {

        PayLogUtil.info("HummerBase", TAG, "init Hummer Context");
        hummerContext = com.didi.hummer.b_2.a(layout, "hummer_namespace_fin_cashier");

        //注册拓展能力进入hummer，js进行调用
        registerManager = new RegisterManager(context);
        // Bridges are registered right after the context is obtained and before any script is
        // evaluated, so JS calls such as UPRouter.openPage already resolve when the page runs.
        registerManager.registerAll(hummerContext);


        com.didi.hummer.a.b_2.a(hummerContext);

        com.didi.hummer.a.e.a(hummerContext);
        // The injector is optional; when HummerHolder provides one it receives the context last,
        // after all bridges are registered.
        if (HummerHolder.getInstance().getContextInjector() != null) {
            HummerHolder.getInstance().getContextInjector().inject(hummerContext);
        }
    }

    /**
     * 设置路由，用于路由跳转
     */
    public void setRouter(RouterFactory routerFactory) {
        // getRouterManager is non-null only after registerAll has run, which the constructor
        // already does; the factory is passed on as is, null included.
        if (registerManager != null && registerManager.getRouterManager() != null) {
            registerManager.getRouterManager().setRouterFactory(routerFactory);
        }
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    /** The page's render, its Hummer context. */
    public HummerContext getRender() {
        return hummerContext;
    }

    /**
     * 注入通知回调
     */
    public void injectNotify(final NotifyListener notifyListener) {
        // Without a context the failure is only logged and reported to both trackers, and no
        // function is registered.
        if (hummerContext == null) {
            PayLogUtil.warn("HummerBase", TAG, "inject notify callback failed, hmJSContext not valid.");

            PayTracker.getInstance()
                    .errorEvent("hummer_error", "inject notify callback failed, hmJSContext not valid.", "")
                    .report();

            RavenSdk.getInstance().trackError("1190", "injectNotify", "inject notify callback failed, hmJSContext not valid.");
            return;
        }

        // notifyCaller is attached to the page object, so this must run after evaluateJs has
        // produced jsPage, for example from PageCallback.onPageCreated.
        if (jsPage == null) {
            PayLogUtil.warn("HummerBase", TAG, "inject notify callback failed, jsPage is null.");

            PayTracker.getInstance()
                    .errorEvent("hummer_error", "inject notify callback failed, jsPage is null.", "")
                    .report();

            RavenSdk.getInstance().trackError("1190", "injectNotify", "inject notify callback failed, jsPage is null.");
            return;
        }

        // JS calls notifyCaller with one object; its Map form is turned into a JSONObject and
        // handed to the listener, and JS gets null back.
        hummerContext.registerJSFunction(jsPage, "notifyCaller", new ICallback() {
            @Override
            public Object a(Object... args) {
                if (notifyListener != null) {
                    JSONObject jsonObject = null;
                    //转化参数
                    try {
                        // The cast or conversion fails if JS passed no argument or a non-object;
                        // jsonObject then stays null and the listener below is still called, with
                        // null.
                        jsonObject = new JSONObject((Map) args[0]);
                    } catch (Exception e) {
                        PayLogUtil.exception("HummerBase", TAG, "parse notify params error.", e);

                        PayTracker.getInstance()
                                .errorEvent("hummer_error", "Convert JSValue error", "")
                                .exception(e)
                                .report();

                        RavenSdk.getInstance().trackError(
                                "1190", TAG + "_injectNotify_registerJSFunction_jsonformat", ErrorFormatter.format(e));
                    }
                    //触发回调
                    try {
                        // A separate try, so a throwing listener is logged and reported instead of
                        // propagating back into the JS call.
                        notifyListener.onNotify(jsonObject);
                    } catch (Exception e) {
                        PayLogUtil.exception("HummerBase", TAG, "invoke notify callback error.", e);

                        PayTracker.getInstance()
                                .errorEvent("hummer_error", "Invoke callback error", "")
                                .exception(e)
                                .report();

                        RavenSdk.getInstance().trackError(
                                "1190", TAG + "_injectNotify_registerJSFunction_notifyCaller", ErrorFormatter.format(e));
                    }
                }

                return null;
            }
        });
    }

    /**
     * 注入数据
     */
    public void injectData(Map<String, Object> paramsJson) {
        if (hummerContext != null) {
            PayLogUtil.info("HummerBase", TAG, "inject data, set __UP_PDATA = " + new Gson().toJson(paramsJson));

            // paramsJson must not be null here; a non-empty String didipayChannelId is also copied
            // to trafficSourceChannelId in the caller's own map, so {didipayChannelId: "abc"}
            // becomes {didipayChannelId: "abc", trafficSourceChannelId: "abc"}.
            if (paramsJson.containsKey("didipayChannelId") &&
                    paramsJson.get("didipayChannelId") instanceof String &&
                    !TextUtils.isEmpty((String) paramsJson.get("didipayChannelId"))) {
                paramsJson.put("trafficSourceChannelId", paramsJson.get("didipayChannelId"));
            }
            // The whole map becomes the JS global __UP_PDATA, replacing any earlier value.
            hummerContext.getJsContext().set("__UP_PDATA", paramsJson);
        } else {
            PayLogUtil.error("HummerBase", TAG, "inject data failed, hmJSContext not valid.");

            PayTracker.getInstance()
                    .errorEvent("hummer_error", "inject data failed, hmJSContext not valid.", "")
                    .report();

            RavenSdk.getInstance().trackError("1190", "UPHMManager_injectNotify","inject data failed, hmJSContext not valid");
        }
    }


    /**
     * 更新Hummer.env环境
     */
    public void mergeEnv(Map<String, Object> entryEnv) {
        // Null or empty input leaves Hummer.env untouched; otherwise hummerContext must be
        // non-null.
        if (entryEnv != null && entryEnv.size() > 0) {
            entryEnv.entrySet();

            //获取js中的全局变量
            Map<String, Object> envMap = (Map<String, Object>) hummerContext.getJsContext().getJSValue("Hummer")
                    .getJSValue("env").jsonValueOf(Map.class);
            //进行公参更新
            envMap.putAll(entryEnv);
            // Hummer.env is read as a Java map, overlaid with entryEnv so its keys win, and
            // written back whole; env {a:1, b:2} merged with {b:3} becomes {a:1, b:3}.
            hummerContext.getJsContext().getJSValue("Hummer").set("env", envMap);
        }
    }

    /**
     * 通过http下载js，并执行
     */
    public void loadJsViaHttp(String uri, final PageCallback pageCallback) {
        Map<String, String> header = new HashMap<>();
        // Asks caches on the way to revalidate, so the latest script is fetched.
        header.put("Cache-Control", "no-cache");
        HttpManager.getInstance().get(uri, header, null, new HttpCallback() {
            @Override
            public void onSuccess(final Object response) {
                PayLogUtil.info("HummerBase", TAG, "load js via http complete. Jslength:" + response.toString().length());
                // Evaluation is posted to the UI thread whatever thread HttpManager calls back on;
                // the response is evaluated in its toString form.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJs(response.toString(), pageCallback);
                    }
                });
            }

            @Override
            public void onFailure(HttpError error) {
                PayLogUtil.exception("HummerBase", TAG, "load js via http failed.", null);

                PayTracker.getInstance()
                        .errorEvent("hummer_error", "load js via http failed.", "")
                        .report();

                // error may be null, in which case a fixed message is reported; otherwise code and
                // message are joined as "errCode : errMsg".
                RavenSdk.getInstance().trackError(
                        "1190", TAG + "_evaluateJsViaHttp", error == null ? "load js via http failed" : error.errCode + " : " + error.errMsg);

                // The failure callback is posted to the UI thread too, the same thread where
                // success callbacks run on this path.
                if (pageCallback != null) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageCallback.onPageFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过uri执行js
     *
     * @param uri
     */
    public void handleUri(Uri uri, PageCallback pageCallback) {
        PayLogUtil.info("HummerBase", TAG, "handleUri: " + uri.toString());

        // A URI without a scheme is only logged; pageCallback is not called.
        if (uri.getScheme() == null) {
            PayLogUtil.error("HummerBase", TAG, "uri scheme is null.");
            return;
        }

        try {
            String uriString = uri.getScheme();

            String httpUri = null;
            String jsString = null;

            switch (uriString) {
                case "http":
                case "https":
                    httpUri = uri.toString();
                    break;
                case "file":
                    if (uri.getPath() == null) {
                        PayLogUtil.error("HummerBase", TAG, "uri path is null.");
                        return;
                    }
                    jsString = FileUtil.readFile(new File(uri.getPath()));
                    break;
                case "assets":
                    jsString = AssetUtil.readAsset(context, uri.getHost());
                    break;
            }


            // Local content is checked first; an empty file or asset, or an unknown scheme, ends
            // in the "unknown uri" log without calling pageCallback.
            if (!TextUtils.isEmpty(jsString)) {
                evaluateJs(jsString, pageCallback);
            } else if (!TextUtils.isEmpty(httpUri)) {
                loadJsViaHttp(httpUri, pageCallback);
            } else {
                PayLogUtil.error("HummerBase", TAG, "evaluateJs failed, unknown uri.");
            }

        } catch (Exception e) {
            // Catches failures from reading files or assets and from the synchronous evaluateJs;
            // the HTTP path fails later in its own callback, outside this try.
            PayLogUtil.exception("HummerBase", TAG, "evaluateJs failed, handle uri error.", e);

            PayTracker.getInstance().errorEvent("hummer_error", "handle uri error.", "").exception(e).report();

            String error = ErrorFormatter.format(e);
            RavenSdk.getInstance().trackError(
                    "1190", TAG + "_evaluateJsViaUri", TextUtils.isEmpty(error) ? "handle uri error" : error);
        }
    }

    /**
     * 执行js文件
     *
     * @param jsContent
     * @param pageCallback
     */
    public void evaluateJs(String jsContent, PageCallback pageCallback) {
        long T1, T2, T3, T4, T5, // 总耗时 evaluate耗时 计时起点 callback耗时 didCreated耗时
                startTime = System.currentTimeMillis();

        // T1 marks the start here and is overwritten with the total at the end.
        T1 = startTime;
        PayLogUtil.info("HummerBase", TAG, "evaluateJs...");
        // Evaluation is synchronous on the calling thread, so the page can be read right after.
        hummerContext.evaluateJavaScript(jsContent);
        // Any page from an earlier evaluation is replaced, and lifecycle calls then reach the new
        // page.
        jsPage = hummerContext.getJsPage();
        T2 = System.currentTimeMillis() - T1;

        if (jsPage != null) {

            T3 = System.currentTimeMillis();
            if (pageCallback != null) {
                // onPageCreated runs before didCreated, so a caller can use it to call
                // injectNotify before the page's didCreated function runs.
                pageCallback.onPageCreated(jsPage);
            }
            T4 = System.currentTimeMillis() - T3;

            T3 = System.currentTimeMillis();
            didCreated();
            T5 = System.currentTimeMillis() - T3;
        } else {
            PayLogUtil.error("HummerBase", TAG, "create jsPage failed.");
            // Without a page, didCreated is skipped and reported as 0 ms.
            T5 = 0;
            T3 = System.currentTimeMillis();
            if (pageCallback != null) {
                pageCallback.onPageFailed();
            }
            T4 = System.currentTimeMillis() - T3;

            PayTracker.getInstance()
                    .errorEvent("hummer_error", "evaluate js error.", "")
                    .report();

            RavenSdk.getInstance().trackError("1190", TAG + "_evaluateJs", "evaluate js error");
        }
        // Total spans from startTime to now, so evaluation of 40 ms, callback of 5 ms and
        // didCreated of 3 ms give about 48 ms plus logging time.
        T1 = System.currentTimeMillis() - startTime;
        PayLogUtil.info("HummerBase", TAG,
                "evaluateJs completed, total cost:" + T1 +
                        "ms. detail: evaluate:" + T2 +
                        "ms, callback:" + T4 +
                        "ms, didCreated:" + T5 + "ms.");

        // The same five metrics go to PayTracker here and to RavenSdk below.
        PayTracker.getInstance()
                .event("hummer_base")
                .eventName("evaluateCost")
                .param("success", jsPage != null)
                .param("evaluate", T2)
                .param("callback", T4)//页面加载完成回调
                .param("didCreated", T5)//页面创建完成JS回调
                .param("totalCost", T1)
                .report();

        Map<String, Object> values = new HashMap<>();
        values.put("success", jsPage != null);
        values.put("evaluate", T2);
        values.put("callback", T4);
        values.put("didCreated", T5);
        values.put("totalCost", T1);
        RavenSdk.getInstance().trackEvent("1190", TAG + "_evaluateCost", values);
    }

    /**
     * 页面创建完成回调
     */
    @Override
    public void didCreated() {
        // evaluateJs already calls this after a successful load, so an outside call runs the JS
        // didCreated a second time.
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke didCreated...");
            jsPage.callFunction("didCreated");
        }
    }

    /**
     * 页面即将出现
     */
    @Override
    public void willAppear() {
        // Like the other lifecycle methods, this only forwards to the JS function of the same name
        // and does nothing while jsPage is null.
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke willAppear...");
            jsPage.callFunction("willAppear");
        }
    }

    /**
     * 页面已经出现
     */
    @Override
    public void didAppear() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke didAppear...");
            jsPage.callFunction("didAppear");
        }
    }

    /**
     * 页面即将关闭
     */
    @Override
    public void willDisappear() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke willDisappear...");
            jsPage.callFunction("willDisappear");
        }
    }

    /**
     * 页面已经关闭
     */
    @Override
    public void didDisappear() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke didDisappear...");
            jsPage.callFunction("didDisappear");
        }
    }

    /**
     * 通知js页面完成
     */
    @Override
    public void didComplete() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke didComplete...");
            jsPage.callFunction("didComplete");
        }
    }

    /**
     * onResumed and onPause are forwarded the same way, under their own names.
     */
    @Override
    public void onResumed() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke onResumed...");
            jsPage.callFunction("onResumed");
        }
    }

    @Override
    public void onPause() {
        if (jsPage != null) {
            PayLogUtil.info("HummerBase", TAG, "invoke onPause...");
            jsPage.callFunction("onPause");
        }
    }

    /**
     * js执行之后回调
     */
    public interface PageCallback {
        /**
         * Receives the page object just stored in jsPage, before its didCreated runs.
         */
        void onPageCreated(JSValue jsValue);

        /**
         * Called when evaluation gives no page or the HTTP download fails; URI problems in
         * handleUri are only logged and do not reach it.
         */
        void onPageFailed();
    }

}
