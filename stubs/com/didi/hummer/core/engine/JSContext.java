// Stand-in for the Hummer engine's JavaScript context: it keeps the scripts it was given, in order; no script engine runs them.
package com.didi.hummer.core.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class JSContext {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long identify = NEXT_ID.getAndIncrement();
    private final List<String> scripts = new ArrayList<>();
    private final Map<String, Object> globals = new HashMap<>();

    /** The context's id, which debuggers know it by. */
    public long getIdentify() {
        return identify;
    }

    public Object evaluateJavaScript(String script) {
        scripts.add(script);
        return null;
    }

    /** Sets a global variable of the scripts. */
    public void set(String key, Object value) {
        globals.put(key, value);
    }

    /** A global object of the scripts, made empty on first use. */
    public JSValue getJSValue(String key) {
        Object value = globals.get(key);
        if (!(value instanceof Map)) {
            value = new HashMap<String, Object>();
            globals.put(key, value);
        }
        return JSValue.of((Map<String, Object>) value);
    }
}
