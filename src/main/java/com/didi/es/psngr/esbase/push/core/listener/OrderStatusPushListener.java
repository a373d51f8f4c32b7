package com.didi.es.psngr.esbase.push.core.listener;

/**
 * The order status listener under the name the waiting page registers it by.
 */
public abstract class OrderStatusPushListener extends OrderStatusListener {
}
