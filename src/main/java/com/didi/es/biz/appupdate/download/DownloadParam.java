/*
 * Immutable, serializable pair of a download URL and the folder its file is saved into, read back
 * by DownloadService from an Intent extra.
 */
package com.didi.es.biz.appupdate.download;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class DownloadParam implements Serializable {

    /**
     * Fixed so that serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -3353840613675360044L;
    private final String mUrl;
    private final String mPath;

    public DownloadParam(String url, String path) {
        this.mUrl = url;
        this.mPath = path;
        // never runs; references Hack for hot patching
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }
}
