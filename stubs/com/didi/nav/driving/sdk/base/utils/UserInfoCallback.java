// Stand-in for the self-driving navigation SDK's user info for the address SDK: the host app's
// signed-in user.
package com.didi.nav.driving.sdk.base.utils;

import com.didi.es.biz.config.ConfigManager;

import java.io.Serializable;

public class UserInfoCallback implements com.sdk.poibase.UserInfoCallback, Serializable {

    @Override
    public String getUid() {
        return "" + ConfigManager.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        return ConfigManager.getInstance().getToken();
    }

    @Override
    public String getPhoneNumber() {
        return ConfigManager.getInstance().getPhone();
    }
}
