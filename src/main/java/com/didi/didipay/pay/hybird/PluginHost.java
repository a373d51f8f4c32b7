package com.didi.didipay.pay.hybird;

import android.app.Activity;

import com.didi.didipay.pay.hybird.config.BridgeAdapterRegistry;

/**
 * What a payment web page offers its plugins: its activity, one instance of each plugin, its
 * script adapters and its web view.
 */
public interface PluginHost {

    Activity getActivity();

    Object getPlugin(Class pluginClass);

    BridgeAdapterRegistry getJSAdapter();

    DidipayWebView getWebView();
}
