package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * Told how an install of a bundle ended: onInstallFinished when it has run, with its result code and
 * the config installed (null when none); onInstalling while it is still under way.
 */
public abstract class BundleInstallListener {

    public abstract void onInstallFinished(@InstallErrorCode int status, BundleConfig bundleConfig);

    public abstract void onInstalling(@InstallErrorCode int status, BundleConfig bundleConfig);
}
