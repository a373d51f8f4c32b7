// Stand-in for the Hummer engine's JavaScript value handle. No script engine runs here, so no value is ever handed out.
package com.didi.hummer.core.engine;

public interface JSValue {
}
