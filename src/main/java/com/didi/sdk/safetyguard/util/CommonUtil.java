package com.didi.sdk.safetyguard.util;

/**
 * The safety guard's broadcasts and reflective calls under the name of the newer code: the same
 * helpers as Utils.
 */
public final class CommonUtil extends Utils {

    private CommonUtil() {
    }
}
