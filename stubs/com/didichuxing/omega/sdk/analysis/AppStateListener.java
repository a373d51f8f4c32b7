// Stand-in for the Omega tracking SDK's listener of the app going to the foreground or background.
package com.didichuxing.omega.sdk.analysis;

public interface AppStateListener {
    void applicationForegrounded();

    void applicationBackgrounded();
}
