/*
 * Routes named events with payloads to registered listeners, keyed by the event name plus the
 * payload class's canonical name. A listener's payload type comes from its generic argument, read
 * by TypeResolver, or from an explicit Class. A reflection check on its onEvent parameter puts it
 * in one of two maps: the spread map also receives subclass payloads, and the normal map receives
 * exact matches only. Sticky posts keep the latest payload for each event name, so registerSticky
 * can replay it to a listener that registers late.
 */
package com.didi.didipay.pay.eventbus;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes,unchecked")
public class DidipayEventBus {

    /**
     * Created lazily by getInstance; every caller shares this one instance and its maps.
     */
    private static DidipayEventBus instance;

    /**
     * Maps a key (event@canonical class name) to listeners; post looks these up for the payload
     * class and for each of its superclasses.
     */
    private final Map<String, Set<EventListener>> spreadSubscribers;
    /**
     * Uses the same keys; post looks these up only for the payload's exact class.
     */
    private final Map<String, Set<EventListener>> normalSubscribers;
    /**
     * Keyed by event name alone, not type, so a later postSticky replaces the stored value
     * whatever its class; null payloads are stored as NullEventData because ConcurrentHashMap
     * rejects null values.
     */
    private final Map<String, Object> stickyEvents;

    private DidipayEventBus() {
        spreadSubscribers = new HashMap<String, Set<EventListener>>();
        normalSubscribers = new HashMap<String, Set<EventListener>>();
        stickyEvents = new ConcurrentHashMap<String, Object>();
    }

    /**
     * Checks instance once without the lock and again inside it, so only calls made before
     * creation contend for the class lock.
     */
    public static DidipayEventBus getInstance() {
        if (instance == null) {
            synchronized (DidipayEventBus.class) {
                if (instance == null) {
                    instance = new DidipayEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the payload type from the listener's generic argument; when that fails buildKey
     * yields null and false is returned, and the three-argument overload can supply the type
     * instead. Also returns false when the same listener is already under this key.
     */
    public boolean register(String event, EventListener listener) {
        if (TextUtils.isEmpty(event) || listener == null) {
            return false;
        }

        Class<?> type = TypeResolver.resolveTypeArgument(listener.getClass(), EventListener.class, 0);
        String key = buildKey(event, type);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Map<String, Set<EventListener>> t;
        if (isSpreadListener(listener.getClass())) {
            t = spreadSubscribers;
        } else {
            t = normalSubscribers;
        }

        Set<EventListener> subscribers;
        // The map lock guards only lookup and creation of the per-key set; the set's own lock
        // guards membership.
        synchronized (t) {
            subscribers = t.get(key);
            if (subscribers == null) {
                subscribers = new LinkedHashSet<EventListener>();
                t.put(key, subscribers);
            }
        }
        synchronized (subscribers) {
            if (subscribers.contains(listener)) {
                return false;
            }
            subscribers.add(listener);
        }
        return true;
    }

    /**
     * Uses the given type instead of resolving it, falling back to resolution when type is null;
     * unregister must later get the same type to reach the same key.
     */
    public boolean register(String event, EventListener listener, Class<?> type) {
        if (TextUtils.isEmpty(event) || listener == null) {
            return false;
        }
        if (type == null) {
            return register(event, listener);
        }

        String key = buildKey(event, type);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Map<String, Set<EventListener>> t;
        if (isSpreadListener(listener.getClass())) {
            t = spreadSubscribers;
        } else {
            t = normalSubscribers;
        }

        Set<EventListener> subscribers;
        synchronized (t) {
            subscribers = t.get(key);
            if (subscribers == null) {
                subscribers = new LinkedHashSet<EventListener>();
                t.put(key, subscribers);
            }
        }
        synchronized (subscribers) {
            if (subscribers.contains(listener)) {
                return false;
            }
            subscribers.add(listener);
        }
        return true;
    }

    /**
     * Replay happens only when registration succeeded, so a duplicate registration never receives
     * the sticky value twice; type is non-null below because register has already failed
     * otherwise.
     */
    public boolean registerSticky(String event, EventListener listener) {
        boolean result = register(event, listener);
        if (result) {
            synchronized (stickyEvents) {
                if (stickyEvents.containsKey(event)) {
                    Object data = stickyEvents.get(event);
                    Class<?> type = TypeResolver.resolveTypeArgument(listener.getClass(), EventListener.class, 0);
                    // An exact class match reaches any listener, and a spread listener also gets
                    // the value when type.isInstance(data): a stored Integer reaches a spread
                    // listener typed Number but not a strict one. The callback runs while
                    // stickyEvents is locked.
                    if (type == data.getClass() || isSpreadListener(listener.getClass()) && type.isInstance(data)) {
                        listener.onEvent(event, data instanceof NullEventData ? null : data);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Recomputes the key and map the way register did, so the listener is found only if it
     * resolves to the same type as at registration.
     */
    public boolean unregister(String event, EventListener listener) {
        if (TextUtils.isEmpty(event) || listener == null) {
            return false;
        }

        Class<?> type = TypeResolver.resolveTypeArgument(listener.getClass(), EventListener.class, 0);
        String key = buildKey(event, type);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Map<String, Set<EventListener>> t;
        if (isSpreadListener(listener.getClass())) {
            t = spreadSubscribers;
        } else {
            t = normalSubscribers;
        }

        Set<EventListener> subscribers;
        synchronized (t) {
            subscribers = t.get(key);
        }
        if (subscribers == null) {
            return false;
        }

        synchronized (subscribers) {
            return subscribers.remove(listener);
        }
    }

    /**
     * A null type makes buildKey return null, so this returns false; unlike the registering
     * overload, there is no fallback to resolution.
     */
    public boolean unregister(String event, EventListener listener, Class<?> type) {
        if (TextUtils.isEmpty(event) || listener == null) {
            return false;
        }

        String key = buildKey(event, type);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Map<String, Set<EventListener>> t;
        if (isSpreadListener(listener.getClass())) {
            t = spreadSubscribers;
        } else {
            t = normalSubscribers;
        }

        Set<EventListener> subscribers;
        synchronized (t) {
            subscribers = t.get(key);
        }
        if (subscribers == null) {
            return false;
        }

        synchronized (subscribers) {
            return subscribers.remove(listener);
        }
    }

    public void post(String event) {
        post(event, (Object) null);
    }

    public void post(String event, Object data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        Class<?> c;
        if (data != null) {
            c = data.getClass();
        } else {
            // Null data is keyed under NullEventData, so listeners registered for that type, and
            // spread listeners for Object, receive it, still as null.
            c = NullEventData.class;
        }
        String key = buildKey(event, c);
        dispatch(key, event, data, normalSubscribers);
        dispatch(key, event, data, spreadSubscribers);
        while (true) {
            c = c.getSuperclass();
            if (c == null) {
                break;
            }
            key = buildKey(event, c);
            dispatch(key, event, data, spreadSubscribers);
        }
    }

    public void postSticky(String event) {
        postSticky(event, (Object) null);
    }

    /**
     * Stores the value before posting, so it stays available to registerSticky after current
     * subscribers have been notified.
     */
    public void postSticky(String event, Object data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        synchronized (stickyEvents) {
            Object stored = data != null ? data : new NullEventData();
            stickyEvents.put(event, stored);
        }

        post(event, data);
    }

    public void removeSticky(String event) {
        synchronized (stickyEvents) {
            stickyEvents.remove(event);
        }
    }

    public void clearSticky() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    /**
     * Copies the set into an array while holding the container lock and calls listeners only after
     * releasing it, so a callback can register or unregister on this bus without changing the
     * current round of delivery.
     */
    private void dispatch(String key, String event, Object data, Map<String, Set<EventListener>> container) {
        EventListener[] subscribers;
        synchronized (container) {
            Set<EventListener> s = container.get(key);
            if (s != null) {
                subscribers = s.toArray(new EventListener[s.size()]);
            } else {
                subscribers = null;
            }
        }

        int size = subscribers != null ? subscribers.length : 0;
        for (int i = 0; i < size; i++) {
            subscribers[i].onEvent(event, data);
        }
    }

    @Override
    public String toString() {
        return "{spread: " + spreadSubscribers + ", normal: " + normalSubscribers + "}";
    }

    private static String buildKey(String event, Class<?> type) {
        return TextUtils.isEmpty(event) || type == null ? null : event + "@" + type.getCanonicalName();
    }

    /**
     * Retained at runtime so isSpreadListener can read it by reflection from onEvent's data
     * parameter.
     */
    @Target({ElementType.PARAMETER, ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface StrictType {
    }

    // Listeners whose data parameter carries StrictType only get events of the exact data class;
    // all others also get events posted with subclasses of their data type.
    private static boolean isSpreadListener(Class<?> listenerCls) {
        Method onEventMethod;
        try {
            onEventMethod = listenerCls.getMethod("onEvent", String.class, Object.class);
        } catch (NoSuchMethodException e) {
            // A class without a public onEvent(String, Object) counts as spread.
            return true;
        }

        Annotation[][] parameterAnnos = onEventMethod.getParameterAnnotations();
        if (parameterAnnos == null || parameterAnnos.length != 2) {
            return true;
        }

        // Index 1 is the data parameter; index 0 is the event name.
        int size = parameterAnnos[1] != null ? parameterAnnos[1].length : 0;
        for (int i = 0; i < size; i++) {
            // An annotation instance's runtime class implements the annotation interface rather
            // than being it, so isAssignableFrom is used instead of ==.
            if (StrictType.class.isAssignableFrom(parameterAnnos[1][i].getClass())) {
                return false;
            }
        }
        return true;
    }

    // Stands in for null data when building keys and storing sticky events.
    public static final class NullEventData {
        /**
         * Private, so only this bus creates instances, which it does in postSticky.
         */
        private NullEventData() {

        }
    }

    /**
     * T is what TypeResolver reads to choose the registration key, so the two-argument register
     * succeeds only when a subclass or implementer binds T to a concrete class.
     */
    public interface EventListener<T> {

        void onEvent(String event, T data);
    }
}
