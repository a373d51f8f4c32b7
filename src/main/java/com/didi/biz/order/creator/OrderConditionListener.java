package com.didi.biz.order.creator;

/**
 * Told when the order form's conditions changed; close is true when an item was left.
 */
public interface OrderConditionListener {

    default void onConditionChanged(boolean close) {
    }
}
