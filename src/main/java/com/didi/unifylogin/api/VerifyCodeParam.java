package com.didi.unifylogin.api;

/**
 * The phone that the host asked an SMS code check for; the code page reads it when it opens.
 */
public class VerifyCodeParam {

    private static String phone;

    public static void setPhone(String value) {
        phone = value;
    }

    public static String getPhone() {
        return phone;
    }
}
