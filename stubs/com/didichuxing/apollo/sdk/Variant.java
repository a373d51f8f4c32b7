// Stand-in for the remote config (Apollo) SDK's toggle variant: off.
package com.didichuxing.apollo.sdk;

public class Variant {
    public boolean isEnabled() {
        return false;
    }
}
