/*
 * Answers user and session queries for the UserInfoProvider interface by reading the LoginStore
 * singleton, plus CountryManager for one value. @ServiceProvider registers it for the
 * ServiceLoader lookup that OneLoginFacade runs. isLoggedIn requires a non-empty token and a uid
 * above zero. getUserId, getAccessToken, getPhone and getEmail return null unless that holds,
 * while the other getters read the store directly whatever the login state. Several getters return
 * a different stored field from the one their name suggests, so callers must go by the body.
 */
package com.didi.unifylogin.api;

import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(UserInfoProvider.class)
public class LoginStoreApiImpl implements UserInfoProvider {
    private static final String TAG = "LoginStoreApi";

    @Override
    public boolean isLoggedIn() {
        // Both conditions must hold. A token of "" gives false whatever the uid is, and a token
        // "abc" with uid 0 also gives false. Every call writes a log line.
        boolean ret = ! TextUtils.isEmpty(LoginStore.getInstance().getToken()) && LoginStore.getInstance().getUid() > 0;
        LoginLog.logWithTag(TAG, "cur login sate is :" + ret);
        return ret;
    }

    @Override
    public String getUserId() {
        // Returns the stored phone number, the same value as getPhone, and only while logged in.
        return isLoggedIn() ? LoginStore.getInstance().getPhone() : null;
    }

    @Override
    public String getAccessToken() {
        return isLoggedIn() ? LoginStore.getInstance().getToken() : null;
    }

    @Override
    public void setToken(String accessToken) {
        LoginStore.getInstance().setToken(accessToken);
    }

    @Override
    public String getPhone() {
        return isLoggedIn() ? LoginStore.getInstance().getPhone() : null;
    }

    @Override
    public String getEmail() {
        // Returns the country name from CountryManager, not an email address, and null when logged
        // out.
        return isLoggedIn() ? CountryManager.getInstance().getCountryName() : null;
    }

    @Override
    public String getName() {
        // Returns the stored token itself, with no login check.
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String getAvatarUrl() {
        return LoginStore.getInstance().getAvatarUrl();
    }

    @Override
    public String getNickname() {
        // The uid as a decimal string, so an unset uid of 0 gives "0" rather than null.
        return String.valueOf(LoginStore.getInstance().getUid());
    }

    @Override
    public long getLoginTime() {
        // Returns the uid widened to long, not a timestamp.
        return LoginStore.getInstance().getUid();
    }

    @Override
    public boolean isVerified() {
        // Only a stored status of exactly 1 counts as verified; every other value gives false.
        return LoginStore.getInstance().getVerifyStatus() == 1;
    }

    @Override
    public int getUserType() {
        return LoginStore.getInstance().getUserType();
    }

    @Override
    public boolean isPasswordSet() {
        return LoginStore.getInstance().isPasswordSet();
    }

    @Override
    public String getRefreshToken() {
        return LoginStore.getInstance().getRefreshToken();
    }

    @Override
    public void saveSession(String token, String name, long loginTime, int userType) {
        LoginStore.getInstance().saveSession(token, name, loginTime, userType);
    }

    @Override
    public boolean hasPermission(int bizId) {
        // Runs the same two checks as isLoggedIn but logs each failure. Once logged in, bizId -1
        // always passes. For any other id, a missing BizInfo also passes, so for example bizId 7
        // with nothing stored gives true; only a stored BizInfo can deny access.
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            LoginLog.log("isBizLogin:" + bizId + ",no login");
            return false;
        } else if (LoginStore.getInstance().getUid() <= 0) {
            LoginLog.log("isBizLogin:" + bizId + ",no login");
            return false;
        } else {
            if (bizId == -1) {
                LoginLog.log("isBizLogin:" + bizId + "login");
                return true;
            } else {
                AllBizStatusData.BizInfo bizInfo = LoginStore.getInstance().getBizInfo(bizId);
                if (bizInfo != null) {
                    LoginLog.log("isBizLogin bizId:" + bizInfo.getBizId() + ",bizInfo:" + bizInfo.getBizStatus());
                } else {
                    LoginLog.log("isBizLogin bizId:" + bizId + ",bizInfo is null");
                }
                return bizInfo == null ? true : bizInfo.isBizLogin();
            }
        }
    }

    /**
     * 通过 navId 获取到 bizId
     */
    @Override
    public int getCountryCodeIndex(String navId) {
        // Returns whatever LoginStore.getBizId gives for the navId, with no check of the value,
        // and logs the pair.
        int ret = LoginStore.getInstance().getBizId(navId);
        LoginLog.logWithTag(TAG, "navId "+ navId + " getBizId is " + ret);
        return ret;
    }
}
