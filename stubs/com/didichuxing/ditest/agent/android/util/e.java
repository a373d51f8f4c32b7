// Stand-in for the test agent library's digest helper (scrambled name e): the MD5 hex of a text,
// handed on to the app's MD5.
package com.didichuxing.ditest.agent.android.util;

import com.didi.sdk.util.MD5;

public class e {

    public static String a(String text) {
        return MD5.toMD5(text);
    }
}
