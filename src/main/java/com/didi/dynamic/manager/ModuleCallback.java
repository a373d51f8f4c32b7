package com.didi.dynamic.manager;

/**
 * Registered with the module manager to hear of a dynamic module's state.
 */
public interface ModuleCallback {
}
