package com.didi.share;

/**
 * The codes a share channel reports to a {@code ShareErrorListener} when it sends nothing.
 */
public final class ShareErrorCode {

    public static final int APP_NOT_INSTALLED = 1;
    public static final int VERSION_NOT_SUPPORTED = 2;
    public static final int IMAGE_DOWNLOAD_FAILED = 3;
    public static final int EMPTY_CONTENT = 4;
    public static final int IMAGE_FILE_NOT_FOUND = 5;
    public static final int WX_NOT_INSTALLED = 6;
    public static final int WX_LOW_VERSION = 7;

    private ShareErrorCode() {
    }
}
