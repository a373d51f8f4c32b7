package com.didi.sdk.logging.file.httpmime;

import java.nio.charset.Charset;

/**
 * Charsets of the multipart form: header lines are ASCII, the log upload form UTF-8.
 */
public interface MIME {
    Charset CHARSET_ASCII = Charset.forName("US-ASCII");
    Charset CHARSET_UTF_8 = Charset.forName("UTF-8");
}
