/*
 * Pairs a content type with an optional charset and renders them as a Content-Type header value.
 * guess derives the type from a file's extension through Android's MIME map and falls back to
 * application/octet-stream when there is no extension or no known mapping.
 */
package com.didi.sdk.logging.file.httpmime;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class MimeType {
    public static final MimeType APPLICATION_OCTET_STREAM = new MimeType("application/octet-stream", (Charset) null);
    /**
     * The charset name is resolved when the class loads, and toString then shows its canonical
     * name: "text/plain; charset=ISO-8859-1".
     */
    public static final MimeType TEXT_PLAIN = new MimeType("text/plain", "ISO8859-1");

    public static MimeType guess(File file) {
        // Builds a file URI so the extension is taken from the path's last segment.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (!TextUtils.isEmpty(extension)) {
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Types found this way carry no charset, so toString prints only the bare type, such
            // as "image/png".
            return TextUtils.isEmpty(mimetype) ? MimeType.APPLICATION_OCTET_STREAM : new MimeType(mimetype, (Charset) null);
        } else {
            return MimeType.APPLICATION_OCTET_STREAM;
        }
    }

    private final String mContentType;
    private final Charset mCharset;

    private MimeType(String contentType, String charset) throws UnsupportedCharsetException {
        this(contentType, charset == null ? null : Charset.forName(charset));
    }

    private MimeType(String contentType, Charset charset) {
        mContentType = contentType;
        mCharset = charset;
    }

    public Charset getCharset() {
        return this.mCharset;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(mContentType);
        // With no charset only the content type is printed, as for APPLICATION_OCTET_STREAM.
        if (mCharset != null) {
            buf.append("; charset=");
            buf.append(mCharset.name());
        }

        return buf.toString();
    }
}
