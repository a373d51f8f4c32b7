package com.didichuxing.download.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * One ranged request of a file being downloaded.
 */
public interface DownloadConnection {

    int getContentLength();

    int getResponseCode();

    boolean isSuccessful();

    InputStream getInputStream();

    /**
     * Sends the request, a HEAD request when useHead.
     */
    void connect(boolean useHead) throws IOException;

    void disconnect();

    /**
     * Makes the connection for the bytes from startOffset to endOffset of the file at url.
     */
    interface Factory2 {
        DownloadConnection create(String url, long startOffset, long endOffset);
    }
}
