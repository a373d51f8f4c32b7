// Stand-in for the payment SDK's platform settings: payment pages may not be captured in screenshots.
package com.didi.payment.base.utils;

public class PlatformUtils {
    public static boolean allowScreenshot() {
        return false;
    }
}
