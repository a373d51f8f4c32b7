// Stand-in for the Tencent IM SDK's conversation: its peer and the count of unread messages.
package com.tencent;

public class TIMConversation {
    private final String peer;
    long unread;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }
}
