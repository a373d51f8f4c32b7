/*
 * Fluent builder that gathers named parts and produces a MultipartForm. Files become binary parts
 * typed by their extension, and any other value becomes its String.valueOf text as a text/plain
 * ISO-8859-1 part. build falls back to UTF-8 and a freshly generated boundary when these were not
 * set. The parts list is handed to the form by reference, so parts added after build also show up
 * in that form.
 */
package com.didi.sdk.logging.file.httpmime;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MultipartFormBuilder {
    private String mBoundary;
    private Charset mCharset;

    private final List<MultipartFormPart> mParts;

    public MultipartFormBuilder() {
        mParts = new ArrayList<MultipartFormPart>();
    }

    public Charset getCharset() {
        return mCharset;
    }

    public MultipartFormBuilder setCharset(Charset charset) {
        this.mCharset = charset;
        return this;
    }

    public String getBoundary() {
        return mBoundary;
    }

    public MultipartFormBuilder setBoundary(String boundary) {
        this.mBoundary = boundary;
        return this;
    }

    /**
     * Parts keep the order in which they were added, and duplicate names are kept.
     */
    private MultipartFormBuilder addPart(MultipartFormPart part) {
        mParts.add(part);
        return this;
    }

    private MultipartFormBuilder addPart(String name, MultipartBody body) {
        return addPart(new MultipartFormPart(name, body));
    }

    public MultipartFormBuilder addBody(final String name, final File file) {
        return addPart(name, new FileMultipartBody(file, MimeType.guess(file)));
    }

    /**
     * A null value is sent as the text "null", because it goes through String.valueOf.
     */
    public MultipartFormBuilder addBody(String name, Object value) {
        final MimeType type = MimeType.TEXT_PLAIN;
        return addBody(name, value, type);
    }

    private MultipartFormBuilder addBody(String name, Object value, MimeType type) {
        return addPart(name, new StringMultipartBody(String.valueOf(value), type));
    }

    public  MultipartForm build() {
        // Without an explicit boundary, each build call generates a new random one, so the caller
        // must read the boundary from the form's header source to match it.
        final String boundary = (mBoundary != null) ? mBoundary : MultipartForm.generateBoundary();
        // This charset encodes only the boundary, while part text uses each MimeType's charset.
        return new MultipartForm((mCharset != null) ? mCharset : Charset.forName("UTF-8"), boundary, mParts);
    }
}
