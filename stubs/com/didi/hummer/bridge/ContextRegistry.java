// Stand-in for the Hummer engine's registry of live page contexts.
package com.didi.hummer.bridge;

import com.didi.hummer.context.HummerContext;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ContextRegistry {

    private static final Set<HummerContext> CONTEXTS = Collections.newSetFromMap(new WeakHashMap<>());

    private ContextRegistry() {
    }

    public static synchronized void register(HummerContext context) {
        CONTEXTS.add(context);
    }
}
