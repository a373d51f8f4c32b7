/*
 * A static facade whose methods each hand their arguments straight to HttpUploadHelper; the
 * private constructor keeps it from being instantiated.
 */
package com.didi.es.push.net;

import android.content.Context;

import com.didi.es.psngr.esbase.push.out.http.HttpUploadHelper;

/**
 * 把推送通道的注册 id 和推送到达情况报给推送服务端
 */
public final class PushUploader {

    private PushUploader() {
    }

    /** 上传已存下的各通道注册 id; source 为来源通道 */
    public static void uploadClientId(Context context, String source, PushUploadCallback callback) {
        HttpUploadHelper.uploadPushId(context, source, callback);
    }

    /**
     * Alias of uploadClientId, taking the same arguments.
     */
    public static void upload(Context context, String source, PushUploadCallback callback) {
        uploadClientId(context, source, callback);
    }

    /** 报告一条推送已到达, state 为到达途径 */
    public static void uploadPushMessage(Context context, String pushId, int state, PushUploadCallback callback) {
        HttpUploadHelper.reportReceived(context, pushId, state, callback);
    }
}
