// Stand-in for the IM module's chat starter: signs the peer's conversation in the IM manager and
// has the page open the chat.
package com.didi.im.utils;

import android.content.Context;

import com.tencent.TIMManager;

public class ChatStarter {
    private final Context context;
    private final ChatLauncher launcher;

    public ChatStarter(Context context, ChatLauncher launcher) {
        this.context = context;
        this.launcher = launcher;
    }

    public void start(String phone, int type, String friendNickname, String selfNickname,
                      String friendIconUrl, String selfIconUrl) {
        TIMManager.getInstance().getConversation(phone);
        launcher.launchChat(context, phone, friendNickname, type, friendNickname, selfNickname, friendIconUrl, selfIconUrl);
    }
}
