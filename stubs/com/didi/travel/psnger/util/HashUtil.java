// Stand-in for the passenger travel SDK's key hash: a 64-bit FNV-1a hash of the text's characters.
package com.didi.travel.psnger.util;

public class HashUtil {

    public static long hash(String text) {
        long hash = 0xcbf29ce484222325L;
        if (text == null) {
            return hash;
        }
        for (int i = 0; i < text.length(); i++) {
            hash ^= text.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
