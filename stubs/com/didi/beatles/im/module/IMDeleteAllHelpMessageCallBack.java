// Stand-in for com.didi.beatles.im.module.IMDeleteAllHelpMessageCallBack, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.module;

/**
 * Gets the result of deleting the helper sessions' messages: {@link #CODE_DELETED} once they are
 * gone.
 */
public interface IMDeleteAllHelpMessageCallBack {

    int CODE_DELETED = 401;

    void onResult(int code);
}
