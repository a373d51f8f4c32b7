package com.didi.mait.sdk.b;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * Told of a bundle's script download: the result, a failure, or whether it was served from the
 * cache.
 */
public interface b_2 {

    void a(BundleResult bundleResult);

    void a(Exception e);

    void a(boolean fromCache);
}
