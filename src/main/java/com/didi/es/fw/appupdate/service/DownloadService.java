/*
 * Downloads one file over HTTP into a ".tmp" file and resumes from the bytes already on disk. It
 * reports progress and outcome as local broadcasts on ACTION_PROGRESS, each tagged with a MSG_*
 * type and the URL. onStartCommand runs on the main thread and sets the shared volatile state
 * before passing the intent to the IntentService worker. The worker's onHandleIntent reads that
 * state before starting and again after every chunk, so a later stop or delete command can end a
 * running transfer. DownloadPrefs keeps the file path for each URL, so a later run writes into the
 * same file; on normal completion the ".tmp" suffix is removed by renaming.
 */
package com.didi.es.fw.appupdate.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.es.framework.R;
import com.didi.es.fw.appupdate.AppUpdatePrefs;
import com.didi.es.biz.appupdate.download.DownloadParam;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.EventLog;
import com.didi.es.psngr.esbase.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * 文件下载服务，可支持断点续传
 */

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    public static final String EXTRA_DOWN_PARAM = "down_param";

    public static final String ACTION_ADD_TASK = "add_task";
    public static final String ACTION_STOP_TASK = "stop_task";
    public static final String ACTION_DEL_TASK = "del_task";

    public static final String ACTION_PROGRESS = "download_progress_action";
    public static final String EXTRA_MSG_TYPE = "msg_type";
    public static final String EXTRA_DOWN_URL = "down_url";
    public static final String EXTRA_TASK_PROGRESS = "task_progress";
    public static final String EXTRA_TASK_TOTAL = "task_total";
    public static final String EXTRA_ERR_MSG = "err_msg";
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_COMPLETE = 2;
    public static final int MSG_STOPPED = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_NET_ERROR = 6;
    public static final int MSG_DELETED = 5;

    /**
     * The worker checks this after each chunk it reads: RUNNING keeps reading, STOP keeps the
     * partial file for resuming, and DELETE discards it.
     */
    public enum DownloadState {
        IDLE, // 空闲状态
        RUNNING, // 下载中
        STOP, // 停止下载
        DELETE // 删除下载任务, 同时删除临时文件
    }

    /**
     * Written by onStartCommand on the main thread and read by the worker thread; volatile so the
     * read loop sees a stop or delete without waiting.
     */
    private volatile DownloadState state = DownloadState.IDLE;
    /**
     * Set just before the HTTP request and cleared on every exit path after that; while it is
     * true, add requests are dropped in onStartCommand without being queued.
     */
    private volatile boolean isDownloading = false;
    private static int lastStartId = -1;

    public DownloadService() {
        // IntentService uses this string as the name of its worker thread.
        super("" + System.currentTimeMillis());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Intents without an action are ignored and never reach the worker.
        if(intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }

        // 若有同一任务正在下载则直接返回
        String cmdAction = intent.getAction();
        // Stop and delete commands are still queued, but onHandleIntent returns at once for them
        // because state is no longer RUNNING. Their effect comes only from the state change that
        // the running read loop picks up.
        if(cmdAction.equalsIgnoreCase(ACTION_STOP_TASK)) {
            state = DownloadState.STOP;
        } else if(cmdAction.equalsIgnoreCase(ACTION_DEL_TASK)) {
            state = DownloadState.DELETE;
        } else if(!isDownloading) {
            state = DownloadState.RUNNING;
        } else {
            return START_NOT_STICKY;
        }
        super.onStartCommand(intent, flags, startId); // after the state is set: the worker reads it
        lastStartId = startId;
        return START_NOT_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A queued add intent that is processed after a stop or delete has changed the state is
        // skipped.
        if (state != DownloadState.RUNNING) {
            return;
        }
        final DownloadParam downParam = (DownloadParam) intent.getSerializableExtra(EXTRA_DOWN_PARAM);
        if (downParam == null || TextUtils.isEmpty(downParam.getUrl())) {
            return;
        }
        final String urlStr = downParam.getUrl().trim();
        long downloadSize = 0;
        final BasicHttpParams params = new BasicHttpParams();
        final HttpGet httpGet = new HttpGet(urlStr);
        final DefaultHttpClient httpclient = new DefaultHttpClient(params);

        // A path already saved for this URL is reused so the transfer resumes into the same file.
        // Only when none is saved is a fresh path generated, and generating it also deletes
        // leftover files with that name.
        String apkPath = loadTaskPath(this, urlStr);
        if(StringUtil.isEmpty(apkPath)) {
            final String path = downParam.getPath();
            EventLog.log(TAG, "Downloading", "url=" + urlStr +",path="+path);
            apkPath = generateFilePath(urlStr, path);
            if(TextUtils.isEmpty(apkPath)) {
                EventLog.log(TAG, "Downloading", "create apkPath err...");
                sendError(urlStr, getString(R.string.save_file_path_failed));
                return;
            }
        }
        saveTaskPath(urlStr, apkPath);

        File f = new File(apkPath);
        // Resumes only if the remote version equals the version recorded on the previous run. For
        // example, with 3,000,000 bytes on disk and matching versions the request carries
        // "bytes=3000000-". On a mismatch the file is deleted and the download starts from 0.
        if (f.exists()) {
            long localFileLength = f.length();
            /* 若本地安装包的版本与远端版本不一致，则删掉本地的重来*/
            String newVer = AppUpdateHelper.getInstance(ActivityTracker
                    .getInstance().getCurrentActivity()).getRemoteVersion();
            String oldVer = AppUpdatePrefs.getInstance4().getUpdateVersion();
            if(newVer.equals(oldVer)) {
                downloadSize = localFileLength;
            } else {
                f.delete();
                downloadSize = 0;
            }
        }
        // Records the current remote version so that the next run's comparison for this file
        // succeeds.
        AppUpdatePrefs.getInstance4().setUpdateVersion(AppUpdateHelper.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getRemoteVersion());

        httpGet.addHeader("Range", "bytes=" + downloadSize + "-"); //断点续传
        isDownloading = true;
        try {
            HttpResponse response = httpclient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            // 206 means the server honoured Range and sends only the remainder. 200 means it sends
            // the whole body, so the offset is reset and writing restarts at byte 0.
            if (status == 200 || status == 206) {
                if (status == 200) {
                    downloadSize = 0;
                }
                HttpEntity res = response.getEntity();
                long totalSize = res.getContentLength();
                EventLog.log(TAG, "Downloading",
                        "request http ok;url="+urlStr+",totalSize="+totalSize);
                // The content length covers only this response body, so the resumed prefix is
                // added to it. For example, 3,000,000 bytes on disk plus a 2,000,000-byte body
                // gives a total of 5,000,000.
                totalSize += downloadSize;

                byte[] buf = new byte[4096 * 10];
                int ch = -1;
                RandomAccessFile savedFile = new RandomAccessFile(apkPath, "rw");
                try {
                    // Seeking past the kept prefix appends the new bytes after it; with a 200
                    // response the offset is 0 and the old contents are overwritten from the
                    // start.
                    savedFile.seek(downloadSize);

                    InputStream is = res.getContent();
                    // Each read takes up to 40,960 bytes. The progress broadcast is sent before
                    // the write and carries the cumulative count, including the resumed prefix.
                    // Under STOP the chunk already read is still written before the loop ends;
                    // under DELETE or any other state it is dropped.
                    while ((ch = is.read(buf)) > 0) {
                        if (state == DownloadState.RUNNING) {
                            downloadSize += ch;
                            sendProgress(urlStr, downloadSize, totalSize);
                            savedFile.write(buf, 0, ch);
                            continue;
                        } else if (state == DownloadState.STOP) {
                            downloadSize += ch;
                            sendProgress(urlStr, downloadSize, totalSize);
                            savedFile.write(buf, 0, ch);
                        }

                        break;
                    }
                } finally {
                    // Closes the file even when a read or write throws; the exception then reaches
                    // the outer catch.
                    savedFile.close();
                }
            } else {
                EventLog.log(TAG, "Downloading",
                        "request http error;url="+urlStr+",code="+status);
                sendError(urlStr, getString(R.string.file_io_failed));
                isDownloading = false;
                return;
            }
        } catch (Exception e) {
            // Network failures are told apart only by the exception text. If it contains
            // "socketexception", "connect" or "host", MSG_NET_ERROR is sent with an empty message;
            // anything else is reported as a file error.
            String msgLower = e.toString().toLowerCase(Locale.getDefault());
            EventLog.log(TAG, "Downloading",
                    "request exception;url="+urlStr+",errMsg="+msgLower);
            if(msgLower.contains("socketexception") || msgLower.contains("connect")
                    || msgLower.contains("host")){
                sendNetError(urlStr, "");
            } else {
                sendError(urlStr, getString(R.string.file_io_failed));
            }
            e.printStackTrace();
            isDownloading = false;
            return; //下载失败直接返回，等待下次指定
        } finally {
            // Runs on every path, including the early returns in the error branches.
            httpclient.getConnectionManager().shutdown();
        }

        // 中断状态， 保留任务
        if(state == DownloadState.STOP) {
            // The saved path and the partial file are both kept, so the next add command resumes
            // from where this run stopped.
            sendStopped(urlStr);

        } else if(state == DownloadState.RUNNING) {
            // 任务正常运行结束， 删除已保存的任务信息- - -》把.tmp文件重命名
            removeSavedTask(this, urlStr);
            // Cuts the name at the last ".tmp" that generateFilePath appended, for example
            // "app.apk.tmp" becomes "app.apk".
            String newApkPath = apkPath.substring(0, apkPath.lastIndexOf(".tmp"));
            File newApk = new File(newApkPath);
            //把.tmp文件重命名为下载好的文件
            new File(apkPath).renameTo(newApk);
            if(newApk.exists()) {
                EventLog.log(TAG, "savedApk", "apkFilePath="+newApkPath+",apkFileSize="+newApk.length());
            }

            sendComplete(urlStr);
        } else if(state == DownloadState.DELETE){
            // 删除未下载完的临时文件- - 删除任务信息
            File tmpFile = new File(apkPath);
            // Removes both the partial file and the saved path, so the next add for this URL
            // starts from zero.
            tmpFile.delete();
            sendDeleted(urlStr);
            removeSavedTask(this, urlStr);
        } else {
            // 清除任务信息
            removeSavedTask(this, urlStr);
        }

        // Cleared after every outcome that reaches this point so that new add commands are
        // accepted again.
        isDownloading = false;
    }

    /**
     * Returns true when no size is cached under "size" or the cached size equals localUpdateSize.
     * Otherwise it deletes the file at the path saved for the URL, if there is one, and returns
     * false.
     */
    private boolean checkDownloadSize(long localUpdateSize, String urlStr) {
        long cachedUpdateSize = DownloadPrefs.getInstance(this).getLong("size", 0);
        if(cachedUpdateSize != 0 && cachedUpdateSize != localUpdateSize) {
            // 本地的安装包是旧版本的， 删掉， 重新下载
            String path = loadTaskPath(this, urlStr);
            if(TextUtils.isEmpty(path)) {
                return false;
            }
            File f = new File(path);
            if(f.exists()) {
                f.delete();
            }
            return false;
        }

        return true;
    }

    /**
     * Receivers should filter on EXTRA_MSG_TYPE, since every message type shares the
     * ACTION_PROGRESS action.
     */
    public void sendProgress(String url, long progress, long total) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_PROGRESS);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_TASK_PROGRESS, progress);
        intent.putExtra(EXTRA_TASK_TOTAL, total);

        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
    public void sendComplete(String url) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_COMPLETE);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
    public void sendStopped(String url) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_STOPPED);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
    public void sendError(String url, String errMsg) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_ERROR);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_ERR_MSG, errMsg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
    public void sendNetError(String url, String errMsg) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_NET_ERROR);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_ERR_MSG, errMsg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
    public void sendDeleted(String url) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_DELETED);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    /**
     * Task entries are keyed by the trimmed URL string and hold the file path; loadTaskPath
     * returns "" when none is saved.
     */
    public static void removeSavedTask(Context context, String urlStr) {
        DownloadPrefs.getInstance(context).remove(urlStr);
    }
    private void saveTaskPath(String urlStr, String filePath) {
        DownloadPrefs.getInstance(this).putString(urlStr, filePath);
    }
    public static String loadTaskPath(Context context, String urlStr) {
        return DownloadPrefs.getInstance(context).getString(urlStr, "");
    }

    private String generateFilePath(String urlString, String path) {
        if (StringUtil.isEmpty(urlString)
                || StringUtil.isEmpty(path)) {
            return "";
        }
        String result = "";
        String fileName = "";
        String basePath = path;
        File dirFile = new File(basePath);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                EventLog.log(TAG, "generateFilePath", "f.mkdirs fail...");
                return result;
            }
        }
        int index = urlString.lastIndexOf('#');
        if (index > 0) { //去掉url中可能带的#参数
            urlString = urlString.substring(0, index);
        }
        index = urlString.lastIndexOf('?');
        if (index > 0) { //去掉url中可能带的?参数
            urlString = urlString.substring(0, index);
        }
        index = urlString.lastIndexOf("/");
        // Requires a name of at least two characters: in "x/a" the slash is at index 1, which is
        // not below length-2=1, so the name stays empty.
        if ((index > 0) && (index < (urlString.length() - 2))) {
            fileName = urlString.substring(index + 1);
        }
        if(!StringUtil.isEmpty(fileName)) {
            //先删除可能存在的同名文件，以免文件合并出错
            if(!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            result = basePath + fileName+".tmp" ;
            EventLog.log(TAG, "generateFilePath", "path=" + basePath + ",name=" + fileName);

            File tempF = new File(result);
            deleteIfExists(tempF);
            tempF = new File(basePath + fileName);
            deleteIfExists(tempF);
        }

        return result;
    }

    /**
     * Returns the text before the last dot, such as "app" for "app.apk", and "" when there is no
     * dot.
     */
    public String getBaseName(String fileName) {
        String result = "";
        if (TextUtils.isEmpty(fileName)) {
            return result;
        }
        int index = fileName.lastIndexOf(".");
        if ((index < 0)) {
            return result;
        }
        result = fileName.substring(0, index);
        return result;
    }

    /**
     * Returns the text after the last dot; it returns "" when there is no dot or the dot is the
     * last character.
     */
    public String getExtension(String fileName) {
        String result = "";
        if (TextUtils.isEmpty(fileName)) {
            return result;
        }
        int index = fileName.lastIndexOf(".");
        if ((index < 0)
                || (index >= (fileName.length() - 1))) {
            return result;
        }
        result = fileName.substring(index + 1);
        return result;
    }

    /**
     * Any exception from the check or the delete is ignored, and the delete's result is not
     * checked.
     */
    private void deleteIfExists(File f) {
        try {
            if(f.exists()) {
                f.delete();
            }
        }
        catch (Exception ex) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: it is driven by intents and cannot be
        // bound.
        return null;
    }

    public static class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Lazily created singleton over the private "down" preferences, with one Editor shared by all
     * callers. Each put and remove commits synchronously and returns the commit result. The
     * Context from the first getInstance call is the only one used.
     */
    public static class DownloadPrefs {
        private final String prefName = "down";
        private final SharedPreferences prefs;
        private final SharedPreferences.Editor editor;

        private static DownloadPrefs instance;

        private DownloadPrefs(Context context) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.apply();
        }

        public static synchronized DownloadPrefs getInstance(Context context) {
            if (instance == null) {
                instance = new DownloadPrefs(context);
            }
            return instance;
        }

        public long getLong(String key, long defValue) {
            return prefs.getLong(key, defValue);
        }

        public boolean putLong(String key, long value) {
            editor.putLong(key, value);
            return editor.commit();
        }
        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }
        public boolean putString(String key, String value) {
            editor.putString(key, value);
            return editor.commit();
        }
        public boolean remove(String key) {
            editor.remove(key);
            return editor.commit();
        }
    }
}
