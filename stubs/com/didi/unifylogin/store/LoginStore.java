// Stand-in for com.didi.unifylogin.store.LoginStore, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.sdk.store.BaseStore;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.listener.ListenerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login module's state: the session (token, uid, cell, user type) kept across starts, and
 * what the current flow has learned (ticket, business, law check, login ways the server offers).
 */
public class LoginStore extends BaseStore {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_AVATAR = "avatar_url";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ROLE = "role";
    private static final String KEY_PASSWORD_SET = "password_set";
    private static final String KEY_VERIFY_STATUS = "verify_status";

    private static volatile LoginStore instance;

    private String ticket;
    private String tempTicket;
    private int bizId = -1;
    private boolean lawChecked;
    private boolean verifyEnabled;
    private boolean loginStateEnabled;
    private boolean canPrefetchRefresh = true;
    private boolean newUser;
    private AllBizStatusData bizStatusData;
    private List<String> thirdTypes;
    private List<String> loginTypes;
    private List<String> loginWays = new ArrayList<>();
    private List<String> activeChannels = new ArrayList<>();

    private LoginStore() {
        super("one_login_store");
    }

    public static LoginStore getInstance() {
        if (instance == null) {
            synchronized (LoginStore.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return ActivityTracker.getInstance().getAppContext();
    }

    private String get(String key) {
        Object value = getInner(context(), key);
        return value == null ? null : String.valueOf(value);
    }

    private void put(String key, String value) {
        Context context = context();
        if (context != null) {
            putAndSave(context, key, value == null ? "" : value);
        }
    }

    private long getLong(String key) {
        String value = get(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getToken() {
        String token = get(KEY_TOKEN);
        return TextUtils.isEmpty(token) ? null : token;
    }

    /** An empty token ends the session: the logout listeners hear of it. */
    public void setToken(String token) {
        boolean loggedOut = TextUtils.isEmpty(token) && getToken() != null;
        put(KEY_TOKEN, token);
        if (loggedOut) {
            ListenerHolder.notifyLoggedOut();
        }
    }

    public long getUid() {
        return getLong(KEY_UID);
    }

    public String getPhone() {
        return get(KEY_PHONE);
    }

    public void setCell(String cell) {
        put(KEY_PHONE, cell);
    }

    public void setCellNumber(String cell) {
        setCell(cell);
    }

    public int getUserType() {
        return (int) getLong(KEY_USER_TYPE);
    }

    public String getRefreshToken() {
        return get(KEY_REFRESH_TOKEN);
    }

    public String getAvatarUrl() {
        return get(KEY_AVATAR);
    }

    public void setEmail(String email) {
        put(KEY_EMAIL, email);
    }

    public void setRole(int role) {
        put(KEY_ROLE, String.valueOf(role));
    }

    public int getRole() {
        return (int) getLong(KEY_ROLE);
    }

    public boolean isPasswordSet() {
        return Boolean.parseBoolean(get(KEY_PASSWORD_SET));
    }

    public int getVerifyStatus() {
        return (int) getLong(KEY_VERIFY_STATUS);
    }

    /**
     * One login's session: the token, the cell it was made for, the user's id and type.
     */
    public void saveSession(String token, String phone, long uid, int userType) {
        ticket = token;
        put(KEY_TOKEN, token);
        put(KEY_PHONE, phone);
        put(KEY_UID, String.valueOf(uid));
        put(KEY_USER_TYPE, String.valueOf(userType));
    }

    /**
     * Forgets the session, so that the user counts as logged out.
     */
    public void clearSession() {
        boolean loggedOut = getToken() != null;
        put(KEY_TOKEN, null);
        put(KEY_UID, null);
        put(KEY_REFRESH_TOKEN, null);
        ticket = null;
        tempTicket = null;
        if (loggedOut) {
            ListenerHolder.notifyLoggedOut();
        }
    }

    /**
     * Forgets what is known of the user beside the session.
     */
    public void clearUserInfo() {
        put(KEY_PHONE, null);
        put(KEY_EMAIL, null);
        put(KEY_AVATAR, null);
        put(KEY_ROLE, null);
        put(KEY_PASSWORD_SET, null);
        bizStatusData = null;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTempTicket() {
        return tempTicket;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getCurrentBizId() {
        return bizId;
    }

    public void setBizStatusData(AllBizStatusData data) {
        bizStatusData = data;
    }

    public AllBizStatusData.BizInfo getBizInfo(int bizId) {
        return bizStatusData == null ? null : bizStatusData.getBizData(bizId);
    }

    /**
     * The business that a navigation id belongs to, as the server's app data maps it; -1 when
     * unknown.
     */
    public int getBizId(String navId) {
        if (bizStatusData == null || bizStatusData.getAppData() == null) {
            return -1;
        }
        Map<String, Integer> map = bizStatusData.getAppData().getNavBizIdMap();
        Integer id = map == null ? null : map.get(navId);
        return id == null ? -1 : id;
    }

    public boolean isLawChecked() {
        return lawChecked;
    }

    public void setLawChecked(boolean checked) {
        lawChecked = checked;
    }

    public void setVerifyEnabled(boolean enabled) {
        verifyEnabled = enabled;
    }

    public void setLoginStateEnabled(boolean enabled) {
        loginStateEnabled = enabled;
    }

    public boolean canPrefetchRefresh() {
        return canPrefetchRefresh;
    }

    public void setCanPrefetchRefresh(boolean can) {
        canPrefetchRefresh = can;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean hasThirdTypeConfig() {
        return thirdTypes != null;
    }

    public List<String> getThirdTypes() {
        return thirdTypes;
    }

    public boolean hasLoginTypeLimit() {
        return loginTypes != null;
    }

    public List<String> getLoginTypes() {
        return loginTypes;
    }

    public List<String> getLoginWays() {
        return loginWays;
    }

    public List<String> getActiveChannels() {
        return activeChannels;
    }
}
