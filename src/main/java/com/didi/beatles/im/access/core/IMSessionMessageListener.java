package com.didi.beatles.im.access.core;

import java.util.Set;

/**
 * Told on the main thread which sessions got new messages or were read.
 */
public interface IMSessionMessageListener {

    void onSessionMessageArrive(Set<Long> sessionIds);
}
