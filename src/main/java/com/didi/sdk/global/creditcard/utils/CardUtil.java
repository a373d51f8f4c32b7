package com.didi.sdk.global.creditcard.utils;

import android.content.Context;

/**
 * Card numbers as the user types them: spaces dropped, and checked by length and Luhn digit.
 */
public final class CardUtil {

    private CardUtil() {
    }

    public static String trim(String cardNo) {
        return cardNo == null ? "" : cardNo.replaceAll("\\s", "");
    }

    /**
     * True for 13 to 19 digits whose Luhn check digit is right.
     */
    public static boolean checkCreditDebitCardNo(Context context, String cardNo) {
        String no = trim(cardNo);
        if (no.length() < 13 || no.length() > 19 || !no.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = no.length() - 1; i >= 0; i--) {
            int d = no.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
