/*
 * Dispatches script calls to a native WheelView built from the Hummer context and the script-side
 * class value. A JSON string becomes a list of strings, a number becomes an index, and a callback
 * is passed through unchanged. Names outside the three cases are ignored, and every call returns
 * null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WheelViewInvoker extends BaseInvoker<WheelView> {
    protected WheelView a(JSValue classValue, Object[] args) {
        return new WheelView(mHummerContext, classValue);
    }

    @Override
    protected Object a(WheelView target, String methodName, Object[] args) {
        switch (methodName) {
            case "setData":
                List<String> data = (args.length > 0 && args[0] != null) ? (List<String>) HMGsonUtil.fromJson(((String) args[0]), new TypeToken<List<String>>(){}.getType()) : null;
                target.setData(data);
                break;
            case "setSelectedPosition":
                // Any Number is truncated by intValue, so 2.7 selects index 2; a missing argument
                // selects index 0.
                int index = (args.length > 0 && args[0] != null) ? ((Number) args[0]).intValue() : 0;
                target.setSelectedPosition(index);
                break;
            case "setOnItemSelectedListener":
                JSCallback callback = (args.length > 0 && args[0] != null) ? (JSCallback) args[0] : null;
                target.setOnItemSelectedListener(callback);
                break;
        }
        return null;
    }

    protected Object b(JSValue classValue, Object[] args) {
        return a(classValue, args);
    }

    public String a() {
        return "WheelView";
    }
}
