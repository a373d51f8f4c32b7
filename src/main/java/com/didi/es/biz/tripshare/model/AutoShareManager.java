/*
 * Process-wide holder for the auto-share setting plus two listener registries, all of them static.
 * fetchSetting and uploadSetting post to the same sync endpoint and differ only by a type
 * parameter of 1 or 2; the upload also sends the held setting's result as JSON. Neither method
 * writes the server response back into the held setting: callers receive it through the callback
 * and must call setSetting and the notify methods themselves.
 */
package com.didi.es.biz.tripshare.model;

import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.GsonUtils;

import java.util.ArrayList;

/**
 * Description : 自动分享管理类
 *
 */

public class AutoShareManager {

    /**
     * Starts as an empty model, so before any setSetting call its getters return null or false
     * rather than getSetting returning null.
     */
    private static AutoShareSetModel setting = new AutoShareSetModel();
    /**
     * Duplicates are allowed: adding the same listener twice makes it fire twice, and each remove
     * call drops only one occurrence.
     */
    private static final ArrayList<AutoShareRefreshListener> refreshListeners = new ArrayList<>();
    private static final ArrayList<AutoShareChangeListener> listeners = new ArrayList<>();

    public static void setSetting(AutoShareSetModel setting) {
        AutoShareManager.setting = setting;
    }

    public static AutoShareSetModel getSetting() {
        return setting;
    }

    public static void fetchSetting(HttpCallback2<AutoShareSetModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(ApiConstants.BASE_URL, "/safe/synctripsharesetting");
        requestParams.setRequestType(2);
        requestParams.addParam("type", 1);
        // Built on the application context from ActivityTracker rather than on an activity, so the
        // request does not depend on any screen still being alive.
        new SyncAutoShareRequest(ActivityTracker.getInstance().getApplication()).sendSetting(requestParams, callback);
    }

    public static void uploadSetting(HttpCallback2<AutoShareSetModel> callback) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.setUrl(ApiConstants.BASE_URL, "/safe/synctripsharesetting");
            requestParams.setRequestType(2);
            requestParams.addParam("type", 2);
            // Only the nested result is serialized. Its presence under the "params" key is what
            // makes SyncAutoShareRequest choose its body-parameter method.
            requestParams.addParam("params", (Object) new GsonUtils().toJson(setting.getResult(), AutoShareSetModel.ModelResult.class));
            new SyncAutoShareRequest(ActivityTracker.getInstance().getApplication()).sendSetting(requestParams, callback);
        } catch (Exception e) {

        }
    }

    public static void notifyRefreshListeners() {
        // Listeners run synchronously, in registration order, on whatever thread calls this
        // method.
        for (AutoShareRefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    public static void notifyListeners() {
        for (AutoShareChangeListener listener : listeners) {
            listener.onAutoShareChanged();
        }
    }

    public static void addRefreshListener(AutoShareRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public static void removeRefreshListener(AutoShareRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public static void addListener(AutoShareChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AutoShareChangeListener listener) {
        listeners.remove(listener);
    }
}
