/*
 * Keeps the logged-in user id taken from the info provider and hands it to the DAO and file
 * managers during init.
 */
package com.didi.beatles.im.service;

import com.didi.beatles.im.access.IMContext;

public class IMConfigManager extends IMBaseProvider{


    private IMContext mInfoProvider;

    private long mLoginId;

    protected IMConfigManager(IMServiceProvider provider) {
        super(provider);
    }

    public void init(IMContext infoProvider){
        mInfoProvider = infoProvider;
        mLoginId = infoProvider.getUid();
        // The DAO and file managers must already exist here, which IMServiceProvider.init ensures
        // by creating them first.
        mProvider.getDaoManager().init(mLoginId);
        mProvider.getFileManager().init(mLoginId);
    }

    public long getLoginId(){
        return mLoginId;
    }
}
