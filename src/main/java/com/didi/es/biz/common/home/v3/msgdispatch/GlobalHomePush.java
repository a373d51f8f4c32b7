package com.didi.es.biz.common.home.v3.msgdispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.es.psngr.esbase.callback.ThingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's messages by key (order status, to-do count, skin ready ...): a page registers a
 * receiver for a key while it lives, and whoever posts the key reaches every receiver of it on
 * the main thread, with the payload if one is given.
 */
public class GlobalHomePush {

    public static final GlobalHomePush instance = new GlobalHomePush();

    /** A receiver of a key's payload, as a lambda. */
    public interface Receiver extends ThingListener {
        Object onReceive(Object data);

        @Override
        @SuppressWarnings("unchecked")
        default <T> T doThing(T data) {
            return (T) onReceive(data);
        }
    }

    private final Map<String, List<ThingListener>> receivers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GlobalHomePush() {
    }

    public void register(LifecycleOwner owner, String key, Receiver receiver) {
        register(owner, key, (ThingListener) receiver);
    }

    /** The receiver is dropped when the owner is destroyed. */
    public void register(LifecycleOwner owner, final String key, final ThingListener receiver) {
        synchronized (receivers) {
            List<ThingListener> list = receivers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(key, list);
            }
            list.add(receiver);
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unregister(key, receiver);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public void unregister(String key, ThingListener receiver) {
        synchronized (receivers) {
            List<ThingListener> list = receivers.get(key);
            if (list != null) {
                list.remove(receiver);
            }
        }
    }

    public void post(String key) {
        post(key, null);
    }

    public void post(final String key, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(key, data);
                }
            });
            return;
        }
        List<ThingListener> targets;
        synchronized (receivers) {
            List<ThingListener> list = receivers.get(key);
            targets = list == null ? new ArrayList<ThingListener>() : new ArrayList<>(list);
        }
        for (ThingListener receiver : targets) {
            receiver.doThing(data);
        }
    }
}
