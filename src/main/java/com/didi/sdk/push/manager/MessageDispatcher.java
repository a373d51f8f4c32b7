/*
 * Passes each kind of vendor push event (arrival, click, pass-through) on to every IPushDispatcher
 * implementation found through ServiceLoader, all held in a single lazily created instance.
 * Dispatchers are called in unspecified HashSet order, and an exception from one propagates and
 * skips the rest.
 */
package com.didi.sdk.push.manager;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashSet;
import java.util.Set;

public class MessageDispatcher {
    private Set<IPushDispatcher> dispatcherSet = new HashSet<>();

    private MessageDispatcher() {
        Iterable<IPushDispatcher> iPushDispatchers = ServiceLoader.load(IPushDispatcher.class);
        for (IPushDispatcher dispatcher : iPushDispatchers) {
            dispatcherSet.add(dispatcher);
        }
    }

    /**
     * The holder class is initialized only on first access, and class initialization in Java runs
     * once under the JVM's lock, so the instance is created lazily without explicit
     * synchronization.
     */
    public static MessageDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void dispatchMessageArrived(Context context, String vendorType, String content) {
        for (IPushDispatcher dispatcher : dispatcherSet) {
            dispatcher.dispatchMessageArrived(context, vendorType, content);
        }
    }

    public void dispatchMessageClicked(Context context, String vendorType, String content) {
        for (IPushDispatcher dispatcher : dispatcherSet) {
            dispatcher.dispatchMessageClicked(context, vendorType, content);
        }
    }

    public void dispatchMessagePassThrough(Context context, String vendorType, String content) {
        for (IPushDispatcher dispatcher : dispatcherSet) {
            dispatcher.dispatchMessagePassThrough(context, vendorType, content);
        }
    }

    private static class SingletonHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

}
