/*
 * Body that writes a fixed in-memory byte array as one part of a multipart form, declared as
 * binary transfer encoding.
 */
package com.didi.sdk.logging.file.httpmime;

import java.io.IOException;
import java.io.OutputStream;

class ByteArrayMultipartBody extends AbstractMultipartBody {

    
    /**
     * Holds the caller's array itself, since the constructor does not copy it, so later changes to
     * that array show up in what is written.
     */
    private final byte[] mData;
    
    public ByteArrayMultipartBody(final byte[] data, final MimeType mimeType, final  String filename) {
        super(mimeType, filename);
        mData = data;
    }
    
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Writes the whole array in one call and leaves flushing to the caller.
        out.write(mData);
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

}
