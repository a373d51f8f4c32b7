package com.didi.es.biz.common.hybird;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.Router;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * Base of the app's web-page modules: the page's activity and web view, and the calls that the web
 * modules and the mini-program modules share.
 */
public class EsBaseJsModule extends BaseHybridModule {

    protected Activity mContext;
    protected FusionWebView mFusionWebView;
    /** The web page's activity when it is the app's web container, else null. */
    protected EsFusionWebActivity activity;

    public EsBaseJsModule(HybridableContainer container) {
        super(container);
        mContext = container.getActivity();
        mFusionWebView = container.getWebView();
        if (mContext instanceof EsFusionWebActivity) {
            activity = (EsFusionWebActivity) mContext;
        }
    }

    /** Closes the page's activity. */
    public void popViewController() {
        if (mContext != null) {
            mContext.finish();
        }
    }

    /** A function that a page adds at run time: it gets the call's data and answers with its own. */
    public interface JsHandler {
        JSONObject handle(JSONObject data);
    }

    /** Opens the page that the "scheme" address names; the callback, when given, hears it is done. */
    public static void openPageByScheme(JSONObject jsonObject, CallbackFunction callbackFunction) {
        String scheme = jsonObject == null ? "" : jsonObject.optString("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            Router.getInstance().scheme(scheme).navigate();
        }
        if (callbackFunction != null) {
            callbackFunction.onCallBack(new JSONObject());
        }
    }
}
