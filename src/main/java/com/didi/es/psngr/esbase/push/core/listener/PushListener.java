package com.didi.es.psngr.esbase.push.core.listener;

/**
 * Receives one kind of push message for an order, or for every order when no order id is given.
 * EsPushHelper delivers through onPushReceived, which hands the message on to onReceive.
 */
public abstract class PushListener<T> {
    private final String oid;

    public PushListener() {
        this(null);
    }

    public PushListener(String oid) {
        this.oid = oid;
    }

    /** The order this listener is for; empty for all orders. */
    public String getOid() {
        return oid;
    }

    public void onPushReceived(T message) {
        onReceive(message);
    }

    public void onReceive(T message, Object... args) {
    }
}
