// Stand-in for the register that Hummer's annotation processor generates for the hummer bridge module: it registers the module's @Component invokers in a page's context.
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.hummer.bridge.HummerPageInvoker;
import com.valrelin.hummer.view.CardScrollInvoker;

public final class HummerRegister$$didipay_hummer_bridge {

    private HummerRegister$$didipay_hummer_bridge() {
    }

    public static void init(HummerContext context) {
        context.registerInvoker(new HummerPageInvoker());
        context.registerInvoker(new CardScrollInvoker());
    }
}
