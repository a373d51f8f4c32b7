// Stand-in for the Tencent IM demo layer's MessageEvent: an observable that IM screens watch; the
// stand-in IM delivers no messages, so no observer is told anything.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class MessageEvent extends Observable {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }
}
