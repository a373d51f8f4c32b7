package com.didi.biz.model;

/**
 * Parts of URLs whose replies are not written to the debug log (their bodies are large or carry
 * user data).
 */
public class ResponseFilters {

    public static String[] filters = {"eGetConfig", "eGetImInfo"};
}
