// Stand-in for the passenger travel SDK's string helper.
package com.didi.travel.psnger.util;

public class StringUtil {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
