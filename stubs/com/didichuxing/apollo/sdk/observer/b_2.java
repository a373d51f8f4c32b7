// Stand-in for the remote config (Apollo) SDK's observer of toggle changes, short-named.
package com.didichuxing.apollo.sdk.observer;

public interface b_2 {
    void onStateChanged();
}
