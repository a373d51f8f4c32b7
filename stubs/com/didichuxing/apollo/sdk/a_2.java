// Stand-in for the remote config (Apollo) SDK's entry, short-named: no remote config is fetched,
// so every toggle is off and each fetch answers with an off toggle.
package com.didichuxing.apollo.sdk;

import com.didichuxing.apollo.sdk.observer.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static final List<b_2> observers = new ArrayList<>();

    private static android.content.Context context;
    private static boolean debug;

    /** Starts the SDK with the application. */
    public static void a(android.content.Context c) {
        context = c.getApplicationContext();
    }

    /** Turns the SDK's debug logging on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** The named toggle. */
    public static l a(String name) {
        return new l(name);
    }

    public static l a(String name, boolean log) {
        return new l(name);
    }

    /** The named toggle, as the map SDK reads it. */
    public static l b(String name) {
        return new l(name);
    }

    /** Adds an observer of toggle changes; the toggles never change. */
    public static synchronized void a(b_2 observer) {
        observers.add(observer);
    }

    /** Fetches the named toggle for the given parameters and answers at once. */
    public static void a(String name, Map<String, ?> params, long connectTimeout, long readTimeout, i callback) {
        if (callback != null) {
            callback.onSuccess(new o(a(name)));
        }
    }

    public static void a(String name, Map<String, ?> params, long connectTimeout, long readTimeout, h callback) {
        if (callback != null) {
            callback.a(new n(new k(name)));
        }
    }
}
