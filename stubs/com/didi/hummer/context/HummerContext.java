// Stand-in for the Hummer engine's page context: its root view, its JavaScript context, the invokers registered for its scripts by component name, and the page value; no script renders views.
package com.didi.hummer.context;

import com.didi.hummer.core.engine.base.ICallback;
import android.content.Context;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.style.HummerLayout;

import java.util.HashMap;
import java.util.Map;

public class HummerContext {

    private final HummerLayout container;
    private final String namespace;
    private final JSContext jsContext = new JSContext();
    private final Map<String, BaseInvoker<?>> invokers = new HashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<String, ICallback> functions = new HashMap<>();

    public HummerContext(HummerLayout container, String namespace) {
        this.container = container;
        this.namespace = namespace;
    }

    public Context getContext() {
        return container.getContext();
    }

    public HummerLayout getContainer() {
        return container;
    }

    public String getNamespace() {
        return namespace;
    }

    public JSContext getJsContext() {
        return jsContext;
    }

    /** The page's root value, set by a script; none here. */
    public JSValue getJsPage() {
        return null;
    }

    public Object evaluateJavaScript(String script) {
        return jsContext.evaluateJavaScript(script);
    }

    public void registerInvoker(BaseInvoker<?> invoker) {
        invoker.attach(this, instances);
        invokers.put(invoker.a(), invoker);
    }

    /** The invoker that scripts reach under this component name, or null. */
    public BaseInvoker<?> getInvoker(String name) {
        return invokers.get(name);
    }

    /** Makes a Java function callable from scripts under this name (a dotted name reaches a global object's member). */
    public void registerJSFunction(String name, ICallback callback) {
        functions.put(name, callback);
    }

    /** Makes a Java function callable as the named member of a script value. */
    public void registerJSFunction(JSValue value, String name, ICallback callback) {
        functions.put(value + "." + name, callback);
    }

    /** Ends the page: its native functions and invokers are dropped. */
    public void onDestroy() {
        functions.clear();
        invokers.clear();
        instances.clear();
    }
}
