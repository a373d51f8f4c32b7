/*
 * One named form part that builds its headers once, in its constructor. They are, in order,
 * Content-Disposition, Content-Type and Content-Transfer-Encoding, all taken from the body.
 */
package com.didi.sdk.logging.file.httpmime;

class MultipartFormPart {

    private final String mName;
    private final MultipartBody mBody;
    private final MultipartHeaders mHeaders;

    public MultipartFormPart(final String name, final MultipartBody body) {
        // Must be set before generateContentDisposition runs, because that method reads the name
        // through getName.
        mName = name;
        mBody = body;
        mHeaders = new MultipartHeaders();
        mHeaders.add("Content-Disposition", generateContentDisposition(body));
        // The body must not be null, since its MIME type and transfer encoding are read here.
        mHeaders.add("Content-Type", body.getMimeType().toString());
        mHeaders.add("Content-Transfer-Encoding", body.getTransferEncoding());
    }

    private String getName() {
        return mName;
    }

    public MultipartHeaders getHeaders() {
        return mHeaders;
    }

    public MultipartBody getBody() {
        return mBody;
    }

    /**
     * For name "log" and filename "a.txt" this gives form-data; name="log"; filename="a.txt".
     * Bodies with a null filename, such as string bodies, omit the filename parameter.
     */
    private String generateContentDisposition(final MultipartBody body) {
        final StringBuilder buf = new StringBuilder();
        buf.append("form-data; name=\"");
        buf.append(getName());
        buf.append("\"");
        final String filename = body.getFilename();
        if (filename != null) {
            buf.append("; filename=\"");
            buf.append(filename);
            buf.append("\"");
        }

        return buf.toString();
    }
}
