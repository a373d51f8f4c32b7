/*
 * Log sink that discards each tag and message and returns 0.
 */
package com.didi.security.wireless.adapter;

class AdapterLog {
    static int log(String tag, String msg) {

        return 0;
    }
}
