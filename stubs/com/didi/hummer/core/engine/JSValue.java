// Stand-in for the Hummer engine's JavaScript value handle; protect keeps the value from the script's garbage collector.
package com.didi.hummer.core.engine;

public interface JSValue {
    void protect();
}
