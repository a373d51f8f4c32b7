/*
 * Declares the login module's public operations: start a token fetch whose result goes to
 * listeners, read the saved pid, choose between the default and override gateway URLs, and
 * register or drop result listeners.
 */
package com.didi.kdlogin.a;

import android.content.Context;

import com.didi.kdlogin.b.LoginCallbacks;

public interface LoginApi {

    void fetchKDToken(Context context, String lat, String lng, String mob, String ticket, LoginCallbacks.Listener listener);

    String getPid(Context context);

    void setUseDefaultUrl(boolean useDefault);

    void setOverrideUrl(String url);

    void setDefaultUrl(String url);

    String getBaseUrl();

    String getDefaultUrl();

    void addListener(LoginCallbacks.Listener listener);

    void removeListener(LoginCallbacks.Listener listener);
}
