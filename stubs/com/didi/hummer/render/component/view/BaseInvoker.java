// Stand-in for the Hummer engine's invoker: the object a script's calls to one component name go through. The engine creates the bridge once per script object, then hands each call to it by method name.
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

import java.util.Map;

public abstract class BaseInvoker<T> {

    /** The page context the invoker is registered in, and its native objects by id; set by the context. */
    protected HummerContext mHummerContext;
    protected Map<Long, Object> mInstanceManager;

    public void attach(HummerContext context, Map<Long, Object> instances) {
        mHummerContext = context;
        mInstanceManager = instances;
    }

    protected abstract Object b(JSValue jsThis, Object[] args);

    protected abstract Object a(T bridge, String methodName, Object[] args);

    /** The component name scripts use. */
    public abstract String a();

    /** A script's call of methodName on a new instance of the component. */
    @SuppressWarnings("unchecked")
    public Object call(JSValue jsThis, String methodName, Object[] args) {
        return a((T) b(jsThis, args), methodName, args);
    }
}
