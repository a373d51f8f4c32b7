package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/**
 * A request to the IM server: the type tells the server what the body holds.
 */
public class IMBaseRequest implements Serializable {

    public int type;

    public IMBaseRequest(int type) {
        this.type = type;
    }
}
