package com.didi.sdk.logging.file.httpmime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The content of one form part and what its headers tell of it.
 */
interface MultipartBody {

    String getFilename();

    MimeType getMimeType();

    String getTransferEncoding();

    void writeTo(OutputStream out) throws IOException;
}
