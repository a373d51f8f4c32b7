package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.didi.sdk.logging.file.Util;
import com.didichuxing.foundation.util.ProcessUtil;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控任务
 */
public class CatchTask {

    //操作类型，0代表上传，1代表删除，2代表更新
    public static final int OPERATE_TYPE_UPLOAD = 0;
    public static final int OPERATE_TYPE_DELETE = 1;
    public static final int OPERATE_TYPE_UPDATE = 2;


    // 任务id
    @SerializedName("task_id")
    private String taskId;
    // 事件ID
    @SerializedName("event_id")
    private String eventId;
    // 待上传目录
    @SerializedName("log_path")
    private String logPath;
    // 日志范围
    @SerializedName("log_type")
    private int logType = 0;
    // 事件类型
    @SerializedName("event_type")
    private int eventType;
    // 描述信息
    @SerializedName("desc")
    private String desc;
    // 监控操作
    @SerializedName("operate")
    private int operate;

    public boolean hasTaskId() {
        return !TextUtils.isEmpty(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public int getLogType() {
        return logType;
    }

    /**
     * Maps log_type to a day count: 1 becomes 7 days and 0 becomes 1 day. Any other value is used
     * as is, so 3 means 3 days and -1 or any other negative value means 0 days, which collects
     * nothing.
     */
    public int getCatchRange() {
        // log_type 为 1 时抓取7天日志，为 0 时抓取1天，其余取 log_type 本身
        if (logType == 1) {
            return 7;
        }

        if (logType == 0) {
            return 1;
        }


        return logType;
    }

    /**
     * log_path is a comma-separated list of paths relative to the app root, for example
     * "logs,cache/a.txt". Entries are not trimmed, so " cache" keeps its leading space.
     */
    public File[] getTargetFiles() {
        if (TextUtils.isEmpty(logPath)) {
            return new File[0];
        }

        String[] paths = logPath.split(",");
        if (paths.length > 0) {
            File root = Util.getAppRootDir(ProcessUtil.getPackageName());

            // Without an app root, entries are used as given and are checked against the current
            // working directory instead.
            File base = root != null ? root : new File("");

            List<File> files = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                File file = new File(root, paths[i]);
                // Entries whose canonical path leaves the base, such as "../x", are dropped.
                if (isWithin(base, file)) {
                    files.add(file);
                }
            }

            return files.toArray(new File[0]);
        }


        return new File[0];
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The separator suffix
     * stops a sibling such as "/data/app2" from matching the base "/data/app". If canonicalisation
     * fails, the file counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    public int getOperate() {
        return operate;
    }
}
