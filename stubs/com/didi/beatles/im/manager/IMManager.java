// Stand-in for com.didi.beatles.im.manager.IMManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the IM sessions of this device and tells the listeners, on the main thread, which
 * sessions changed. There is no IM server: messages come from the app's pushes and from the user.
 */
public class IMManager {

    private static final IMManager sInstance = new IMManager();

    private final IMSessionModel mSessionModel = new IMSessionModel();
    private final Set<IMSessionMessageListener> mListeners = new CopyOnWriteArraySet<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IMManager() {
    }

    public static IMManager getInstance() {
        return sInstance;
    }

    public IMSessionModel getSessionModel() {
        return mSessionModel;
    }

    public void getUnreadMessageCount(long sessionId, IMSessionUnreadCallback callback) {
        if (callback != null) {
            callback.unReadCount(mSessionModel.getUnread(sessionId));
        }
    }

    public List<IMMessage> getMessages(long sessionId) {
        return mSessionModel.getMessages(sessionId);
    }

    /**
     * Adds a message; one the user has not seen counts as unread.
     */
    public void addMessage(IMMessage message, boolean read) {
        mSessionModel.add(message, read);
        notifySessions(Collections.singleton(message.getSessionId()));
    }

    public void markRead(long sessionId) {
        if (mSessionModel.getUnread(sessionId) > 0) {
            mSessionModel.markRead(sessionId);
            notifySessions(Collections.singleton(sessionId));
        }
    }

    public void closeSession(long sessionId) {
        mSessionModel.remove(sessionId);
        notifySessions(Collections.singleton(sessionId));
    }

    /**
     * Removes the helper sessions and returns their ids.
     */
    public Set<Long> deleteHelperSessions() {
        Set<Long> removed = mSessionModel.removeHelperSessions();
        if (!removed.isEmpty()) {
            notifySessions(removed);
        }
        return removed;
    }

    public void addSessionMessageListener(IMSessionMessageListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeSessionMessageListener(IMSessionMessageListener listener) {
        mListeners.remove(listener);
    }

    private void notifySessions(final Set<Long> sessionIds) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (IMSessionMessageListener listener : mListeners) {
                    listener.onSessionMessageArrive(sessionIds);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mMainHandler.post(notify);
        }
    }
}
