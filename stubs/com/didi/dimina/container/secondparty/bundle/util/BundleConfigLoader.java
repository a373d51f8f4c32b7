// Stand-in for the Dimina mini-program engine's bundle store: the config of an installed mini program is files/dimina/<appId>/config.json.
package com.didi.dimina.container.secondparty.bundle.util;

import android.content.Context;

import com.didi.dimina.container.b_2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BundleConfigLoader {

    private BundleConfigLoader() {
    }

    /** The config text of appId's installed bundle, or null when none is installed. */
    public static String readConfig(Context context, String appId, String version) {
        if (context == null && b_2.c() != null) {
            context = b_2.c().a();
        }
        if (context == null || appId == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "dimina"), appId);
        File file = new File(version == null ? dir : new File(dir, version), "config.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
