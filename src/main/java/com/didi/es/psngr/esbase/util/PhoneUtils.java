package com.didi.es.psngr.esbase.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of phone numbers and other personal fields, as stored on the device and sent with
 * encrypt_version 1: AES/ECB/PKCS5Padding, the result Base64 without line breaks. A key string is
 * used as its UTF-8 bytes, cut or zero-padded to 16; without one the app's own key applies.
 */
public class PhoneUtils {
    private static final String APP_KEY = "es.psngr.phone.k";

    public static String encrypt(String plain) {
        return encrypt(plain, APP_KEY);
    }

    public static String decrypt(String encrypted) {
        return decrypt(encrypted, APP_KEY);
    }

    public static String encryptPhone(String phone) {
        return encrypt(phone, APP_KEY);
    }

    public static String encode(String phone) {
        return encrypt(phone, APP_KEY);
    }

    public static String decryptPhone(String encrypted, String key) {
        return decrypt(encrypted, key);
    }

    /** The encrypted text, or "" for an empty input or a failure. */
    public static String encrypt(String plain, String key) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The decrypted text, or "" for an empty input or one that doesn't decrypt with the key. */
    public static String decrypt(String encrypted, String key) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(bytes, "AES");
    }
}
