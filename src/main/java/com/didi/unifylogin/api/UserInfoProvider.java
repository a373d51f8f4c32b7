/*
 * Declares accessors for login state, tokens and profile fields, along with setToken and
 * saveSession for writing session data.
 */
package com.didi.unifylogin.api;

/**
 * 用户信息提供接口
 */
public interface UserInfoProvider {

    boolean isLoggedIn();

    String getAccessToken();

    /**
     * @param key key
     */
    int getCountryCodeIndex(String key);
    String getPhone();

    String getEmail();

    String getName();

    String getNickname();

    String getAvatarUrl();

    String getUserId();

    long getLoginTime();

    public String getRefreshToken();

    public boolean isVerified();

    public boolean isPasswordSet();

    void setToken(String token);

    /**
     * Takes the phone, token, long expiry and int cell status in one call, whereas setToken sets
     * only the token.
     */
    public void saveSession(String phone, String token, long expires, int cellStatus);
    
    boolean hasPermission(int i);

    int getUserType();
}
