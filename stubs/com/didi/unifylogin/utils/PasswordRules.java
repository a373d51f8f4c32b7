// Stand-in for com.didi.unifylogin.utils.PasswordRules, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.text.TextUtils;

/**
 * The rules a new login password must pass: its length (a kicked-out user's weak password may be
 * shorter) and a mix of letters and digits.
 */
public class PasswordRules {

    private static final int MIN_LENGTH = 8;
    private static final int WEAK_MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 20;

    public static int getMinLength() {
        return MIN_LENGTH;
    }

    public static boolean checkLength(String password, boolean kickedOut) {
        if (password == null) {
            return false;
        }
        int min = kickedOut ? WEAK_MIN_LENGTH : MIN_LENGTH;
        return password.length() >= min && password.length() <= MAX_LENGTH;
    }

    public static boolean checkComplexity(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
