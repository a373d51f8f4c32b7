/*
 * Body that streams a file from disk into a multipart form, using the file's own name as the part
 * filename. A missing MIME type falls back to application/octet-stream. The file is opened and
 * read only when writeTo runs, so it must still exist at that point.
 */
package com.didi.sdk.logging.file.httpmime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileMultipartBody extends AbstractMultipartBody {

    /**
     * The file to upload.
     */
    private final File mFile;
    
    public FileMultipartBody(final File file, final MimeType mimeType) {
        // A null file yields a null filename, so the part's Content-Disposition gets no filename
        // parameter.
        this(file, mimeType, file == null ? null : file.getName());
    }
    
    private FileMultipartBody(final File file, final MimeType mimeType, final String filename) {
        super((mimeType == null) ? MimeType.APPLICATION_OCTET_STREAM : mimeType, filename);
        mFile = file;
    }
    
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Copies in 1024-byte chunks so a large file is never held in memory whole.
        final byte[] tmp = new byte[1024];
        // Opens a new stream on each call, so writeTo can be called more than once and each call
        // sends the file's current contents.
        final InputStream in = new FileInputStream(mFile);
        try {
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            // Closes the file even when a read or write throws, but the output stream stays open.
            in.close();
        }
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }
}
