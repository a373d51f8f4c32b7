package com.tencent.tencentmap.navisdk.navigation.internal;

public class NaviStrings {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
