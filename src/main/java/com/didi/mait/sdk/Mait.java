package com.didi.mait.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.common.ValueCallback2;
import com.didi.mait.sdk.installer.InstallErrorCode;
import com.didi.mait.sdk.installer.BundleInstallListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the bundle installer: installs an app's bundle that ships in the assets, answers the
 * config installed for an app, and downloads a bundle's script.
 */
public final class Mait {

    private static final Map<String, BundleConfig> INSTALLED = new ConcurrentHashMap<>();

    private Mait() {
    }

    /** The config installed for appId, or null. */
    public static void getBundleConfig(String appId, ValueCallback2<BundleConfig> callback) {
        callback.onResult(appId == null ? null : INSTALLED.get(appId));
    }

    /** Installs appId's bundle of this version from assetsPath; the listener hears how it ended. */
    public static void install(Context context, String appId, String version, String assetsPath, ExtConfig extConfig) {
        int status;
        BundleConfig config = null;
        try (InputStream ignored = context.getAssets().open(assetsPath)) {
            config = new BundleConfig();
            config.appId = appId;
            config.version = version;
            INSTALLED.put(appId, config);
            status = InstallErrorCode.SUCCESS;
        } catch (IOException e) {
            status = InstallErrorCode.ASSETS_BUNDLE_NOT_EXIST;
        }
        if (extConfig != null && extConfig.listener != null) {
            extConfig.listener.onInstallFinished(status, config);
        }
    }

    /** Downloads the script at url on a background thread; the callback hears on the main thread. */
    public static void downloadScript(String appId, String url, com.didi.mait.sdk.b.b_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                BundleResult result = new BundleResult();
                result.jsContent = new String(out.toByteArray(), StandardCharsets.UTF_8);
                main.post(() -> callback.a(result));
            } catch (IOException e) {
                main.post(() -> callback.a(e));
            }
        }, "mait-" + appId).start();
    }

    /** What an install also takes: the listener told how it ended. */
    public static class ExtConfig {
        BundleInstallListener listener;

        public static class Builder {
            private final ExtConfig config = new ExtConfig();

            public Builder setListener(BundleInstallListener listener) {
                config.listener = listener;
                return this;
            }

            public ExtConfig build() {
                return config;
            }
        }
    }
}
