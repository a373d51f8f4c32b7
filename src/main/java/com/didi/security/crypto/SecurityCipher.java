/*
 * Wraps native encryption and decryption from SecurityLib with input checks and Base64 conversion.
 * The key and iv stored at construction feed nativeEncrypt, while the WithKey and decrypt paths
 * take their key on each call and use nativeEncrypt2 and nativeDecrypt2. Null or empty input gives
 * null rather than an exception, and text becomes bytes through the platform default charset.
 */
package com.didi.security.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.security.wireless.SecurityLib;

public class SecurityCipher {
    
    /**
     * Used only by encryptToBase64 and encryptBytes, which return null if either value is null.
     */
    private String key;
    private String iv;
    
    public SecurityCipher(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }
    
    /**
     * The result is Base64 without line breaks, or null if the content is empty or encryption
     * returns null.
     */
    public String encryptToBase64(String content) {
        if (TextUtils.isEmpty(content))
            return null;
        
        byte[] encodeBytes = encryptBytes(content.getBytes());
        if (encodeBytes != null)
            return Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
        else
            return null;
    }
    
    public byte[] encryptBytes(byte[] contents) {
        return (key == null || iv == null) ? null : SecurityLib.nativeEncrypt(
                key, iv, contents);
    }
    
    /**
     * The key parameter hides the field, so the stored key and iv play no part here.
     */
    public String encryptToBase64WithKey(String key, String content) {
        if (TextUtils.isEmpty(content))
            return null;
        
        if (TextUtils.isEmpty(key))
            return null;
        
        byte[] result = encryptBytesWithKey(key.getBytes(), content.getBytes());
        if (result != null) {
            return Base64.encodeToString(result, Base64.NO_WRAP);
        }
        
        return null;
    }
    
    /**
     * Empty arrays are rejected before the native call, as are null ones.
     */
    public byte[] encryptBytesWithKey(byte[] key, byte[] content) {
        if (key == null || key.length <= 0) {
            return null;
        }
        
        if (content == null || content.length <= 0) {
            return null;
        }
        
        return SecurityLib.nativeEncrypt2(key, content);
    }
    
    public String decryptFromBase64(String content, String key) {
        if (TextUtils.isEmpty(key))
            return null;
        
        if (TextUtils.isEmpty(content))
            return null;
        
        byte[] encrypted = Base64.decode(key, Base64.NO_WRAP);
        byte[] rawContent = decryptBytes(content.getBytes(), encrypted);
        if (rawContent == null)
            return null;
        
        try {
            return new String(rawContent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Static, so it works without the instance's key and iv.
     */
    public static byte[] decryptBytes(byte[] key, byte[] content) {
        if (key == null || key.length <= 0) {
            return null;
        }
        
        if (content == null || content.length <= 0) {
            return null;
        }
        
        return SecurityLib.nativeDecrypt2(key, content);
    }
    
}
