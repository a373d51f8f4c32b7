/*
 * Gathers the car module's numeric codes as int constants of an interface, for callers to name;
 * CarPreferences returns the values of CODE_1005 and CODE_10055 as literals.
 */
package com.didi.es.car;

/** Numeric codes of the car module. */
public interface CarRequestCodes {
    int CODE_900 = 900;
    int CODE_1001 = 1001;
    int CODE_1030 = 1030;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;
    int CODE_1010 = 1010;
    int CODE_1015 = 1015;
    int CODE_1020 = 1020;
    int CODE_1036 = 1036;
    int CODE_1038 = 1038;
    int CODE_1048 = 1048;
    int CODE_10001 = 10001;
    int CODE_10030 = 10030;
    int CODE_1049 = 1049;
    int CODE_10060 = 10060;
    int CODE_10055 = 10055;
}
