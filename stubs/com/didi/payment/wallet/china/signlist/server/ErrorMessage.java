// Stand-in for com.didi.payment.wallet.china.signlist.server.ErrorMessage, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server;

import android.view.View;

/**
 * What the sign list's error state shows: an icon, the message and up to two buttons.
 */
public class ErrorMessage {

    /** A drawable resource; 0 keeps the view's icon. */
    public int icon;

    public String message;

    public int errorCode;

    public ErrorButton confirmBtn;

    public ErrorButton cancelBtn;

    public class ErrorButton {

        public String text;

        public View.OnClickListener listener;

        public ErrorButton(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
