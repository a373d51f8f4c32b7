package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 下载唤醒能力
 */

@ServiceProviderInterface
public interface ResDownloadProvider {
    /**
     * 判断是否下载了
     *
     * @param context 上下文
     */
    boolean isDownloaded(Context context);

    /**
     * 下载唤醒资源
     *
     * @param context  上下文
     * @param callback 下载回调
     */
    void download(Context context, DownloadCallback callback);
}
