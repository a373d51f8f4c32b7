/*
 * Bridges script calls to a native UniPay object built from the host context. The dispatch
 * override picks the action by method name, parses a JSON string first argument into a map, and
 * passes an optional callback along. Unknown names fall through the switch and do nothing, and
 * every call returns null to the script.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UniPayInvoker extends BaseInvoker<UniPay> {
    protected UniPay a(JSValue classValue, Object[] args) {
        return new UniPay(mHummerContext.getContext());
    }

    @Override
    protected Object a(UniPay target, String methodName, Object[] args) {
        switch (methodName) {
            case "openUniPrepay":
                // A missing or null first argument yields a null map rather than an error; a first
                // argument that is not a String would fail the cast.
                Map<String, Object> info = (args.length > 0 && args[0] != null) ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                JSCallback preCallback = (args.length > 1 && args[1] != null) ? (JSCallback) args[1] : null;
                target.openUniPrepay(info, preCallback);
                break;
            case "closePrePay":
                target.closePrePay();
                break;
            case "openUniPay":
                Map<String, Object> payInfo = (args.length > 0 && args[0] != null) ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                JSCallback payCallback = (args.length > 1 && args[1] != null) ? (JSCallback) args[1] : null;
                target.openUniPay(payInfo, payCallback);
                break;
            case "closePay":
                target.closePay();
                break;
        }
        return null;
    }

    /**
     * Delegates to the constructor override above, so both paths produce a fresh UniPay.
     */
    protected Object b(JSValue classValue, Object[] args) {
        return a(classValue, args);
    }

    public String a() {
        return "UniPay";
    }
}
