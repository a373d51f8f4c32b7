/*
 * Implements a press-twice-to-exit flow. The first request shows a tip and arms a flag. A second
 * request within three seconds tears down listeners, location, push, dialogs and cached helpers,
 * then kills the process. The armed flag is static state shared by all callers and is cleared by a
 * delayed task posted through ThreadUtil2.
 */
package com.didi.es.biz.common.exit;

import android.os.Process;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.model.eConfig.EConfigModel;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.push.out.util.PrefStore;
import com.didi.es.psngr.esbase.push.out.http.HttpUploadHelper;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

public class ExitManager {
    private static boolean exiting;

    private static final Runnable resetExitingTask = new Runnable() {
        @Override
        public void run() {
            exiting = false;
        }
    };

    public static void armExitConfirm() {
        exiting = true;
        // Removing the pending reset first restarts the three-second window, so arming again at 2s
        // keeps the flag set until 5s instead of clearing at 3s.
        ThreadUtil2.removeCallbacks(resetExitingTask);
        ThreadUtil2.postDelayed(resetExitingTask, 3000L);
    }

    public static boolean isExitArmed() {
        return exiting;
    }

    public static void exitApp() {

        EUserProfileModel.removeAllNotifyListener();
        EConfigModel.removeAllNotifyListener();
        LocationManager2.getInstance().stop();
        EsPushHelper.unregisterAll();
        PushConnectionManager.disconnect();
        PushConnectionManager.clear();
        DialogHelper.dismissAll();
        DialogHelper.clear();
        OperationsRepository.release();
        PrefStore.release();
        AppUpdateHelper.release();
        HttpUploadHelper.resetClient();
        EConfigModel.removeAllNotifyListener();

        // The listener is optional; when none is registered, the entrance cleanup is skipped.
        if (OrderDataManager.getInstance().getListener() != null) {
            OrderDataManager.getInstance().getListener().hideEntrance();
            OrderDataManager.getInstance().getListener().resetState();
        }

        HomeFindBannerRequest.cancel();

        // Killing this process ends the app, so every release call must run before this line.
        Process.killProcess(Process.myPid());
    }

    public static void onExitRequested() {
        if (!isExitArmed()) {
            EsToastHelper.show(R.string.es_exit_tip);
            armExitConfirm();
            return;
        }
        exitApp();
    }
}
