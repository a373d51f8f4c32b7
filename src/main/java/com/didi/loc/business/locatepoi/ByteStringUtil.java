/*
 * Writes a string into a ByteBuffer as a short length prefix followed by its UTF-8 bytes. It
 * writes only a zero length when the string is null or empty, or when encoding fails.
 */
package com.didi.loc.business.locatepoi;

import java.nio.ByteBuffer;

public class ByteStringUtil {
    static short charLength(String s) {
        return (s == null || s.length() == 0) ? 0 : (short) s.length();
    }

    static void writeString(String s, ByteBuffer bb) {
        byte[] bytes = null;
        if (s == null || s.length() == 0) {
            bb.putShort((short) 0);
            return;
        }
        try {
            bytes = s.getBytes("UTF-8");
        } catch (Exception e) {
        }
        // A length mismatch means some character took more than one byte, e.g. "é" gives 1 char
        // but 2 bytes, so only a zero length is written.
        if (bytes == null || bytes.length != s.length()) {
            bb.putShort((short) 0);
        } else {
            bb.putShort((short) s.length()).put(bytes);
        }
    }
}
