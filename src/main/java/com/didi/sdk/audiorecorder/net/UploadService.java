package com.didi.sdk.audiorecorder.net;

import com.didi.sdk.audiorecorder.model.UploadResponse;

import java.util.Map;

/** Sends a recording's form to the server; the business module that records provides it. */
public interface UploadService {

    void post(String url, Map<String, Object> map, Callback callback);

    interface Callback {
        void onSuccess(UploadResponse response);

        void onFailed();
    }
}
