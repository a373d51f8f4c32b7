/*
 * Bridges JS to CardScrollComponent. It creates the component with a view id taken from the first
 * constructor argument. Method calls are dispatched by name, and JS numbers, view ids and
 * callbacks are unpacked from the argument array. Missing or null arguments fall back to 0 or
 * null, so a short argument list doesn't throw an index error.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class CardScrollInvoker extends BaseInvoker<CardScrollComponent> {

    protected Object b(JSValue type, Object[] args) {
        return a(type, args);
    }

    protected CardScrollComponent a(JSValue type, Object[] args) {
        // A missing or null first argument gives a null viewId; any other value is turned into a
        // string with String.valueOf.
        String viewId = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
        return new CardScrollComponent(mHummerContext, type, viewId);
    }

    @Override
    protected Object a(CardScrollComponent component, String method, Object[] args) {
        switch (method) {
            case "addViews":
                // JS passes the child as a numeric instance id, which is resolved through
                // mInstanceManager. A missing argument becomes id 0, and a null lookup is dropped
                // by addViews.
                long viewId = (args.length > 0 && args[0] != null) ? ((Number) args[0]).longValue() : 0L;
                HMBase child = (HMBase) mInstanceManager.get(viewId);
                component.addViews(child);
                break;
            case "initParams":
                // Values arrive as Number and are cut to int by intValue, so a fractional width
                // like 300.7 becomes 300.
                int childCount = (args.length > 0 && args[0] != null) ? ((Number) args[0]).intValue() : 0;
                int cardWidth = (args.length > 1 && args[1] != null) ? ((Number) args[1]).intValue() : 0;
                int parentWidth = (args.length > 2 && args[2] != null) ? ((Number) args[2]).intValue() : 0;
                component.initParams(childCount, cardWidth, parentWidth);
                break;
            case "scrollViewDidScrollToJS":
                JSCallback jsCallback = (args.length > 0 && args[0] != null) ? (JSCallback) args[0] : null;
                component.scrollViewDidScrollToJS(jsCallback);
                break;
            case "scrollViewToIndex":
                int index = (args.length > 0 && args[0] != null) ? ((Number) args[0]).intValue() : 0;
                component.scrollViewToIndex(index);
                break;
        }
        // Every branch, and any unrecognised method name, returns null.
        return null;
    }

    public String a() {
        return "MFECardScrollView";
    }
}
