// Stand-in for the Hummer engine's native function type: a Java function that scripts call by name with their arguments.
package com.didi.hummer.core.engine.base;

public interface ICallback {
    Object a(Object... args);
}
