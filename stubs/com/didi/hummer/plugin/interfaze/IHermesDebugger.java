// Stand-in for the Hummer engine's Hermes debugger plug-in interface.
package com.didi.hummer.plugin.interfaze;

public interface IHermesDebugger {
    void enableDebugging(long contextId, String script);

    void disableDebugging(long contextId);
}
