package com.didi.es.psngr.esbase.push.out;

import com.didi.es.psngr.esbase.push.out.listener.OutPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of outside pushes; {@link PushSender} hands each push to those it fits.
 */
public class OutPushManager {

    private static final List<OutPushListener<?>> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(OutPushListener<?> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    static List<OutPushListener<?>> getListeners() {
        return listeners;
    }
}
