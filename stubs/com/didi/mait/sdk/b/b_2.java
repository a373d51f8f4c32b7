// Stand-in for com.didi.mait.sdk.b.b_2, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
