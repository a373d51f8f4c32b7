// Stand-in for the Hummer engine's context factory: a page context in the given root view.
package com.didi.hummer.context;

import com.didi.hummer.render.style.HummerLayout;

public final class HummerContextFactory {

    private HummerContextFactory() {
    }

    public static HummerContext createContext(HummerLayout root, String namespace) {
        return new HummerContext(root, namespace);
    }
}
