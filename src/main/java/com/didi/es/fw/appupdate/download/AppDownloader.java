/*
 * Hands downloads to DownloadService through startService intents and relays the service's local
 * broadcasts to listeners kept per URL. download remembers each URL's folder so retry can reuse
 * it, and calls that URL's listeners with onStart before the service is asked. One receiver,
 * registered when the shared instance is built, turns each ACTION_PROGRESS broadcast into
 * callbacks chosen by its message type. Events for a URL with no listeners are dropped, so
 * listeners should be added before download.
 */
package com.didi.es.fw.appupdate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.es.biz.appupdate.download.DownloadParam;
import com.didi.es.fw.appupdate.service.DownloadService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 交给 DownloadService 下载文件, 把它广播的进度和结果按下载地址转给各监听者
 */
public final class AppDownloader {

    private static AppDownloader instance;

    private final Context context;
    /**
     * URL to its listeners; each list is a CopyOnWriteArrayList, so adding a listener while a loop
     * runs over the list does not break that loop.
     */
    private final Map<String, List<DownloadListener2>> listeners = new HashMap<>();
    /**
     * URL to the folder last passed to download, read by retry.
     */
    private final Map<String, String> savePaths = new HashMap<>();

    /** 下载的进度和结果; 只需改写关心的几项 */
    public abstract static class DownloadListener2 {
        public void onStart(String url) {
        }

        public void onProgress(String url, long total, long current) {
        }

        /** 下载完成 */
        public void onFinish(String url) {
        }

        /** 下载完成 */
        public void onSuccess(String url) {
        }

        /** 下载暂停, 已下的部分保留 */
        public void onStop(String url) {
        }

        /** 下载取消, 临时文件已删 */
        public void onCancel(String url) {
        }

        /** 保存文件失败 */
        public void onError(String url, String reason) {
        }

        /** 网络失败, 可重试 */
        public void onNetError(String url, String reason) {
        }

        /** 网络失败, 可重试 */
        public void onFail(String url, String reason) {
        }
    }

    private AppDownloader(Context context) {
        // The application context is kept so the shared instance does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        // Only broadcasts with action ACTION_PROGRESS reach dispatch; LocalBroadcastManager
        // delivers them on the main thread.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                dispatch(intent);
            }
        }, new IntentFilter(DownloadService.ACTION_PROGRESS));
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static synchronized AppDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloader(context);
        }
        return instance;
    }

    /** 下载 url 到目录 path */
    public void download(String url, String path) {
        savePaths.put(url, path);
        // onStart goes out before the service is started, and only to listeners already added for
        // this URL.
        for (DownloadListener2 listener : listenersOf(url)) {
            listener.onStart(url);
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_ADD_TASK);
        intent.putExtra(DownloadService.EXTRA_DOWN_PARAM, new DownloadParam(url, path));
        context.startService(intent);
    }

    /** 按上次的目录重新下载, 已下的部分续传 */
    public void retry(String url) {
        // Does nothing for a URL never passed to download.
        String path = savePaths.get(url);
        if (path != null) {
            download(url, path);
        }
    }

    /** 取消下载并删除临时文件 */
    public void cancel(String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DEL_TASK);
        context.startService(intent);
    }

    public synchronized void addListener(String url, DownloadListener2 listener) {
        List<DownloadListener2> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        // The same listener object is kept once per URL, so adding it twice does not double its
        // callbacks.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** 只留这一个监听者 */
    public synchronized void setListener(String url, DownloadListener2 listener) {
        // Drops the URL's old list first, so afterwards exactly this listener is registered; the
        // nested addListener call reenters the same lock.
        listeners.remove(url);
        addListener(url, listener);
    }

    private synchronized List<DownloadListener2> listenersOf(String url) {
        List<DownloadListener2> list = listeners.get(url);
        // An unknown URL yields a new empty list that is not stored, so callers loop over nothing.
        return list == null ? new CopyOnWriteArrayList<DownloadListener2>() : list;
    }

    private void dispatch(Intent intent) {
        String url = intent.getStringExtra(DownloadService.EXTRA_DOWN_URL);
        // A broadcast without a URL cannot be matched to listeners and is dropped.
        if (url == null) {
            return;
        }
        String reason = intent.getStringExtra(DownloadService.EXTRA_ERR_MSG);
        for (DownloadListener2 listener : listenersOf(url)) {
            // Message types other than the six below reach no callback.
            switch (intent.getIntExtra(DownloadService.EXTRA_MSG_TYPE, 0)) {
                case DownloadService.MSG_PROGRESS:
                    listener.onProgress(url, intent.getLongExtra(DownloadService.EXTRA_TASK_TOTAL, 0),
                            intent.getLongExtra(DownloadService.EXTRA_TASK_PROGRESS, 0));
                    break;
                case DownloadService.MSG_COMPLETE:
                    // A completed download calls both onFinish and onSuccess, in that order, so a
                    // listener that overrides both acts twice.
                    listener.onFinish(url);
                    listener.onSuccess(url);
                    break;
                case DownloadService.MSG_STOPPED:
                    listener.onStop(url);
                    break;
                case DownloadService.MSG_DELETED:
                    listener.onCancel(url);
                    break;
                case DownloadService.MSG_ERROR:
                    listener.onError(url, reason);
                    break;
                case DownloadService.MSG_NET_ERROR:
                    // Likewise a network error calls onNetError and then onFail with the same
                    // reason.
                    listener.onNetError(url, reason);
                    listener.onFail(url, reason);
                    break;
                default:
                    break;
            }
        }
    }
}
