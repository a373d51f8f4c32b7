/*
 * Shared result codes: 0 is success and -1 a generic failure. The -100 range covers bundles
 * shipped in assets, and the -120 range covers remote config and download.
 */
package com.didi.mait.sdk.installer;

/**
 * Installation error code
 */
public @interface InstallErrorCode {

    int SUCCESS = 0;
    int FAILED = -1;

    // asset bundle
    int ASSETS_BUNDLE_NOT_EXIST = -100;
    int ASSETS_BUNDLE_HAS_NO_NEW_VERSION = -101;
    int ASSETS_BUNDLE_UNZIP_FAILED = -102;

    // Remote bundle
    int REMOTE_BUNDLE_HAS_NO_NEW_VERSION = -121;
    int REMOTE_CONFIG_TOGGLE_FAILED = -120;
    int REMOTE_BUNDLE_DOWNLOAD_FAILED = -122;
    int REMOTE_BUNDLE_UNZIP_FAILED = -123;
    int REMOTE_BUNDLE_MD5_INVALID = -124;
    int REMOTE_CONFIG_EMPTY = -125;
    int REMOTE_CONFIG_INVALID = -126;

}
