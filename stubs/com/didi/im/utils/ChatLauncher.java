// Stand-in for the IM module's chat entry: a page that can open a chat, and the entry from a
// page that passes its order's peer.
package com.didi.im.utils;

import android.app.Activity;
import android.content.Context;

import com.didi.im.ui.ChatActivity;

public interface ChatLauncher {

    void launchChat(Context context, String phone, String nickname, int type, String friendNickname,
                    String selfNickname, String friendIconUrl, String selfIconUrl);

    /** Opens the chat with the peer the page's intent names ("phone", "nickname"). */
    static void start(Activity activity) {
        String phone = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("phone");
        String nickname = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("nickname");
        ChatActivity.start(activity, phone, nickname, 0, nickname, null, null, null);
    }
}
