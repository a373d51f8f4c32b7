// Stand-in for the remote config (Apollo) SDK's experiment, short-named: never allowed.
package com.didichuxing.apollo.sdk;

public class k {
    private final String name;

    public k(String name) {
        this.name = name;
    }

    /** Whether the experiment is allowed. */
    public boolean b() {
        return false;
    }
}
