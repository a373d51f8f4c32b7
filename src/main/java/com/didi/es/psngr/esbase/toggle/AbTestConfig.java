package com.didi.es.psngr.esbase.toggle;

import com.didichuxing.apollo.sdk.a_2;

/**
 * Whether a remote toggle (an Apollo experiment) is on for this user.
 */
public class AbTestConfig {

    public static boolean isToggleOn(String name) {
        return a_2.a(name).c();
    }

    public static boolean isEnabled(String name) {
        return isToggleOn(name);
    }

    public static boolean isAllowed(String name) {
        return isToggleOn(name);
    }
}
