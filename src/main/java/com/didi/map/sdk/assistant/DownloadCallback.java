package com.didi.map.sdk.assistant;

/**
 * Told how a download of the voice assistant's resources goes: its progress, the downloaded
 * file and its checksum, or the failure and its code.
 */
public interface DownloadCallback {
    void onSuccess(String filePath, String md5);

    void onFailure(Exception exception, int code);

    void onProgress(long current, long total);
}
