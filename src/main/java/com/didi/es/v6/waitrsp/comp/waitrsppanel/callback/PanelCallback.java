/*
 * Declares a single callback, onAction, which takes no arguments and returns nothing.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.callback;

public interface PanelCallback {
    void onAction();
}
