// Stand-in for com.didi.beatles.im.manager.IMSessionModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.manager;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sessions held in memory: their messages and unread counts.
 */
public class IMSessionModel {

    private final Map<Long, List<IMMessage>> mMessages = new LinkedHashMap<>();
    private final Map<Long, Integer> mUnread = new LinkedHashMap<>();

    synchronized void add(IMMessage message, boolean read) {
        long sid = message.getSessionId();
        List<IMMessage> list = mMessages.get(sid);
        if (list == null) {
            list = new ArrayList<>();
            mMessages.put(sid, list);
        }
        list.add(message);
        if (!read) {
            mUnread.put(sid, getUnread(sid) + 1);
        }
    }

    synchronized List<IMMessage> getMessages(long sessionId) {
        List<IMMessage> list = mMessages.get(sessionId);
        return list == null ? Collections.<IMMessage>emptyList() : new ArrayList<>(list);
    }

    synchronized int getUnread(long sessionId) {
        Integer count = mUnread.get(sessionId);
        return count == null ? 0 : count;
    }

    synchronized void markRead(long sessionId) {
        mUnread.remove(sessionId);
    }

    synchronized void remove(long sessionId) {
        mMessages.remove(sessionId);
        mUnread.remove(sessionId);
    }

    /**
     * Removes the helper sessions and returns their ids.
     */
    synchronized Set<Long> removeHelperSessions() {
        Set<Long> removed = new HashSet<>();
        for (Long sid : new ArrayList<>(mMessages.keySet())) {
            if (IMBusinessManager.isHelperSession(sid)) {
                remove(sid);
                removed.add(sid);
            }
        }
        return removed;
    }

    /**
     * Drops every session held.
     */
    public synchronized void clearHolders() {
        mMessages.clear();
        mUnread.clear();
    }
}
