package com.didi.sdk.logging.file.httpmime;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Text body with no filename, so its part's Content-Disposition carries only the name.
 */
class StringMultipartBody extends ByteArrayMultipartBody {

    /**
     * Converts the given string to an array of bytes using the correct mime
     * charset.
     * 
     * @param s
     *            The string to convert.
     * @param mimeType
     *            The mime type that holds the charset.
     * @return An array of bytes.
     */
    private static byte[] getBytes(final String s, final MimeType mimeType) {
        Charset charset = mimeType.getCharset();
        if (charset == null) {
            // A MIME type without a charset encodes the text as ASCII.
            charset = CHARSET_ASCII;
        }
        final String encoding = charset.name();
        try {
            return s.getBytes(encoding);
        } catch (final UnsupportedEncodingException e) {
            // Rethrown as the unchecked charset exception, so the constructor needs no throws
            // clause.
            throw new UnsupportedCharsetException(encoding);
        }
    }
    
    public StringMultipartBody(final String data, final MimeType mimeType) {
        super(getBytes(data, mimeType), mimeType, null);
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }


}
