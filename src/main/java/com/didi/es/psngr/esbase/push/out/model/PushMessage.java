package com.didi.es.psngr.esbase.push.out.model;

import com.didi.es.push.model.PushType;

/**
 * An outside push as its listener gets it: the push service it came through and its data.
 */
public class PushMessage<T> {

    private final PushType pushType;
    private final T data;

    public PushMessage(PushType pushType, T data) {
        this.pushType = pushType;
        this.data = data;
    }

    public PushType getPushType() {
        return pushType;
    }

    public T getData() {
        return data;
    }
}
