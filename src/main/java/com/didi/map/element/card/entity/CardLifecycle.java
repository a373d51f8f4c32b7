package com.didi.map.element.card.entity;

/**
 * isVisible drives CardViewManager.isCardShown; onReset does nothing unless overridden.
 */
public interface CardLifecycle {
    default void onShow() {
    }

    void onHide();
    boolean isVisible();

    /** The card's "the address is not there" action. */
    default void onAddressNotExists() {
    }

    default void onReset() {

    }
}
