/*
 * Immutable, serializable pair of a download URL and a path, so it can ride as an Intent extra;
 * DownloadService reads it from "down_param" and treats the path as a directory.
 */
package com.didi.es.comm.appupdate.download;

import java.io.Serializable;

public class DownloadParam implements Serializable {

    private static final long serialVersionUID = -3353840613675360044L;
    private final String mUrl;
    private final String mPath;

    public DownloadParam(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }
}
