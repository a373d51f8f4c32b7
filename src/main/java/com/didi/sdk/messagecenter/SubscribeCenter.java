/*
 * Lazily created singleton that owns one SubscribeStore. Its bind and autoBind methods create
 * wrappers that write into that store, its release calls remove entries from it, and the same
 * store is returned as the life-cycle listener.
 */
package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.lifecircle.ILifeCircleListener;
import com.didi.sdk.messagecenter.lifecircle.ILifeHost;
import com.didi.sdk.messagecenter.model.PushMessage;

class SubscribeCenter implements ISubscribe{
    private IStore mStore;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ISubscribe sInstance;
    private SubscribeCenter() {
        mStore = new SubscribeStore();
    }

    public static ISubscribe getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (SubscribeCenter.class) {
                if (sInstance == null) {
                    sInstance = new SubscribeCenter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public ISubscribeWrapper bind(Object target) {
        return new SubscribeWrapper(target, mStore);
    }

    @Override
    public ISubscribeWrapper autoBind(ILifeHost target) {
        return new SubscribeWrapper(target, mStore);
    }

    @Override
    public void release(Object target) {
        mStore.remove(target);
    }

    @Override
    public void release(Object target, Class<? extends PushMessage> message) {
        mStore.removeMessage(target, message);
    }

    @Override
    public ILifeCircleListener getLifeCircleListener() {
        // Compiles because the store type is also an ILifeCircleListener.
        return mStore;
    }

}
