// Stand-in for the remote config (Apollo) SDK's listener of the local config being loaded.
package com.didichuxing.apollo.sdk.observer;

public interface CacheLoadedListener {
    void onCacheAlreadyLoaded();
}
