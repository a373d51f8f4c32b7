/*
 * Declares one callback method, onEvent, that takes no arguments and returns nothing.
 */
package com.didi.es.fw.debug;

public interface DebugListener {
    public void onEvent();
}
