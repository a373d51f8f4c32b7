/*
 * Holds one static list of refresh listeners shared by the whole process. Pages add and remove
 * themselves, and notifyListeners calls refresh on each listener in insertion order. Duplicates
 * are kept, and remove drops one occurrence.
 */
package com.didi.es.biz.tripshare;

import com.didi.es.biz.tripshare.AutoShareSetActivity.RefreshListener;

import java.util.ArrayList;

/**
 * 刷新监听列表的持有类
 */

public class AutoShareRegistry {

    private static final ArrayList<RefreshListener> listeners = new ArrayList<>();

    public static void addListener(RefreshListener listener) {
            listeners.add(listener);
    }

    public static void removeListener(RefreshListener listener) {
            listeners.remove(listener);
    }

    public static void notifyListeners() {
            for (RefreshListener listener : listeners) {
                listener.refresh();
            }
    }
}
