// Stand-in for the card SDK's card-authorisation task (billing, not rebuilt): it holds the callback of the
// authorisation that a caller started, until the page answers it and releases the task. Nothing in this app
// starts one, so no callback is held.
package com.didi.payment.creditcard.open.auth;

import java.util.Map;

public class DidiCreditCardTask {

    /** The authorisation's answer: 0 done, 2 cancelled. */
    public interface CallBack {
        void onComplete(int code, String message, Map<String, Object> extras);
    }

    private static CallBack callback;

    public static CallBack getCallback() {
        return callback;
    }

    public static void release() {
        callback = null;
    }
}
