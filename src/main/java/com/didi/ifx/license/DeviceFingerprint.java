/*
 * Computes a device fingerprint as the upper-case hex SHA-1 of a fixed key joined by "|" to a
 * Base64 string. That string is built from three values read from the class m, with fixed default
 * words used for any that are null. computeFingerprint returns null when nothing was gathered or
 * the hex text comes out empty.
 */
package com.didi.ifx.license;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.security.safecollector.m;

import java.security.MessageDigest;
import java.util.Locale;

class DeviceFingerprint {
    static String computeFingerprint(Context context) {
        StringBuilder builder = new StringBuilder();
        String androidIdKey = getAndroidIdKey(context);
        String deviceInfo = buildDeviceInfo(context);
        if (androidIdKey != null && androidIdKey.length() > 0) {
            builder.append(androidIdKey).append("|");
        }

        if (deviceInfo != null && deviceInfo.length() > 0) {
            builder.append(deviceInfo);
        }

        if (builder.length() > 0) {
            // A failed digest comes back as an empty array, which converts to an empty string, so
            // the method then returns null.
            String fingerprint = toHexString(sha1(builder.toString()));
            if (fingerprint != null && fingerprint.length() > 0) {
                return fingerprint;
            }
        }

        return null;
    }

    private static byte[] sha1(String text) {
        byte[] result;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
            result = digest.digest();
        } catch (Exception e) {
            return "".getBytes();
        }

        return result;
    }

    private static String buildDeviceInfo(Context context) {
        String brand = m.k(context);
        String model = m.j(context);
        String cpu = m.l(context);
        StringBuilder builder = new StringBuilder();
        if (brand == null) {
            brand = "brand";
        }

        if (model == null) {
            model = "model";
        }

        if (cpu == null) {
            cpu = "cpu";
        }

        builder.append("3883756").append(brand).append(model).append(cpu);
        // Flag 0 is Base64.DEFAULT, so the output wraps lines and ends with a newline, and that
        // newline is part of the hashed text; getBytes uses the platform default charset.
        return Base64.encodeToString(builder.toString().getBytes(), 0);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 255 maps a signed byte to 0–255, and single digits are padded, so byte
            // 0x0A becomes "0a" and then "0A" after upper-casing.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                builder.append("0");
            }

            builder.append(hex);
        }

        return builder.toString().toUpperCase(Locale.CHINA);
    }

    private static String getAndroidIdKey(Context context) {
        return "androidId";
    }
}
