// Stand-in for com.didi.unifylogin.utils.EncryptUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes personal data (a cell, a password, an identity number) for the login server, which
 * reads the "encrypted" fields of a request with it.
 */
public class EncryptUtils {

    public static String encrypt(Context context, String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
