/*
 * Holds the fixed network constants: the orders host and path joined into ONLINE_ORDERS_URL, a
 * host-less orders path for non-online mode, and EMPTY as the null substitute.
 */
package com.didi.didipay.pay.net;

/**
 * 网络基础信息
 */
public class DidipayNetConfig {


    public static final String PACKAGE_NAME = "com.didi.didipay";
    public static final String SDK_VERSION = "0.5.7";

    public static final String EMPTY = "";

    public static final String BASE_URL = "https://pay.example";
    public static final String ORDERS_PATH = "/ddpay-api/orders";
    public static final String LOCAL_ORDERS_PATH = "/ddpay-api/orders";

    public static final String ONLINE_ORDERS_URL = BASE_URL + ORDERS_PATH;

}
