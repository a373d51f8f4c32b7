/*
 * Pairs each close reason with the number a close frame carries, read via getCode.
 */
package com.didi.ph.foundation.impl.network;

/**
 * Web socket close codes (RFC 6455).
 */
enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001);

    private final int code;

    WebSocketCloseCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
