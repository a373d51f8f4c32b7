// Stand-in for one of the Hummer engine's generated component registers: the engine's own components, none of which render on this host, so it registers nothing.
package com.didi.hummer.a;

import com.didi.hummer.context.HummerContext;

public final class d {

    private d() {
    }

    public static void a(HummerContext context) {
    }
}
