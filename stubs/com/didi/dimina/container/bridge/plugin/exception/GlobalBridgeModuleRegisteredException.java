// Stand-in for the Dimina mini-program engine's error when a global bridge module is registered twice under one name.
package com.didi.dimina.container.bridge.plugin.exception;

public class GlobalBridgeModuleRegisteredException extends Exception {
    public GlobalBridgeModuleRegisteredException(String message) {
        super(message);
    }
}
