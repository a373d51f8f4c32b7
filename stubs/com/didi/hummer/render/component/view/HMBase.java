// Stand-in for the Hummer engine's base of native components: the page context, the script object that made it, its id and the Android view it creates.
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

public abstract class HMBase<T extends View> {

    private final HummerContext context;
    private final JSValue jsValue;
    private final String viewId;
    private T view;

    public HMBase(HummerContext context, JSValue jsValue, String viewId) {
        this.context = context;
        this.jsValue = jsValue;
        this.viewId = viewId;
    }

    /** Creates the component's view. */
    protected abstract T a(Context context);

    public Context getContext() {
        return context.getContext();
    }

    public JSValue getJSValue() {
        return jsValue;
    }

    /** The component's view, created on first use. */
    public T getView() {
        if (view == null) {
            view = a(getContext());
        }
        return view;
    }
}
