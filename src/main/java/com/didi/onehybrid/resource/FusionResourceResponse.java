package com.didi.onehybrid.resource;

import java.io.File;

/**
 * A resource that the offline bundles or the file cache answer for: code 200 with the file and
 * its mime type, else the code and message of what went wrong.
 */
public class FusionResourceResponse {

    private final int code;
    private final String message;
    private final File file;
    private final String mimeType;

    public FusionResourceResponse(int code, String message, File file, String mimeType) {
        this.code = code;
        this.message = message;
        this.file = file;
        this.mimeType = mimeType;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
