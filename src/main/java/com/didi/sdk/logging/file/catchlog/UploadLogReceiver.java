package com.didi.sdk.logging.file.catchlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

public class UploadLogReceiver extends BroadcastReceiver {

    //上传日志的监控
    public static final String ACTION_UPLOAD_LOG = "bamai_upload_log";
    // 获取目录树
    public static final String ACTION_GET_TREE = "bamai_get_tree";

    private static final String TAG = "UploadLogReceiver";

    /**
     * Intent extra key that holds the task JSON for both actions.
     */
    public static final String EXTRA = "im_message_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d(TAG, "receiver push, action = " + intent.getAction());
            if (ACTION_UPLOAD_LOG.equals(action)) {
                String extra = intent.getStringExtra(EXTRA);
                if (!TextUtils.isEmpty(extra)) {
                    // Tracked before parsing, so this counts every non-empty upload push,
                    // including ones that fail to parse.
                    OmegaSDK.trackEvent("tone_p_x_catchdata_file_receive_socket");

                    // Malformed JSON yields null and the push is ignored. Operate values other
                    // than upload and delete, such as update, are also ignored.
                    CatchTask catchTask = parseCatchLogResult(extra);
                    if (catchTask != null) {
                        if (catchTask.getOperate() == CatchTask.OPERATE_TYPE_UPLOAD) {
                            Log.d(TAG, "start upload log");
                            CatchLogManager.Instance.tryUploadLog(catchTask);
                        } else if (catchTask.getOperate() == CatchTask.OPERATE_TYPE_DELETE) {
                            CatchLogManager.Instance.tryDeleteFile(catchTask);
                        }
                    }
                }
            } else if (ACTION_GET_TREE.equals(action)) {
                String extra = intent.getStringExtra(EXTRA);

                if (!TextUtils.isEmpty(extra)) {

                    OmegaSDK.trackEvent("tone_p_x_catchdata_tree_receive_socket");

                    GetTreeTask task = parseGetTreeTask(extra);

                    if (task != null) {
                        // 推送时间在10秒内的消息才是有效消息
                        if (System.currentTimeMillis() - task.getPushTimestamp() < 10 * 1000L) {
                            CatchLogManager.Instance.tryUploadFileTree(task);
                        } else {
                            OmegaSDK.trackEvent("tone_p_x_catchdata_tree_timeout_sw");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the JSON is malformed.
     */
    private CatchTask parseCatchLogResult(String cmd) {
        CatchTask catchTask = null;
        try {
            catchTask = new Gson().fromJson(cmd, CatchTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catchTask;
    }

    private GetTreeTask parseGetTreeTask(String cmd) {

        GetTreeTask task = null;
        try {
            task = new Gson().fromJson(cmd, GetTreeTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

}
