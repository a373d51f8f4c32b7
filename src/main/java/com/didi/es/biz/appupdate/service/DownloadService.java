/*
 * Downloads one file at a time on an IntentService worker thread with Apache HttpClient, resuming
 * a partly written file through an HTTP Range header. Progress and results are broadcast locally
 * under ACTION_PROGRESS. onStartCommand runs on the main thread and sets the volatile state that
 * the worker's read loop checks after each chunk; this is how stop and delete requests reach a
 * running transfer. A SharedPreferences record maps each URL to its local .tmp path, and the saved
 * update version decides whether that partial file may be resumed.
 */
package com.didi.es.biz.appupdate.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.es.base.log.EsLogger;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.biz.appupdate.info.UpdateInfo;
import com.didi.es.biz.appupdate.download.DownloadParam;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.main.ActivityStack;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class DownloadService extends IntentService {

    public static final String EXTRA_DOWN_PARAM = "down_param";

    /**
     * Only stop and delete are matched by name; any other non-null action, add included, starts a
     * download.
     */
    public static final String ACTION_ADD_TASK = "add_task";
    public static final String ACTION_STOP_TASK = "stop_task";
    public static final String ACTION_DEL_TASK = "del_task";

    /**
     * Single broadcast action for all status messages; receivers tell them apart by
     * EXTRA_MSG_TYPE, which holds one of the MSG_ values below.
     */
    public static final String ACTION_PROGRESS = "download_progress_action";


    public static final String EXTRA_MSG_TYPE = "msg_type";
    public static final String EXTRA_DOWN_URL = "down_url";
    public static final String EXTRA_TASK_PROGRESS = "task_progress";
    public static final String EXTRA_TASK_TOTAL = "task_total";
    public static final String EXTRA_ERR_MSG = "err_msg";

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_FINISHED = 2;
    public static final int MSG_STOPPED = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_RETRY_ERROR = 6;
    public static final int MSG_DELETED = 5;

    //下载任务状态，这里默认下载任务是空闲
    private volatile DownloadState state = DownloadState.IDLE;

    /**
     * STOP and DELETE end a running transfer at its next chunk. STOP keeps the partial file and
     * its record, while DELETE removes both.
     */
    public enum DownloadState {
        IDLE, RUNNING, STOP,DELETE; // 空闲，运行，停止，取消

        DownloadState() {
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    private static int lastStartId = -1;

    /**
     * True from just before the HTTP request until the transfer ends. It blocks new add requests
     * only while a transfer runs, so an add arriving while another is queued but not yet started
     * is still enqueued.
     */
    private volatile boolean isDownloading = false;

    public DownloadService() {
        // The worker thread is named after the creation time in milliseconds.
        super("" + System.currentTimeMillis());
        // never runs; references Hack for hot patching
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stop and delete intents are still queued. What matters is the state change, which the
        // running read loop sees at its next chunk.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(ACTION_STOP_TASK)) {
                state = DownloadState.STOP;
            } else if (action.equalsIgnoreCase(ACTION_DEL_TASK)) {
                state = DownloadState.DELETE;
            } else {
                // A second add during a transfer is dropped here without being queued.
                if (isDownloading) {
                    return START_NOT_STICKY;
                }
                state = DownloadState.RUNNING;
            }
            lastStartId = startId;
            return super.onStartCommand(intent, flags, startId);
        }
        // An intent without an action is queued without touching state, so it only downloads if
        // state is already RUNNING.
        return super.onStartCommand(intent, flags, startId);
    }

    //处理下载
    @Override
    public void onHandleIntent(Intent intent) {

        // Returns at once unless the latest start request left state RUNNING.
        if (state != DownloadState.RUNNING) return;

        final DownloadParam param = (DownloadParam) intent.getSerializableExtra(EXTRA_DOWN_PARAM);
        // A missing parameter or an empty URL ends the job without any broadcast.
        if (param == null || TextUtils.isEmpty(param.getUrl())) return; //下载参数正确性判断

        final BasicHttpParams httpParams = new BasicHttpParams(); //表示封装连接参数的特定实例。
        String url = param.getUrl().trim();

        //下载的URL,与本地保存的文件
        final HttpGet get = new HttpGet(url);

        final DefaultHttpClient client = new DefaultHttpClient(httpParams);

        //获取本地已下载好的文件名称
        String localSavePath = getSavedPath(this, url);

        //如果获取到的文件名称为空的话，再扩展该文件使其保存在文件缓存
        if (AccountUtils.isEmpty(localSavePath)) {

            String inPathFolder = param.getPath(); //获取文件夹下载路径

            EsLogger.log("DownloadService", "Downloading", "url=" + url + ",path=" + inPathFolder);

            // A new path is generated only when no record exists for this URL; generating it also
            // deletes any older files of that name.
            localSavePath = generateFilePath(url, inPathFolder);
            if (TextUtils.isEmpty(localSavePath)) {
                EsLogger.log("DownloadService", "Downloading", "create apkPath err...");
                sendError(url, getString(R.string.save_file_path_failed));
                return;
            }
        }

        // Recorded before the transfer, so a stopped or interrupted download can find its partial
        // file on the next run.
        saveDownloadRecord(url, localSavePath); //保存下载记录,将本地文件，下载链接放入到共享文件中

        long downloadedSize = 0;
        final File downloadedFile = new File(localSavePath);
        if (downloadedFile.exists()) {
            // The partial file is resumed only if it belongs to the same update version saved last
            // time. Otherwise it is deleted and the download starts from byte 0.
            if (UpdateInfo.getInstance(ActivityStack.getInstance().getTopContext()).getVersion().equals(ConfigManager.getInstance().getSavedVersion())) {
                downloadedSize = downloadedFile.length();
            } else {
                //删除本地记录
                downloadedFile.delete();
            }
        }

        // Saves the current update version so that the next run can make the same check.
        ConfigManager.getInstance().setSavedVersion(UpdateInfo.getInstance(ActivityStack.getInstance().getTopContext()).getVersion());

        // Asks the server for the rest of the file. For example, 1048576 bytes already on disk
        // gives "bytes=1048576-", and an empty start gives "bytes=0-".
        get.addHeader("Range", "bytes=" + downloadedSize + "-");

        isDownloading = true;

        try {

            //添加请求
            final HttpResponse response = client.execute(get);
            final int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
                // A 200 means the server ignored the range and sent the whole file, so writing
                // restarts at offset 0; a 206 appends after the bytes already on disk.
                if (responseCode == HttpStatus.SC_OK) {
                    downloadedSize = 0;
                }
                final HttpEntity httpEntity = response.getEntity();
                long contentLength = httpEntity.getContentLength();
                EsLogger.log("DownloadService", "Downloading", "request http ok;url=" + url + ",totalSize=" + contentLength);
                // For a 206 the content length counts only the remaining bytes: 1048576 on disk
                // plus 4194304 remaining reports a total of 5242880.
                long totalSize = contentLength + downloadedSize;
                // Reads in 40 KB chunks, with one progress broadcast per chunk.
                byte[] buff = new byte[1024 * 40];

                RandomAccessFile accessFile = new RandomAccessFile(localSavePath, "rw");
                try {
                    accessFile.seek(downloadedSize);

                    int n;
                    InputStream inputStream = httpEntity.getContent();

                    // read returns -1 at the end of the stream, which ends the loop with state
                    // still RUNNING.
                    while ((n = inputStream.read(buff)) > 0) {
                        if (state == DownloadState.RUNNING) {
                            downloadedSize += n;
                            sendProgress(url, downloadedSize, totalSize);
                            accessFile.write(buff, 0, n);
                        } else if (state == DownloadState.STOP) {
                            sendProgress(url, downloadedSize + n, totalSize);
                            accessFile.write(buff, 0, n);
                            break;
                        } else {
                            //无操作
                            break;
                        }
                    }
                } finally {
                    //io 流关闭，保存下载文件
                    accessFile.close();
                }
            } else {
                EsLogger.log("DownloadService", "Downloading", "request http error;url=" + url + ",code=" + responseCode);
                // Any status other than 200 or 206 is reported as an error; the finally block
                // below still shuts the client down.
                sendError(url, getString(R.string.file_io_failed));
                isDownloading = false;
                return;
            }
        } catch (Exception e) {
            final String errMsg = e.toString().toLowerCase(Locale.getDefault());
            EsLogger.log("DownloadService", "Downloading", "request exception;url=" + url + ",errMsg=" + errMsg);
            // Messages naming a socket exception, a connection or a host are reported as
            // MSG_RETRY_ERROR with an empty message. Every other failure, including file write
            // errors, becomes MSG_ERROR. The partial file and its record are kept in both cases.
            if (errMsg.contains("socketexception") || errMsg.contains("connect") || errMsg.contains("host")) {
                sendRetryError(url, "");
            } else {
                sendError(url, getString(R.string.file_io_failed));
            }
            e.printStackTrace();

            isDownloading = false;
            return;
        } finally {
            // 关闭连接，同时释放响应输入流
            client.getConnectionManager().shutdown();
        }

        // state is read again because a stop or delete may have arrived during the transfer.
        if (state == DownloadState.STOP) {
            // The record stays, so the next add resumes from the partial file.
            sendStopped(url);
        } else if (state == DownloadState.RUNNING) {
            // remove cache
            removeDownloadRecord(this, url);

            // rename as final file
            String apkFilePath = localSavePath.substring(0, localSavePath.lastIndexOf(".tmp"));

            // Paths from generateFilePath end in .tmp, and cutting that suffix gives the final
            // name, e.g. app.apk.tmp becomes app.apk. The rename result is not checked; the
            // existence check only decides whether the size gets logged.
            final File apkFile = new File(apkFilePath);

            new File(localSavePath).renameTo(apkFile);

            if (apkFile.exists()) {
                EsLogger.log("DownloadService", "savedApk", "apkFilePath=" + apkFilePath + ",apkFileSize=" + apkFile.length());
            }

            sendFinished(url);
        } else if (state == DownloadState.DELETE) {
            // Delete removes both the partial file and its record, so the next add starts from
            // scratch.
            final File deleteFile = new File(localSavePath);
            deleteFile.delete();
            sendDeleted(url);
            removeDownloadRecord(this, url);
        } else {
            // IDLE only drops the record and sends no broadcast.
            removeDownloadRecord(this, url);
        }

        isDownloading = false;
    }

    private boolean checkSavedSize(long totalSize, String url) {
        final long size = DownloadPrefs.getInstance(this).getLong("size", 0);

        if (size != 0 && size != totalSize) {
            final String path = getSavedPath(this, url);
            if (TextUtils.isEmpty(path)) return false;

            final File apkFile = new File(path);
            if (apkFile.exists()) apkFile.delete();
            return false;
        }

        return true;
    }

    /**
     * Progress and total are in bytes. LocalBroadcastManager delivers only to receivers registered
     * with it inside this process.
     */
    public void sendProgress(String url, final long progress, final long total) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_PROGRESS);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_TASK_PROGRESS, progress);
        intent.putExtra(EXTRA_TASK_TOTAL, total);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendFinished(String url) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_FINISHED);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendStopped(String url) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_STOPPED);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendError(String url, String errMsg) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_ERROR);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_ERR_MSG, errMsg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendRetryError(String url, String errMsg) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_RETRY_ERROR);
        intent.putExtra(EXTRA_DOWN_URL, url);
        intent.putExtra(EXTRA_ERR_MSG, errMsg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendDeleted(String url) {
        final Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_DELETED);
        intent.putExtra(EXTRA_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    /**
     * Static so that code outside the service can clear a URL's record; the file itself is left in
     * place.
     */
    public static void removeDownloadRecord(Context context, String url) {
        DownloadPrefs.getInstance(context).remove(url);
    }

    private void saveDownloadRecord(final String url, final String path) {
        //保存下载记录
        DownloadPrefs.getInstance(this).putString(url, path);
    }

    /**
     * Returns "" when no record exists for the URL, which onHandleIntent takes as the signal to
     * generate a new path.
     */
    public static String getSavedPath(Context context, final String url) {
        //读取下载URL对应的本地文件路径
        return DownloadPrefs.getInstance(context).getString2(url, "");
    }

    private String generateFilePath(String url, String fatherPath) {
        //部分判空
        if (AccountUtils.isEmpty(url) || AccountUtils.isEmpty(fatherPath)) return "";
        File f = new File(fatherPath);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                EsLogger.log("DownloadService", "generateFilePath", "f.mkdirs fail...");
                return "";
            }
        }

        String path = "";
        //得到文件的路径和文件名
        int pos = url.lastIndexOf("/");
        if (pos > 0 && pos < url.length() - 2) {
            String apkFileName = url.substring(pos + 1);
            if (!AccountUtils.isEmpty(apkFileName)) {
                if (!fatherPath.endsWith(File.separator)) {
                    fatherPath = fatherPath + File.separator;
                }
                path = fatherPath + apkFileName + ".tmp";

                EsLogger.log("DownloadService", "generateFilePath", "path=" + fatherPath + ",name=" + apkFileName);
                //删除同名文件
                File staleFile = new File(path);
                deleteQuietly(staleFile);
                staleFile = new File(fatherPath + apkFileName);
                deleteQuietly(staleFile);
            }
        }
        return path;
    }


    /**
     * Ignores both a false result from delete and any exception it throws.
     */
    private void deleteQuietly(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Started-only service; binding returns no interface.
        return null;
    }

    /**
     * Process-wide singleton over the private SharedPreferences file "down", holding URL-to-path
     * records; it keeps the preferences of whichever context first created it. All writers share
     * one Editor, and each put or remove commits synchronously, returning whether the write
     * succeeded.
     */
    public static class DownloadPrefs {

        private static DownloadPrefs instance;
        private String prefName = "down";
        private SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        private DownloadPrefs(Context context) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.apply();
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Synchronized because the main thread and the worker thread can both ask for the
         * instance; only one is ever created.
         */
        public static synchronized DownloadPrefs getInstance(Context context) {
            if (instance == null) {
                instance = new DownloadPrefs(context);
            }
            return instance;
        }

        public long getLong(String key, long def) {
            return prefs.getLong(key, def);
        }

        public boolean putLong(String key, long value) {
            editor.putLong(key, value);
            return editor.commit();
        }

        public String getString2(String key, String def) {
            return prefs.getString(key, def);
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

    // / for broadcast receiver:下载广播
    public static class ProgressReceiver extends BroadcastReceiver {
        public ProgressReceiver() {
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    //去掉文件的后缀名
    public  String stripExtension(String file){
        // Returns the text before the last dot in the whole string, e.g. app.apk.tmp gives
        // app.apk. A string with no dot gives "" rather than itself.
        if(TextUtils.isEmpty(file)){
            return "";
        }
        int extPos = file.lastIndexOf(".");
        if(extPos >= 0){
            return file.substring(0,extPos);
        }else{
            return "";
        }
    }

    //获取文件的后缀名
    public String getFileExtension(String file){

            // Returns the text after the last dot, e.g. app.apk gives apk. No dot, or a trailing
            // dot as in app., gives "".
            if(TextUtils.isEmpty(file)){
                return "";
            }
            int extPos = file.lastIndexOf(".");
            if(extPos >= 0 && extPos < file.length() - 1){
                return file.substring(extPos + 1);
            }else{
               return "";
            }

    }



}
