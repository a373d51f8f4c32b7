// Stand-in for the Tencent IM demo layer's RefreshEvent: an observable that IM screens watch; the
// stand-in IM delivers no messages, so no observer is told anything.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class RefreshEvent extends Observable {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }
}
