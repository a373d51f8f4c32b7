/*
 * Single header field, rendered by toString as "Name: value" with no line terminator.
 */
package com.didi.sdk.logging.file.httpmime;

class MultipartHeader {
    private final String mName;
    private final String mValue;

    public MultipartHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName + ": " + mValue;
    }
}
