package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * Told how an install of a bundle ended: b when it has run, with its result code and the config
 * installed (null when none); a while it is still under way.
 */
public abstract class b_2 {

    public abstract void b(@InstallErrorCode int status, BundleConfig bundleConfig);

    public abstract void a(@InstallErrorCode int status, BundleConfig bundleConfig);
}
