// Stand-in for com.didi.trackupload.sdk.TrackUploadSdk: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

import android.content.Context;

import com.didi.trackupload.sdk.datachannel.DataChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轨迹上传的入口: 用长连接和公共信息初始化(成功返回 0), 按业务方取它的上传客户端, 或立刻发一次位置
 */
public final class TrackUploadSdk {

    private static final TrackUploadSdk INSTANCE = new TrackUploadSdk();

    private final Map<String, TrackClient> clients = new HashMap<>();
    private final ExecutorService onceExecutor = Executors.newSingleThreadExecutor();
    private Context context;

    private TrackUploadSdk() {
    }

    public static TrackUploadSdk getInstance() {
        return INSTANCE;
    }

    /** 0 成功; 没有 context、参数或长连接时 -1 */
    public synchronized int init(Context context, TrackInitConfig config) {
        if (context == null || config == null || config.getConnection() == null) {
            return -1;
        }
        this.context = context.getApplicationContext();
        TrackUploadManager.getInstance().setOptions(config);
        DataChannel.getInstance().register();
        return 0;
    }

    public synchronized TrackClient getTrackClient(TrackClientType type, String tag) {
        String key = type + ":" + tag;
        TrackClient client = clients.get(key);
        if (client == null) {
            client = new TrackClient(context);
            clients.put(key, client);
        }
        return client;
    }

    public void trackOnce(TrackClientType type, String tag, final CustomDataProvider provider) {
        final Context appContext;
        synchronized (this) {
            appContext = context;
        }
        onceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TrackClient.upload(appContext, provider);
            }
        });
    }
}
