/*
 * Static string constants for an app id and a Hummer namespace.
 */
package com.didi.payment.hummer.config;

public class HummerConfig2 {
    public static final String appId = "YOUR_APP_ID";
    public static final String namespace = "hummer_namespace_fin_cashier";
}
