// Stand-in for the Dimina mini-program engine's error when a global bridge module is not annotated as a module.
package com.didi.dimina.container.bridge.plugin.exception;

public class GlobalBridgeModuleNotFoundException extends Exception {
    public GlobalBridgeModuleNotFoundException(String message) {
        super(message);
    }
}
