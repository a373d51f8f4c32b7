/*
 * Groups two polling state strings and a public, writable static string that starts empty.
 */
package com.didi.payment.paymethod.constant;

public class PollingConfig {

    public static class PollingKeys{

        public static final String POLLING = "polling";

        public static final String POLLING_END = "polling_end";

        public static String currentState = "";
    }
}
