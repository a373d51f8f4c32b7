// Stand-in for the IM module's unread badge: shows the count of unread IM messages on a title
// bar's right red text.
package com.didi.im.utils;

import android.content.Context;

import com.didi.es.base.ui.widget.TitleBar;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

public class ConversationBadgeHelper {
    private static ConversationBadgeHelper instance;
    private TitleBar titleBar;

    public static synchronized ConversationBadgeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationBadgeHelper();
        }
        return instance;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void refreshUnread() {
        if (titleBar == null) {
            return;
        }
        long unread = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            unread += conversation.getUnreadMessageNum();
        }
        titleBar.setRightRedTextView(unread <= 0 ? null : String.valueOf(unread));
    }
}
