/*
 * Picks the API host from an environment code and is registered as a service provider for
 * IMBaseUrlAdmin. Codes 11 to 13 map to pre-release hosts, 0 to the online host, and 100 to an
 * offline address read from stored preferences.
 */
package com.didi.beatles.im.api.url;

import android.text.TextUtils;

import com.didi.beatles.im.IMCommonContextInfoHelper;
import com.didi.beatles.im.pref.IMPreference;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IMBaseUrlAdmin.class)
public class IMApiUrlChina extends IMBaseUrlAdmin {
    private static final String PROFILE_URL_HOST = "https://profile.example";
    private static final String IM_URL_ONLINE_HOST = "https://api.example";
    protected static final String IM_URL_PRE_HOST_V0 = "http://pre.example/v0";
    protected static final String IM_URL_PRE_HOST_V1 = "http://pre.example/v1";
    protected static final String IM_URL_PRE_HOST_V2 = "http://pre.example/v3";
    protected static final String IM_URL_PRE_HOST_V3 = "http://pre.example/v3";
    protected static final String IM_URL_PRE_HOST = IM_URL_PRE_HOST_V0;

    @Override
    public String getCommonHost(int environment) {
        String host;
        switch (environment) {
            case 11:
                host = IM_URL_PRE_HOST_V0;
                break;
            case 12:
                host = IM_URL_PRE_HOST_V1;
                break;
            case 13:
                host = IM_URL_PRE_HOST_V2;
                break;
            case 0:
                host = IM_URL_ONLINE_HOST;
                break;
            // Code 100 is the only path that reads preferences, and it can yield an empty host.
            case 100:
                host = getOffLineIp();
                break;
            // Any other code, such as 5, falls back to the online host.
            default:
                host = IM_URL_ONLINE_HOST;
        }
        return host;
    }

    @Override
    public String getOffLineIp() {
        String offLineIp = IMPreference.getInstance(IMCommonContextInfoHelper.getContext()).getOffLineIp();
        // A null or empty stored value becomes an empty string, so this method never returns null.
        if (TextUtils.isEmpty(offLineIp)) {
            offLineIp = "";
        }
        return offLineIp;
    }

    @Override
    public String getProfileHost() {
        return PROFILE_URL_HOST;
    }
}
