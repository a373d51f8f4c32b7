// Stand-in for com.didi.sdk.store.BaseStore, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据仓库的基类：按名字持久化键值（SharedPreferences，内存里另有一份），
 * 并把事件分发给注册的接收者——接收者上标了 @EventReceiver、参数类型与事件相符的方法。
 * 事件总在主线程交给接收者。
 */
public class BaseStore {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String name;
    private final HashMap<String, Object> cache = new HashMap<>();
    private final List<Object> receivers = new CopyOnWriteArrayList<>();

    public BaseStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 写入内存并保存
     */
    protected void putAndSave(Context context, String key, String value) {
        synchronized (cache) {
            cache.put(key, value);
        }
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 先读内存，没有时读保存的值；都没有时为 null
     */
    protected Object getInner(Context context, String key) {
        synchronized (cache) {
            Object value = cache.get(key);
            if (value == null && context != null) {
                value = prefs(context).getString(key, null);
                if (value != null) {
                    cache.put(key, value);
                }
            }
            return value;
        }
    }

    public void registerReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public void dispatchEvent(final Event event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Event event) {
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(EventReceiver.class) && params.length == 1
                        && params[0].isInstance(event)) {
                    try {
                        method.invoke(receiver, event);
                    } catch (Exception e) {
                        throw new RuntimeException("event receiver " + method + " failed", e);
                    }
                }
            }
        }
    }
}
