/*
 * Ordered collection of header fields for one part. A list keeps the fields in insertion order for
 * writing, and a map groups them under their lowercased names. Duplicate names are kept as
 * separate entries.
 */
package com.didi.sdk.logging.file.httpmime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MultipartHeaders implements Iterable<MultipartHeader> {
    private final List<MultipartHeader> mHeaders;
    private final Map<String, List<MultipartHeader>> mHeaderMap;

    public MultipartHeaders() {
        mHeaders = new ArrayList<MultipartHeader>();
        mHeaderMap = new HashMap<String, List<MultipartHeader>>();
    }

    public void add(String name, String value) {
        add(new MultipartHeader(name, value));
    }

    private void add(MultipartHeader header) {
        // A null header is ignored rather than added.
        if (header == null) {
            return;
        }
        // Locale.US keeps lowercasing the same on devices whose default locale changes letter
        // case, as in Turkish.
        String key = header.getName().toLowerCase(Locale.US);
        List<MultipartHeader> values = mHeaderMap.get(key);
        if (values == null) {
            values = new ArrayList<MultipartHeader>();
            mHeaderMap.put(key, values);
        }
        values.add(header);
        mHeaders.add(header);
    }

    @Override
    public Iterator<MultipartHeader> iterator() {
        // The view is read-only, so calling remove on the iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(mHeaders).iterator();
    }

    @Override
    public String toString() {
        return mHeaders.toString();
    }
}
