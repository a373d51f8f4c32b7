// Stand-in for the Hummer engine's V8 debugger plug-in interface.
package com.didi.hummer.plugin.interfaze;

public interface IV8Debugger {
    void addScriptSource(String url, String script);
}
