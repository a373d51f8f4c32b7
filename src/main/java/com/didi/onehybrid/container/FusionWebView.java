package com.didi.onehybrid.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.JavascriptBridge;

/**
 * A web view whose page reaches the modules that FusionEngine exports, each through this view's
 * own instance. It is the container that the modules are created with.
 */
public class FusionWebView extends WebView implements HybridableContainer {

    private JavascriptBridge mJavascriptBridge;

    public FusionWebView(Context context) {
        super(context);
        init();
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        mJavascriptBridge = new JavascriptBridge(this);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(mJavascriptBridge.getNativeInterface(), JavascriptBridge.NATIVE_NAME);
        setWebViewClient(new FusionWebViewClient(this));
        setWebChromeClient(new FusionWebChromeClient(this));
    }

    /**
     * The activity that shows this view, or null.
     */
    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        Activity activity = getActivity();
        return activity instanceof UpdateUIHandler ? (UpdateUIHandler) activity : null;
    }

    public JavascriptBridge getJavascriptBridge() {
        return mJavascriptBridge;
    }

    /**
     * This view's instance of an exported module class; null for a class that is not exported.
     */
    public <T> T getExportModuleInstance(Class<T> moduleClass) {
        return moduleClass.cast(mJavascriptBridge.getModuleInstance(moduleClass));
    }

    /**
     * Called as the page loads, with its progress in percent.
     */
    public void showLoadProgress(int newProgress) {
    }

    /**
     * Called once the page has loaded.
     */
    public void hiddenLoadProgress() {
    }

    public void onStart() {
        onResume();
    }

    public void onStop() {
        onPause();
    }
}
