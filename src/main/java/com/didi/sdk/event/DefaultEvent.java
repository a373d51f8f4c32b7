package com.didi.sdk.event;

/**
 * 带消息号 what 和数据 obj 的事件。
 */
public class DefaultEvent extends Event {

    public final int what;
    public final Object obj;

    public DefaultEvent(String type, int what, Object obj) {
        super(type);
        this.what = what;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "DefaultEvent{type=" + getType() + ", what=" + what + ", obj=" + obj + "}";
    }
}
