package com.didi.beatles.im.service;

/**
 * 文件类: the files of one logged-in user at a time.
 */
public class IMFileManager extends IMBaseProvider {

    private long mLoginId;

    protected IMFileManager(IMServiceProvider provider) {
        super(provider);
    }

    public void init(long loginId) {
        mLoginId = loginId;
    }
}
