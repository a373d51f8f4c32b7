// Stand-in for com.didi.beatles.im.access.core.IMSessionMessageListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.access.core;

import java.util.Set;

/**
 * Told on the main thread which sessions got new messages or were read.
 */
public interface IMSessionMessageListener {

    void onSessionMessageArrive(Set<Long> sessionIds);
}
