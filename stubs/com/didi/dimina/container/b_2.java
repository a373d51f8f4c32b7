// Stand-in for the Dimina mini-program engine's entry: start-up, the preloaded config, global bridge modules and opening a mini program in the container page.
package com.didi.dimina.container;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.bridge.base.BridgeModule;
import com.didi.dimina.container.bridge.plugin.exception.GlobalBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.GlobalBridgeModuleRegisteredException;
import com.didi.dimina.container.secondparty.Dimina4DiContainerActivity;
import com.didi.dimina.container.secondparty.c_2;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {

    private static c_2 sSettings;
    private static DMConfig sConfig;
    private static c sCallback;
    private static final Map<String, Class<?>> sGlobalModules = new HashMap<>();

    private b_2() {
    }

    /** Starts the engine with the builder's settings. */
    public static void a(c_2.a_2 builder) {
        sSettings = builder.a();
    }

    /** Whether the engine has been started. */
    public static boolean b() {
        return sSettings != null;
    }

    /** The settings the engine was started with, or null. */
    public static c_2 c() {
        return sSettings;
    }

    /** The config last handed in, or null. */
    public static DMConfig a() {
        return sConfig;
    }

    public static void a(DMConfig config) {
        sConfig = config;
    }

    /** Keeps the config; the listener hears a() when the engine is started, else b(). */
    public static void a(DMConfig config, b_3 listener) {
        a(config);
        if (listener == null) {
            return;
        }
        if (b()) {
            listener.a();
        } else {
            listener.b();
        }
    }

    public static void a(c callback) {
        sCallback = callback;
    }

    /** Registers a bridge module for every mini program under the name its annotation gives. */
    public static void a(Class<?> module) throws GlobalBridgeModuleNotFoundException, GlobalBridgeModuleRegisteredException {
        BridgeModule annotation = module.getAnnotation(BridgeModule.class);
        if (annotation == null) {
            throw new GlobalBridgeModuleNotFoundException(module.getName() + " has no @BridgeModule");
        }
        if (sGlobalModules.containsKey(annotation.name())) {
            throw new GlobalBridgeModuleRegisteredException(annotation.name() + " is already registered");
        }
        sGlobalModules.put(annotation.name(), module);
    }

    /** The bridge modules registered for every mini program. */
    static java.util.Collection<Class<?>> modules() {
        return sGlobalModules.values();
    }

    /** Opens the config's mini program in the container page. */
    public static void a(FragmentActivity activity, DMConfig config, com.didi.dimina.container.b.o listener) {
        a(config);
        Intent intent = new Intent(activity, Dimina4DiContainerActivity.class);
        intent.putExtra(Dimina4DiContainerActivity.EXTRA_ROUTE_CONFIG, config.a());
        activity.startActivity(intent);
        if (listener != null) {
            listener.a(config);
        }
    }

    /** Told whether a preload took the config. */
    public interface b_3 {
        void a();

        void b();
    }

    /** The app's callbacks to the engine. */
    public interface c {
    }
}
