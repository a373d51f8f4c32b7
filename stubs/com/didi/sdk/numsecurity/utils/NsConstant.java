// Stand-in for com.didi.sdk.numsecurity.utils.NsConstant, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
