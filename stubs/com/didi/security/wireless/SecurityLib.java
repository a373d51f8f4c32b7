// Stand-in for com.didi.security.wireless.SecurityLib: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security component's ciphers: AES, CBC with the given iv for nativeEncrypt, ECB for the
 * key-only pair. Each returns null when the key (16, 24 or 32 bytes), the iv (16 bytes) or the
 * data doesn't fit.
 */
public class SecurityLib {

    public static byte[] nativeEncrypt(String key, String iv, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(content);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] nativeEncrypt2(byte[] key, byte[] content) {
        return aes(Cipher.ENCRYPT_MODE, key, content);
    }

    public static byte[] nativeDecrypt2(byte[] key, byte[] content) {
        return aes(Cipher.DECRYPT_MODE, key, content);
    }

    private static byte[] aes(int mode, byte[] key, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content);
        } catch (Exception e) {
            return null;
        }
    }
}
