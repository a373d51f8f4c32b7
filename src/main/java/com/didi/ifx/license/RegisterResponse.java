/*
 * Holds a registration reply's code, message, signature data and Base64 license file;
 * get_license_content decodes that file into a string.
 */
package com.didi.ifx.license;

class RegisterResponse {
    private long code;
    private String license_file;
    private String message, sign_data;

    long get_code() {
        return code;
    }

    String get_license_content() {
        // A null license_file makes getBytes throw NullPointerException.
        byte[] res = LicenseUtils.base64Decode(license_file.getBytes());
        return res == null ? null : LicenseUtils.bytesToString(res);
    }

    String get_license_file() {
        return license_file;
    }

    String get_message() {
        return message;
    }

    String get_sign_data() {
        return sign_data;
    }
}
