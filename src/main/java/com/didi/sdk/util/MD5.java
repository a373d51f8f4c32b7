/*
 * Hashes text to a fixed 32-character upper-case hex string: it takes the MD5 digest of the UTF-8
 * bytes and writes each byte as two hex digits.
 */
package com.didi.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The MD5 of the text's UTF-8 bytes as 32 upper-case hex digits; "" for null.
     */
    public static String toMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so the shift sign-extends and the mask keeps four bits.
                // For byte 0xAB (-85) the high digit is index 10, 'A', and the low one is index
                // 11, 'B'.
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is among the digests every Java platform must provide, so this is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
