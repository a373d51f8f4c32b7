/*
 * Keeps the pid from the last successful login both in memory and in a BaseStore under "kd_pid".
 * savePid writes both, and getPid loads from the store only while the in-memory copy is null.
 */
package com.didi.kdlogin.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

public class KDStore extends BaseStore {

    private static final String PID_KEY = "kd_pid";

    private static KDStore instance;

    private String pid;

    KDStore() {
        super("com.didi.sdk.login.c.j");
    }

    /**
     * Lazily created singleton; the second check inside the lock stops two threads from each
     * creating an instance.
     */
    public static KDStore getInstance() {
        if (instance == null) {
            synchronized (KDStore.class) {
                if (instance == null) {
                    instance = new KDStore();
                }
            }
        }
        return instance;
    }

    public void savePid(Context context, String pid) {
        this.pid = pid;
        putAndSave(context, PID_KEY, pid);
    }

    public String getPid(Context context) {
        if (pid == null) {
            try {
                Object pidObj = getInner(context, PID_KEY);
                // The store may return raw bytes, which are turned into a String with the default
                // charset before the cast.
                if (pidObj instanceof byte[]) {
                    pidObj = new String((byte[]) pidObj);
                }
                pid = (String) pidObj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pid;
    }
}
