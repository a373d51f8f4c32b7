// Stand-in for the Hummer engine's JavaScript context: it keeps the scripts it was given, in order; no script engine runs them.
package com.didi.hummer.core.engine;

import java.util.ArrayList;
import java.util.List;

public class JSContext {

    private final List<String> scripts = new ArrayList<>();

    public Object evaluateJavaScript(String script) {
        scripts.add(script);
        return null;
    }
}
