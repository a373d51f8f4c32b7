// Stand-in for the Hummer engine's JavaScript function handle, called with its arguments.
package com.didi.hummer.core.engine;

public interface JSCallback {
    Object call(Object... args);
}
