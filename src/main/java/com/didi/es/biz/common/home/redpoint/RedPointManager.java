/*
 * Keeps string-keyed red-dot listeners and refreshes the security red-dot flags from the server.
 * fetchRedDot requests the menu red-dot config and updates the AppPreferences shown flags and the
 * stored version from the security entry. It calls notifyListeners only when that entry carries a
 * newer version. Listeners stay in a ConcurrentHashMap, one per key, until removeListener is
 * called with the same key.
 */
package com.didi.es.biz.common.home.redpoint;

import android.text.TextUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedPointManager {

    //负责监听联动的类需要在onDestroy的时候删除自己
    private final ConcurrentHashMap<String, RedPointListener> listeners = new ConcurrentHashMap<>();

    /**
     * A null or empty key is ignored, and a second listener under an existing key replaces the
     * first. The listener must be non-null, because ConcurrentHashMap rejects null values.
     */
    public void addListener(String key, RedPointListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listeners.remove(key);
    }

    public void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        // Iterates the live key set; ConcurrentHashMap allows listeners to be added or removed
        // during this loop without a ConcurrentModificationException.
        Set<String> keySet = listeners.keySet();
        for (String key : keySet) {
            listeners.get(key).onRedPointChanged();
        }

    }

    public static RedPointManager getInstance() {
        // Gets the instance from SingletonHolder keyed by this class, instead of through a
        // constructor call.
        return com.didi.es.psngr.esbase.push.out.singleton.SingletonHolder.getInstance(com.didi.es.biz.common.home.redpoint.RedPointManager.class);
    }

    /**
     * 拉取最新
     */
    public void fetchRedDot() {
        com.didi.es.biz.common.api.HomeFindBannerRequest request = new com.didi.es.biz.common.api.HomeFindBannerRequest();

        request.redDotService().fetchMenuRedDot(new com.didi.es.psngr.esbase.http.callback.HttpCallback2<com.didi.es.biz.common.home.redpoint.EMenuRedDotModel>() {
            @Override
            public void onSuccess(com.didi.es.biz.common.home.redpoint.EMenuRedDotModel eMenuRedDotModel) {
                if (eMenuRedDotModel == null) {
                    return;
                }
                List<com.didi.es.biz.common.home.redpoint.EMenuRedDotModel.Data> data = eMenuRedDotModel.getData();
                // Only the first entry whose id is security is acted on; both of its branches
                // return, so later entries are never examined.
                for (com.didi.es.biz.common.home.redpoint.EMenuRedDotModel.Data datum : data) {
                    //配置数据中有一条是安全中心
                    if (datum.getId().equals("security")) {
                        // This branch writes both flags but does not call notifyListeners.
                        if (datum.getRedDot() == null) {
                            //下发空的，消除红点
                            com.didi.es.biz.common.data.AppPreferences.getInstance2().setSecurityRedPointShown(true);
                            //左侧面板隐藏安全中心
                            com.didi.es.biz.common.data.AppPreferences.getInstance2().setMenuRedPointShown(true);
                            return;
                        }
                        int version = datum.getRedDot().getPointVersion();
                        // Example: with a stored version of 3, a server version of 5 clears both
                        // shown flags, stores 5 and notifies listeners. A server version of 3 or
                        // lower changes nothing and notifies no one.
                        if (version > com.didi.es.biz.common.data.AppPreferences.getInstance2().getRedPointVersion()) {
                            com.didi.es.biz.common.data.AppPreferences.getInstance2().setSecurityRedPointShown(false);
                            //红点版本号比上次保存的新时，左侧面板显示安全中心
                            com.didi.es.biz.common.data.AppPreferences.getInstance2().setMenuRedPointShown(false);
                            com.didi.es.biz.common.data.AppPreferences.getInstance2().saveRedPointVersion(version);
                            //通知红点的listener回调
                            notifyListeners();
                        }
                        return;
                    }
                }
            }

        });
    }
}
