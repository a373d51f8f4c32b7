/*
 * Base for multipart bodies that keeps the MIME type and filename shared by the byte-array and
 * file bodies; subclasses supply the bytes and the transfer encoding.
 */
package com.didi.sdk.logging.file.httpmime;

abstract class AbstractMultipartBody implements MIME, MultipartBody {

    private final MimeType mMimeType;
    private final String mFilename;

    public AbstractMultipartBody(final MimeType mimeType, final String filename) {
        mMimeType = mimeType;
        mFilename = filename;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }

    @Override
    public MimeType getMimeType() {
        return mMimeType;
    }
}
