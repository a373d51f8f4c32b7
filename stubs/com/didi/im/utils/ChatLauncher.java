// Stand-in for the IM module's entry from a page: opens the chat screen with the peer of the
// order that the page shows, if it passes one.
package com.didi.im.utils;

import android.app.Activity;
import android.content.Intent;

import com.didi.im.ui.ChatActivity;

public class ChatLauncher {

    public static void start(Activity activity) {
        Intent from = activity.getIntent();
        String phone = from == null ? null : from.getStringExtra("phone");
        String nickname = from == null ? null : from.getStringExtra("nickname");
        ChatActivity.start(activity, phone, nickname, 0, nickname, null, null, null);
    }
}
