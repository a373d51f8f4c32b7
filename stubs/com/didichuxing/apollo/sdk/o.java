// Stand-in for the remote config (Apollo) SDK's fetch result, short-named.
package com.didichuxing.apollo.sdk;

public class o {
    private final l toggle;

    public o(l toggle) {
        this.toggle = toggle;
    }

    /** The fetched toggle. */
    public l b() {
        return toggle;
    }
}
