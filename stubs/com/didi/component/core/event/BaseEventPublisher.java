// Stand-in for the page component framework's event bus: delivers each event published under a
// category to the listeners subscribed to that category, on the main thread, in the order they
// subscribed. An event published without data arrives as null.
package com.didi.component.core.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEventPublisher {
    private static final String TAG = "BaseEventPublisher";
    private static final BaseEventPublisher INSTANCE = new BaseEventPublisher();

    private final Map<String, List<OnEventListener>> listeners = new HashMap<>();
    /** The last event of each category, for sticky subscribers. */
    private final Map<String, Object> lastEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Listener of the events of a category. */
    public interface OnEventListener<T> {
        void onEvent(String category, T event);
    }

    /** The same listener under its other names. */
    public interface EventListener<T> extends OnEventListener<T> {
    }

    public interface Listener<T> extends OnEventListener<T> {
    }

    public interface b_2<T> extends OnEventListener<T> {
    }

    public interface b<T> extends OnEventListener<T> {
    }

    /** The types of events that carry no data (they arrive as null). */
    public static class NullEvent {
    }

    public static class Event {
    }

    public static class EmptyEvent {
    }

    public static class Empty {
    }

    public static class a_2 {
    }

    public static class EventData {
    }

    public static class EventArgs {
    }

    public static BaseEventPublisher getPublisher() {
        return INSTANCE;
    }

    public static BaseEventPublisher getInstance() {
        return INSTANCE;
    }

    public static BaseEventPublisher a() {
        return INSTANCE;
    }

    public void subscribe(String category, OnEventListener<?> listener) {
        if (category == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<OnEventListener> list = listeners.get(category);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(category, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** Subscribes, and hands the listener the category's last event at once if there was one. */
    public void subscribeSticky(final String category, final OnEventListener<?> listener) {
        subscribe(category, listener);
        final boolean had;
        final Object last;
        synchronized (listeners) {
            had = lastEvents.containsKey(category);
            last = lastEvents.get(category);
        }
        if (had) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    deliver(listener, category, last);
                }
            });
        }
    }

    public void unsubscribe(String category, OnEventListener<?> listener) {
        synchronized (listeners) {
            List<OnEventListener> list = listeners.get(category);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void publish(String category) {
        publish(category, null);
    }

    public void publish(final String category, final Object event) {
        synchronized (listeners) {
            lastEvents.put(category, event);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                List<OnEventListener> targets;
                synchronized (listeners) {
                    List<OnEventListener> list = listeners.get(category);
                    if (list == null) {
                        return;
                    }
                    targets = new ArrayList<>(list);
                }
                for (OnEventListener listener : targets) {
                    deliver(listener, category, event);
                }
            }
        });
    }

    /** The same as publish, under its other names. */
    public void publishEvent(String category) {
        publish(category, null);
    }

    public void publishEvent(String category, Object event) {
        publish(category, event);
    }

    public void publishData(String category, Object data) {
        publish(category, data);
    }

    public void publishWithData(String category, Object data) {
        publish(category, data);
    }

    public void publishEmpty(String category) {
        publish(category, null);
    }

    public void a(String category) {
        publish(category, null);
    }

    public void a(String category, Object event) {
        publish(category, event);
    }

    /** subscribe under its short name. */
    public void b(String category, OnEventListener<?> listener) {
        subscribe(category, listener);
    }

    /** unsubscribe under its short name. */
    public void c(String category, OnEventListener<?> listener) {
        unsubscribe(category, listener);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(OnEventListener listener, String category, Object event) {
        try {
            listener.onEvent(category, event);
        } catch (ClassCastException e) {
            // A listener of another event type under the same category.
            Log.w(TAG, "listener of " + category + " can't take " + event, e);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
