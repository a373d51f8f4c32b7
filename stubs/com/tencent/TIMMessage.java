// Stand-in for the Tencent IM SDK's message: a text, its time (seconds), and whether the user sent it.
package com.tencent;

public class TIMMessage {
    private final String text;
    private final long time;
    private final boolean self;

    TIMMessage(String text, long time, boolean self) {
        this.text = text;
        this.time = time;
        this.self = self;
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
