/*
 * String error keys, each value equal to its own field name.
 */
package com.didi.didipay.pay.constant;


public class ErrorKeys {
    public static final String requestError = "requestError";
    public static final String networkError = "networkError";
    public static final String rpcServiceInitError = "rpcServiceInitError";
}
