// Stand-in for the remote config (Apollo) SDK's callback of a toggle fetch.
package com.didichuxing.apollo.sdk;

public interface ToggleCallback {
    void onToggleResult(Toggle toggle);
}
