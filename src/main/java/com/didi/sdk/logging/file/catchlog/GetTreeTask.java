/*
 * Task pushed to the device asking for the directory tree, filled in by Gson from the task_id and
 * push_timestamp fields.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 获取目录树任务
 */
public class GetTreeTask {

    // 任务id
    @SerializedName("task_id")
    private String taskId;
    // 推送时间（毫秒）
    @SerializedName("push_timestamp")
    private long pushTimestamp;

    public boolean hasTaskId() {
        // Both a missing and an empty task_id count as no task id.
        return !TextUtils.isEmpty(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public long getPushTimestamp() {
        return pushTimestamp;
    }
}
