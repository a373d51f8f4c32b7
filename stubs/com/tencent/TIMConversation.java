// Stand-in for the Tencent IM SDK's conversation with one peer: its messages, sent and received,
// and the count of those not yet read. A message is sent through the IM service (TIMManager).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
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

    public void setReadMessage() {
        unread = 0;
    }

    public synchronized List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void add(TIMMessage message) {
        messages.add(message);
        if (!message.isSelf()) {
            unread++;
        }
    }

    /** Sends a text to the peer; once the service has it, it joins the conversation. */
    public void sendMessage(String text, TIMCallBack callBack) {
        TIMManager.getInstance().send(this, text, callBack);
    }
}
