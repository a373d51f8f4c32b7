// Stand-in for the remote config (Apollo) SDK's listener of config changes.
package com.didichuxing.apollo.sdk.observer;

public interface StateChangeListener {
    void onStateChanged();
}
