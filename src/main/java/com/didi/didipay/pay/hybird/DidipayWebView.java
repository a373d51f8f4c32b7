/*
 * Sets up a WebView to host payment pages and acts as the plugin host for them. Each constructor
 * enables JavaScript, the wide viewport and UTF-8, stops scripts from opening windows on their
 * own, and wires up a bridge registry plus page and chrome clients. The registry and both clients
 * each receive this view. getPlugin builds plugins lazily by reflection and caches one instance
 * per class, so repeated lookups share the same object.
 */
package com.didi.didipay.pay.hybird;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.didipay.pay.hybird.config.BridgeAdapterRegistry;
import com.didi.didipay.pay.hybird.config.PageChromeClient;
import com.didi.didipay.pay.hybird.config.PageWebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class DidipayWebView extends WebView implements PluginHost {

    private HashMap<Class, Object> instanceCache = new HashMap<>();
    private BridgeAdapterRegistry jsAdapter;

    public DidipayWebView(Context context) {
        super(context);
        initSettings();
    }

    public DidipayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        // On KITKAT and earlier, these interface names are removed from the page's script bridge
        // so that pages cannot call them.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            WebView.class.cast(this)
                    .removeJavascriptInterface("searchBoxJavaBridge_");
            WebView.class.cast(this).removeJavascriptInterface("accessibility");
            WebView.class.cast(this).removeJavascriptInterface("accessibilityTraversal");
        }

        jsAdapter = new BridgeAdapterRegistry(this);

        setWebViewClient(new PageWebViewClient(this));
        setWebChromeClient(new PageChromeClient(this));
    }

    @Override
    public Activity getActivity() {
        // Assumes the view was built with an Activity context; any other Context makes this cast
        // throw ClassCastException.
        return (Activity) getContext();
    }

    @Override
    public Object getPlugin(Class pluginClass) {
        Object o = instanceCache.get(pluginClass);
        if (o == null) {
            // Each plugin class needs a public constructor that takes a PluginHost. If lookup or
            // construction fails, the error is printed and null is returned. Nothing is cached in
            // that case, so the next call tries again.
            try {
                o = pluginClass.getConstructor(PluginHost.class).newInstance(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (o != null) {
                instanceCache.put(pluginClass, o);
            }
        }
        return o;
    }

    @Override
    public BridgeAdapterRegistry getJSAdapter() {
        return jsAdapter;
    }

    @Override
    public DidipayWebView getWebView() {
        return this;
    }
}
