package com.didi.es.biz.appupdate.manager;

import android.app.Activity;

import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.biz.appupdate.task.UpdateTask;

/**
 * The app update under the names the older pages use: the framework's {@link AppUpdateHelper}
 * checks, asks and downloads; its permission callback is this listener.
 */
public final class AppUpdateManager {

    /** What the page does for the update: start it, ask for storage, tell whether it may write. */
    public interface UpdateListener {
        void onStartUpdate();

        void onRequestStoragePermission(boolean isSilent);

        boolean hasStoragePermission();
    }

    private final AppUpdateHelper helper;

    private AppUpdateManager(AppUpdateHelper helper) {
        this.helper = helper;
    }

    public static AppUpdateManager getInstance(Activity activity) {
        return new AppUpdateManager(AppUpdateHelper.getInstance(activity));
    }

    /** The page's go-ahead: download the offered release. */
    public static void startUpdate(Activity activity) {
        AppUpdateHelper.getInstance(activity).startDownload(true);
    }

    public UpdateTask checkUpdate(boolean showWait, final UpdateListener listener, boolean silentCheck,
                                  boolean checkOnly) {
        return new UpdateTask(helper.checkUpdate(showWait, new AppUpdateHelper.PermissionCallback() {
            @Override
            public void requestPermission(boolean reqStraightly) {
                listener.onRequestStoragePermission(reqStraightly);
            }

            @Override
            public boolean hasRwPermission() {
                return listener.hasStoragePermission();
            }

            @Override
            public void onUpdateStart() {
                listener.onStartUpdate();
            }
        }, silentCheck, checkOnly));
    }

    /** After the storage permission is granted, the update offer goes on. */
    public void resumeUpdate() {
        helper.retryPermission();
    }

    public boolean hasNewVersion() {
        EAppUpdateModel model = helper.getAppUpdateModel();
        return model != null && model.isUpdate();
    }

    public String getNewVersionName() {
        return helper.getVersion();
    }
}
