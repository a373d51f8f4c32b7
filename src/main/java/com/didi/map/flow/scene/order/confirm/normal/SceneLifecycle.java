package com.didi.map.flow.scene.order.confirm.normal;

/**
 * The order confirm scene's own lifecycle: entered, left, brought back with the page and set
 * aside while the page is away.
 */
public interface SceneLifecycle {
    void enter2();

    void leave();

    void refresh();

    void suspend();
}
