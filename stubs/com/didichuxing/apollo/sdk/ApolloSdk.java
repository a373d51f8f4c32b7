// Stand-in for the remote config (Apollo) SDK: no remote config is fetched, so every experiment
// and toggle is off, and the local config (empty) counts as loaded once prepare has run.
package com.didichuxing.apollo.sdk;

import android.content.Context;

import com.didichuxing.apollo.sdk.observer.CacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.StateChangeListener;
import com.didichuxing.apollo.sdk.request.RequestParamsHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApolloSdk {
    private static final List<CacheLoadedListener> cacheLoadedListeners = new ArrayList<>();
    private static final List<StateChangeListener> stateChangeListeners = new ArrayList<>();
    private static boolean cacheLoaded;
    private static String serverHost;
    private static String namespace;
    private static UserInfoDelegate userInfoDelegate;
    private static RequestParamsHandler requestParamsHandler;

    public static void init(Context context) {
    }

    public static void attachContext(Context context) {
    }

    public static void setServerHost(String host) {
        serverHost = host;
    }

    public static void setNamespace(String ns) {
        namespace = ns;
    }

    public static void setUserInfoDelegate(UserInfoDelegate delegate) {
        userInfoDelegate = delegate;
    }

    public static void setRequestParamsHandler(RequestParamsHandler handler) {
        requestParamsHandler = handler;
    }

    public static void setDataCenterEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /** Loads the local config (there is none) and tells the listeners it is loaded. */
    public static void prepare() {
        List<CacheLoadedListener> listeners;
        synchronized (ApolloSdk.class) {
            cacheLoaded = true;
            listeners = new ArrayList<>(cacheLoadedListeners);
        }
        for (CacheLoadedListener l : listeners) {
            l.onCacheAlreadyLoaded();
        }
    }

    /** Would sync with the server; with none, no toggle changes. */
    public static void startSync() {
    }

    /** Adds a listener; one added after prepare hears at once. */
    public static void addCacheLoadedListener(CacheLoadedListener listener) {
        boolean loaded;
        synchronized (ApolloSdk.class) {
            cacheLoadedListeners.add(listener);
            loaded = cacheLoaded;
        }
        if (loaded) {
            listener.onCacheAlreadyLoaded();
        }
    }

    public static synchronized void addStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.add(listener);
    }

    public static ApolloExperiment getExperiment(String name) {
        return new ApolloExperiment(name);
    }

    public static ApolloExperiment getExperiment(String name, boolean log) {
        return new ApolloExperiment(name);
    }

    public static ApolloExperiment getToggle(String name) {
        return new ApolloExperiment(name);
    }

    public static ApolloExperiment modelList(String name, boolean log) {
        return new ApolloExperiment(name);
    }

    /** Fetches the experiment for the parameters: it answers at once with the experiment off. */
    public static void fetch(String name, Map<String, ?> params, long connectTimeout, long readTimeout, ApolloCallback callback) {
        callback.onSuccess(new ApolloResponse(getExperiment(name)));
    }

    public static void fetchExperiment(String name, Map<String, ?> params, long connectTimeout, long readTimeout, ApolloCallback callback) {
        callback.onSuccess(new ApolloToggleState(getExperiment(name)));
    }

    public static void fetchToggle(String name, Map<String, ?> params, long connectTimeout, long readTimeout, ApolloCallback callback) {
        callback.onResult(new ApolloResult(getExperiment(name)));
    }
}
