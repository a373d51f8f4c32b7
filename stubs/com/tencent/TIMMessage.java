// Stand-in for the Tencent IM SDK's message: a text from a sender, with its time (seconds).
package com.tencent;

public class TIMMessage {
    private final String sender;
    private final String text;
    private final long time;
    private final boolean self;

    TIMMessage(String sender, String text, long time, boolean self) {
        this.sender = sender;
        this.text = text;
        this.time = time;
        this.self = self;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }
}
