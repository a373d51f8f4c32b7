/*
 * Serializes a list of parts as a multipart/form-data body. Parts are written in list order. Each
 * one is framed by "--boundary" and CRLF, followed by its headers, a blank line, its body bytes
 * and a trailing CRLF. A final "--boundary--" CRLF closes the body. Dashes, CRLFs and header lines
 * are encoded as ASCII, while the boundary uses the form's charset. An empty part list produces
 * only the closing delimiter.
 */
package com.didi.sdk.logging.file.httpmime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;

public class MultipartForm {
    private final static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    /**
     * Picks a length from 30 to 40 (nextInt(11) gives 0 to 10, plus 30), then fills it with random
     * characters from the 64-character alphabet above.
     */
    public static String generateBoundary() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        int count = rand.nextInt(11) + 30;

        for (int i = 0; i < count; ++i) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }

        return buf.toString();
    }

    /**
     * Copies exactly remaining() bytes from the encoder's backing array, so unused capacity at the
     * end of that array is not written.
     */
    private byte[] encode(Charset charset, String string) {
        ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        byte[] bytes = new byte[encoded.remaining()];
        System.arraycopy(encoded.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    private void writeBytes(byte[] bytes, OutputStream out) throws IOException {
        out.write(bytes, 0, bytes.length);
    }

    private void writeBytes(String s, OutputStream out) throws IOException {
        out.write(encode(MIME.CHARSET_ASCII, s));
    }

    private final String mBoundary;
    private final Charset mCharset;
    private final List<MultipartFormPart> mParts;

    public MultipartForm(final Charset charset, final String boundary, final List<MultipartFormPart> parts) {
        mBoundary = boundary;
        mCharset = charset;
        mParts = parts;
    }

    public void writeTo(final OutputStream out) throws IOException {
        // Encoded once up front and reused for every delimiter.
        byte[] boundary = encode(mCharset, mBoundary);
        for (MultipartFormPart part : mParts) {
            // The delimiter line: two dashes, the boundary, then CRLF.
            writeBytes("--", out);
            writeBytes(boundary, out);
            writeBytes("\r\n", out);
            MultipartHeaders headers = part.getHeaders();
            for (MultipartHeader field : headers) {
                writeBytes(field.toString(), out);
                writeBytes("\r\n", out);
            }
            // The empty line that separates a part's headers from its body.
            writeBytes("\r\n", out);
            MultipartBody body = part.getBody();
            body.writeTo(out);
            // Ends the body bytes so the next delimiter starts on its own line.
            writeBytes("\r\n", out);
        }

        writeBytes("--", out);
        writeBytes(boundary, out);
        // The trailing dashes mark the closing delimiter, after which no more parts follow.
        writeBytes("--", out);
        writeBytes("\r\n", out);
    }
}
