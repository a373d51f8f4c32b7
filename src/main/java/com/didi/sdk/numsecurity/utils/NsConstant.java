package com.didi.sdk.numsecurity.utils;

/** The number-security SDK's constants. */
public final class NsConstant {

    private NsConstant() {
    }

    /** Which side of the order calls. */
    public enum RoleIdentity {
        DRIVER, PASSENGER
    }
}
