package com.didi.sdk.payment;

/**
 * A payment channel that this device can't pay with.
 */
public class UnsupportException extends Exception {
}
