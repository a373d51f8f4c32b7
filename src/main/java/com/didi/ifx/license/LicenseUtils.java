/*
 * Static helpers for bytes, hashes and randomness: little-endian int packing and unpacking, Base64
 * decoding, MD5 hex strings, random strings and in-place shuffling. readIntFromStream combines a
 * four-byte read with an XOR mask. Checked failures are rethrown unchecked through sneakyThrow
 * instead of being declared.
 */
package com.didi.ifx.license;

import android.util.Base64;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class LicenseUtils {

    static long seedA = 777855877777L;
    static long seedB = 65637656371231L;

    static int checkVersion = 2;
    static int paramD = 67;
    static int paramE = 100;
    static int paramF = 96;
    static int paramG = 40;

    /**
     * Little-endian: bytes {1, 0, 0, 0} give 1. Masking each byte with 255 stops sign extension,
     * so byte -1 adds 0xFF rather than -1. Four bytes must exist from offset, or indexing throws.
     */
    static int readIntAt(byte[] buf, int offset) {
        return (buf[offset] & 255)
                | ((buf[offset + 1] & 255) << 8)
                | ((buf[offset + 2] & 255) << 16)
                | ((buf[offset + 3] & 255) << 24);
    }

    static int readXorInt(byte[] bytes) {
        // XOR with the same mask is its own inverse, so applying it twice returns the original
        // int.
        return LicenseUtils.readIntAt(bytes, 0) ^ 0x2201990;
    }

    static byte[] base64Decode(byte[] bytes) {
        return Base64.decode(bytes, 0);
    }

    static int readIntFromStream(InputStream inputStream) {
        try {
            byte[] bytes = new byte[4];
            inputStream.read(bytes);
            return LicenseUtils.readXorInt(bytes);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw here only satisfies the compiler's check
            // that the method returns a value.
            throw sneakyThrow(throwable);
        }
    }

    static int randomInt() {
        return new Random().nextInt();
    }

    static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            return new String(bytes);
        }
    }

    static String md5Segment(String text) {
        // Keeps characters 8 through 23 of the 32-character hex digest, which is the middle 16
        // characters.
        return LicenseUtils.md5Hex(text).substring(8, 24);
    }

    static String randomAlphanumeric(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // nextInt(62) picks uniformly among the 62 letters and digits of the alphabet string.
            builder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    static String md5Hex(String text) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder builder = new StringBuilder(hash.length * 2);
        byte[] bytes = hash;
        int length = hash.length;

        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            int value = b & 255;
            // Bytes below 16 get a leading zero, so 0x05 becomes "05" and every byte yields two
            // characters.
            if (value < 16) {
                builder.append("0");
            }

            builder.append(Integer.toHexString(value));
        }

        return builder.toString();
    }

    private static void swapElements(int[] array, int first, int second) {
        int temp = array[first];
        array[first] = array[second];
        array[second] = temp;
    }

    static void shuffleInts(int[] array) {
        Random random = new Random();
        // Fisher–Yates shuffle: each pass swaps the last unshuffled index with a random index in
        // [0, length); a three-element array gets two swaps, and arrays of length 0 or 1 are left
        // unchanged.
        for (int length = array.length; length > 1; --length) {
            LicenseUtils.swapElements(array, length - 1, random.nextInt(length));
        }

    }

    /**
     * Inverse of readIntAt: 0x01020304 becomes {4, 3, 2, 1}, lowest byte first.
     */
    static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value >> 24 & 255);
        bytes[2] = (byte) (value >> 16 & 255);
        bytes[1] = (byte) (value >> 8 & 255);
        bytes[0] = (byte) (value & 255);
        return bytes;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
