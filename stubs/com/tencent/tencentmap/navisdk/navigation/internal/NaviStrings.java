// Stand-in for com.tencent.tencentmap.navisdk.navigation.internal.NaviStrings: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.navisdk.navigation.internal;

public class NaviStrings {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
