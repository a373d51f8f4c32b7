/*
 * Computes MD5 digests of a file's contents or of a string's UTF-8 bytes as raw 16-byte arrays;
 * toHexString turns such an array into 32 lowercase hex characters.
 */
package com.didi.es.psngr.esbase.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** 文件内容的 MD5 */
    public static byte[] digestFile(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The stream closes even when a read throws; reading in 8 KB chunks keeps large files out
        // of memory.
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        }
        return md5.digest();
    }

    /** 字符串 (UTF-8) 的 MD5 */
    public static byte[] md5Bytes(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** 小写十六进制 */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking undoes sign extension of negative bytes: 0xAB (-85) gives high nibble 10 and
            // low 11, written "ab".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
