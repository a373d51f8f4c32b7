// Stand-in for one of the Hummer engine's generated component registers, under its short name: none of its components render on this host, so it registers nothing.
package com.didi.hummer.a;

import com.didi.hummer.context.HummerContext;

public final class b_2 {

    private b_2() {
    }

    public static void a(HummerContext context) {
    }
}
