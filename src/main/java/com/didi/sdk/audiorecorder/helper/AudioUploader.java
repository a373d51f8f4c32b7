package com.didi.sdk.audiorecorder.helper;

import com.didi.sdk.audiorecorder.model.RecordResult;

/** The trip recorder's uploads: the outcome of each recording's upload. */
public interface AudioUploader {

    interface UploadListener {
        void onSuccess(RecordResult recordResult);

        void onFail(RecordResult recordResult, int errorCode, Throwable throwable);
    }
}
