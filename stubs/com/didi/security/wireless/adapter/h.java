// Stand-in for com.didi.security.wireless.adapter.h: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless.adapter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全组件的密钥：由别名派生出的固定密钥（SHA-256 的十六进制），同一别名每次得到同一密钥。
 */
public final class h {

    private h() {
    }

    public static String e(String alias) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(alias.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
