/*
 * Eager singleton that forwards every LoginApi call to KDNetwork, KDStore or LoginCallbacks and
 * keeps no state of its own. URL choices made here live in KDNetwork's static fields, so they
 * affect every later fetch.
 */
package com.didi.kdlogin.a;

import android.content.Context;

import com.didi.kdlogin.b.LoginCallbacks;
import com.didi.kdlogin.net.KDNetwork;
import com.didi.kdlogin.store.KDStore;

public class LoginApiImpl implements LoginApi {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static LoginApiImpl instance = new LoginApiImpl();

    public static LoginApiImpl getInstance() {
        return instance;
    }

    @Override
    public void fetchKDToken(Context context, String lat, String lng, String mob, String ticket, LoginCallbacks.Listener listener) {
        KDNetwork.fetchKDToken(context, lat, lng, mob, ticket, listener);
    }

    @Override
    public String getPid(Context context) {
        return KDStore.getInstance().getPid(context);
    }

    @Override
    public void setUseDefaultUrl(boolean useDefault) {
        KDNetwork.setUseDefaultUrl(useDefault);
    }

    @Override
    public void setOverrideUrl(String url) {
        KDNetwork.setOverrideUrl(url);
    }

    @Override
    public void setDefaultUrl(String url) {
        KDNetwork.setDefaultUrl(url);
    }

    /**
     * Returns the override URL as stored, whatever setUseDefaultUrl chose. The switch between
     * default and override is applied in KDNetwork.getBaseUrl when a request is built.
     */
    @Override
    public String getBaseUrl() {
        return KDNetwork.getOverrideUrl();
    }

    @Override
    public String getDefaultUrl() {
        return KDNetwork.getDefaultUrl();
    }

    @Override
    public void addListener(LoginCallbacks.Listener listener) {
        LoginCallbacks.addListener(listener);
    }

    @Override
    public void removeListener(LoginCallbacks.Listener listener) {
        LoginCallbacks.removeListener(listener);
    }

}
