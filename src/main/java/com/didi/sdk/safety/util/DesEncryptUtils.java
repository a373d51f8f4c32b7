/*
 * Encrypts text with DES in ECB mode with PKCS5 padding and wraps the bytes in single-line Base64;
 * decode reverses both steps. No failure escapes as an exception: both directions give an empty
 * string instead.
 */
package com.didi.sdk.safety.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 本地保存的安全设置用 DES 加密，存 Base64 文字；key 取前 8 字节。
 */
public final class DesEncryptUtils {

    private DesEncryptUtils() {
    }

    public static String encode(String key, String text) {
        // A null key or text gives an empty string, as a cipher failure does.
        if (key == null || text == null) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /** 空串、不是本 key 加密的或读不出的文字给空串。 */
    public static String decode(String key, String text) {
        if (key == null || text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // A key shorter than 8 UTF-8 bytes is filled out with zero bytes, and bytes past the
        // eighth are dropped: "abcdefghij" uses only "abcdefgh".
        byte[] keyBytes = new byte[8];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 8));
        // Each call builds a new cipher, because a Cipher keeps state between init and doFinal.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
