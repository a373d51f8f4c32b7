package com.didi.es.base.config;

/**
 * Whether chatting with the driver is open in this app; the home cards show their chat entry only
 * while it is.
 */
public class IMOpenApi {

    public static boolean imIsOpen;
}
