package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system's message editor with the recipient and the text filled in.
 */
public final class SmsSender {

    private SmsSender() {
    }

    public static void send(Context context, String address, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (address == null ? "" : address)));
        intent.putExtra("sms_body", body);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No messaging app is installed; there is no editor to open.
        }
    }
}
