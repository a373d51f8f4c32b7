/*
 * Starts the FusionEngine web container with a BusinessAgent whose white-URL test is isTrusted,
 * then registers six JavaScript module classes under the names that pages call them by. isTrusted
 * accepts a host by its own suffix first and only then checks the hosts listed in the server
 * config.
 */
package com.didi.biz.hybird;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.hybird.DidiBridgeAdapterJsModule;
import com.didi.es.biz.hybrid.ESJsModule;
import com.didi.es.biz.hybrid.modules.AddressBookModule;
import com.didi.es.biz.hybrid.modules.InvoiceModule;
import com.didi.es.biz.hybrid.modules.WeixinShareModule;
import com.didi.es.fw.fusion.WebTitleModule;
import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.FusionEngine;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Starts the hybrid web container with the app's agent: a page may get the user's parameters
 * when its host is one of the app's own (under .example) or on the server config's list of
 * trusted hosts.
 */
public class HybridInitializer {

    public static void init(Application application) {
        FusionEngine.init(application, new BusinessAgent() {
            @Override
            public boolean isWhiteUrl(Context context, String url) {
                return isTrusted(url);
            }
        });
        // Pages call the modules by these export names, so renaming one breaks the pages that use
        // it.
        FusionEngine.export("WebTitleModule", WebTitleModule.class);
        FusionEngine.export("CommonModule", ESJsModule.class);
        FusionEngine.export("DidiBridgeAdapterJsModule", DidiBridgeAdapterJsModule.class);
        FusionEngine.export("InvoiceModule", InvoiceModule.class);
        FusionEngine.export("AddressBookModule", AddressBookModule.class);
        FusionEngine.export("WeixinShareModule", WeixinShareModule.class);
    }

    static boolean isTrusted(String url) {
        // A null URL, or one with no host such as a relative path, is refused.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Checked before the config, so the app's own hosts are accepted even when the list is
        // missing or malformed.
        if (host.endsWith(".example")) {
            return true;
        }
        String json = ConfigManager.getInstance().getWhiteUrlListJson();
        if (json == null || json.isEmpty()) {
            return false;
        }
        try {
            JSONArray hosts = new JSONArray(json);
            for (int i = 0; i < hosts.length(); i++) {
                String trusted = hosts.optString(i);
                // An entry matches itself or a subdomain: "a.com" accepts "a.com" and "m.a.com"
                // but not "ba.com", because the dot is required. Empty entries are skipped.
                if (!trusted.isEmpty() && (host.equals(trusted) || host.endsWith("." + trusted))) {
                    return true;
                }
            }
        } catch (JSONException ignored) {
        }
        return false;
    }
}
