/*
 * Mutable static settings for the card flow: a base URL and extra parameters, plus two request key
 * names.
 */
package com.didi.payment.creditcard.global.constants;

public class GlobalConfig {

    public static String baseUrl = "https://pay.example";
    public static String extraParams = "";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_LANG = "lang";
}
