package com.didi.beatles.im.service;

/**
 * 数据库管理类: serves the stored data of one logged-in user at a time.
 */
public class IMDaoManager extends IMBaseProvider {

    private long mLoginId;
    private boolean mOpen;

    protected IMDaoManager(IMServiceProvider provider) {
        super(provider);
    }

    /**
     * Opens for this user id; a later init switches to the new user.
     */
    public void init(long loginId) {
        mLoginId = loginId;
        mOpen = true;
    }

    public void close() {
        mOpen = false;
        mLoginId = 0;
    }
}
