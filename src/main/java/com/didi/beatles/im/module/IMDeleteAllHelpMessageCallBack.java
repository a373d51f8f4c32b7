package com.didi.beatles.im.module;

/**
 * Gets the result of deleting the helper sessions' messages: {@link #CODE_DELETED} once they are
 * gone.
 */
public interface IMDeleteAllHelpMessageCallBack {

    int CODE_DELETED = 401;

    void onResult(int code);
}
