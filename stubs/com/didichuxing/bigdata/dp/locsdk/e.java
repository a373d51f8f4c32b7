// Stand-in for the location SDK's encoding helper (short-named as its callers use it): gzip and
// Base64.
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class e {

    private e() {
    }

    /** The data gzip-compressed; null if it can't be. */
    public static byte[] a(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException ex) {
            return null;
        }
        return out.toByteArray();
    }

    /** The request body: the data as given, or null for none (the SDK's encryption is not kept). */
    public static byte[] a(byte[] data, boolean encrypt) {
        return data;
    }

    /** The bytes in Base64, on one line. */
    public static String b(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
