/*
 * Holds one process-wide queue of result listeners that KDNetwork walks when a fetch finishes.
 * ConcurrentLinkedQueue lets listeners be added or removed from any thread, even while a
 * notification loop is iterating.
 */
package com.didi.kdlogin.b;

import com.didi.kdlogin.net.pojo.KDInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginCallbacks {

    /**
     * Duplicates are kept, so a listener added twice is called twice, and each removeListener
     * drops one occurrence.
     */
    private static ConcurrentLinkedQueue<Listener> listeners = new ConcurrentLinkedQueue<>();

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the live queue rather than a copy, so callers see later additions and removals.
     */
    public static ConcurrentLinkedQueue<Listener> getListeners() {
        return listeners;
    }

    public interface Listener {
        /**
         * 登录成功，返回 kdInfo，其中包含 pid 等信息
         */
        void onSuccess(KDInfo kdInfo);

        /**
         * 登录失败，返回 code 以及相应的 msg
         */
        void onError(int code, String msg);
    }


}
