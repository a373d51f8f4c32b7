package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.internalmodules.ResModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds what every hybrid page shares: the modules exported to the pages' JavaScript, by name,
 * and the app's business agent.
 */
public class FusionEngine {

    private static final Map<String, Class<?>> sExportModules = new LinkedHashMap<>();
    private static BusinessAgent sBusinessAgent = new BusinessAgent();

    /** Also exports the engine's own resource module (ResModule), which pages load offline files through. */
    public static synchronized void init(Context context, BusinessAgent businessAgent) {
        if (businessAgent != null) {
            sBusinessAgent = businessAgent;
        }
        export("ResModule", ResModule.class);
    }

    /**
     * Makes the module's @JsInterface methods callable from every page as moduleName.method. A
     * later export under the same name replaces the earlier one.
     */
    public static synchronized void export(String moduleName, Class<?> moduleClass) {
        sExportModules.put(moduleName, moduleClass);
    }

    public static synchronized Map<String, Class<?>> getExportModules() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sExportModules));
    }

    public static synchronized BusinessAgent getBusinessAgent() {
        return sBusinessAgent;
    }
}
