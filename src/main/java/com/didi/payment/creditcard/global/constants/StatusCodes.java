/*
 * Integer status codes for the card flow; the add-card screen reports CODE_0 as the status of its
 * scan-result tracking event.
 */
package com.didi.payment.creditcard.global.constants;

public class StatusCodes {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_8 = 8;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;

}
