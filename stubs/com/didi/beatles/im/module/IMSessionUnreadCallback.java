// Stand-in for com.didi.beatles.im.module.IMSessionUnreadCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.module;

/**
 * Gets the number of unread messages of a session.
 */
public interface IMSessionUnreadCallback {

    void unReadCount(int count);
}
