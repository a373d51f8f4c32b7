// Stand-in for the Dimina mini-program engine's permission texts: the reason shown for each permission code.
package com.didi.dimina.container.bridge.permission;

public abstract class DMPermissionDescConfig {
    /** The reason shown when the mini program asks for permission code i. */
    public abstract String a(int i);
}
