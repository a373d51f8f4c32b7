// Stand-in for com.didi.sdk.event.DefaultEvent, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.event;

import android.os.Bundle;

/**
 * 带消息号 what、数据 obj 和附加数据 Bundle 的事件。
 */
public class DefaultEvent extends Event {

    public final int what;
    public final Object obj;
    private Bundle data;

    public DefaultEvent(String type, int what, Object obj) {
        super(type);
        this.what = what;
        this.obj = obj;
    }

    /**
     * 附加数据，可为 null
     */
    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DefaultEvent{type=" + getType() + ", what=" + what + ", obj=" + obj + "}";
    }
}
