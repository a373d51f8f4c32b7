/*
 * Registry of subscriptions keyed by host object, which also receives lifecycle add and remove
 * events for hosts. Removal can drop a host entirely or just one message class for that host.
 */
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.lifecircle.ILifeCircleListener;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

public interface IStore extends ILifeCircleListener{

    void add(Object objectHost, Subscription objectSubscription);

    boolean remove(Object objectHost);

    boolean removeMessage(Object objectHost, Class<? extends PushMessage> msg);

    @Deprecated
    boolean isSubscribed(Object targetHost);
}
