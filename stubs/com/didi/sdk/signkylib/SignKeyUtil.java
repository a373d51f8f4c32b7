// Stand-in for the sign-key library (native code that hands out the app's signing keys): the key
// that encrypts the phone-bound settings saved on the device.
package com.didi.sdk.signkylib;

public final class SignKeyUtil {

    private static final SignKeyUtil INSTANCE = new SignKeyUtil();

    private SignKeyUtil() {
    }

    public static SignKeyUtil getInstance() {
        return INSTANCE;
    }

    public String getPhoneSignKey() {
        return "es-phone-sign";
    }
}
