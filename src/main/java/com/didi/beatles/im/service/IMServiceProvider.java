/*
 * Process-wide holder that creates and hands out the IM managers, and its getters return null
 * until init has run. Each init call builds new download and file managers but reuses any existing
 * DAO and config managers. destroy closes and drops only the DAO and config managers, so the next
 * init builds new ones.
 */
package com.didi.beatles.im.service;

import android.content.Context;

import com.didi.beatles.im.IMContextInfoHelper;

public class IMServiceProvider {

    private static IMServiceProvider sInstance;

    public static IMServiceProvider getInstance(){
        if(sInstance == null){
            sInstance = new IMServiceProvider();
        }
       return sInstance;
    }

    public IMServiceProvider init(){
        // Set before any manager is constructed, because IMBaseProvider copies the context in its
        // constructor.
        mContext = IMContextInfoHelper.getContext();
        //下载
        mDownloadManager = new IMDownloadManager(this);
        //文件
        mFileManager = new IMFileManager(this);

        if(mDaoManager == null){
            mDaoManager = new IMDaoManager(this);
        }

        if(mConfigManager == null){
            mConfigManager = new IMConfigManager(this);
        }

        // Runs last because it calls init on the DAO and file managers created above, passing the
        // user id.
        mConfigManager.init(IMContextInfoHelper.getInfoProvider());
        return this;
    }

    public void destroy(){
        if(mDaoManager != null){
            mDaoManager.close();
            mDaoManager = null;
        }

        if(mConfigManager != null){
            mConfigManager = null;
        }

    }

    private IMServiceProvider(){
    }

    private Context mContext;

    //下载管理类
    private IMDownloadManager mDownloadManager;
    //存储配置类
    private IMConfigManager mConfigManager;
    //文件类
    private IMFileManager mFileManager;
    //数据库管理类
    private IMDaoManager mDaoManager;

    public Context getContext(){
        return mContext;
    }

    public IMDownloadManager getDownloadManager(){
        return mDownloadManager;
    }

    public IMConfigManager getConfigManager(){
        return mConfigManager;
    }

    public IMFileManager getFileManager(){
        return mFileManager;
    }

    public IMDaoManager getDaoManager(){
        return mDaoManager;
    }
}
