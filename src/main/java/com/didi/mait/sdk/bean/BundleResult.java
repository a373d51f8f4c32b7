package com.didi.mait.sdk.bean;

/**
 * A bundle's script as downloaded.
 */
public class BundleResult {
    public String jsContent;
}
