package com.didi.map.element.card.entity;

/**
 * isVisible drives CardViewManager.isCardShown; onReset does nothing unless overridden.
 */
public interface CardLifecycle {
    void onShow();
    void onHide();
    boolean isVisible();

    default void onReset() {

    }
}
