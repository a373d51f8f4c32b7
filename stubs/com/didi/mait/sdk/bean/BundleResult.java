// Stand-in for com.didi.mait.sdk.bean.BundleResult, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.mait.sdk.bean;

/**
 * A bundle's script as downloaded.
 */
public class BundleResult {
    public String jsContent;
}
