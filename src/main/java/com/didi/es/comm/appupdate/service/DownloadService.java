/*
 * Downloads a file over HTTP into a ".tmp" file, resuming from the partial file's length with a
 * Range header when the stored app version still matches, and renames it to the final name on
 * completion. onStartCommand runs on the main thread and sets the volatile state, and
 * onHandleIntent's read loop checks that state after each chunk, so later stop or delete intents
 * change a transfer already in progress. Progress and outcomes go out as local broadcasts with
 * action "download_progress_action" and a msg_type code. PreferenceStore persists the mapping from
 * URL to temp path, so a later run reuses the same file.
 */
package com.didi.es.comm.appupdate.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.biz.config.ConfigManager;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.appupdate.core.UpdateVersion;
import com.didi.es.comm.appupdate.download.DownloadParam;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends IntentService {

    /**
     * Records the start id of the most recent accepted start request.
     */
    private static int lastStartId = -1;

    /**
     * Values sent in the "msg_type" extra; receivers tell progress, completion, stop, error,
     * deletion and network failure apart by them.
     */
    private static final int MSG_TYPE_PROGRESS = 1;
    private static final int MSG_TYPE_COMPLETED = 2;
    private static final int MSG_TYPE_STOPPED = 3;
    private static final int MSG_TYPE_ERROR = 4;
    private static final int MSG_TYPE_DELETED = 5;
    private static final int MSG_TYPE_FAILED = 6;

    /**
     * Volatile because onStartCommand writes it on the main thread while onHandleIntent reads it
     * on the worker thread.
     */
    private volatile DownloadState state = DownloadState.IDLE;
    /**
     * True while a transfer is under way; while it is set, onStartCommand drops further download
     * requests.
     */
    private volatile boolean downloading = false;

    public DownloadService() {
        // IntentService uses this string as its worker thread's name, so the timestamp gives each
        // instance its own name.
        super("" + System.currentTimeMillis());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        // Stop and delete only change the state; the loop in onHandleIntent notices the change at
        // its next chunk.
        if (action.equalsIgnoreCase("stop_task")) {
            state = DownloadState.STOP;
        } else if (action.equalsIgnoreCase("del_task")) {
            state = DownloadState.DELETE;
        } else {
            // A duplicate download request is not handed to super, so it is never queued to
            // onHandleIntent.
            if (downloading) {
                return START_NOT_STICKY;
            }

            state = DownloadState.RUNNING;
        }

        lastStartId = startId;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Stop and delete intents are queued too and end here, because their state is not RUNNING.
        if (state != DownloadState.RUNNING) {
            return;
        }

        DownloadParam param = (DownloadParam) intent.getSerializableExtra("down_param");
        HttpParams httpParameters = new BasicHttpParams();
        String url = param.getUrl().trim();
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        // Reuses the temp path saved for this URL; loadTask returns "" when none is stored, which
        // triggers a fresh path.
        String apkPath = loadTask(this, url);
        if (ClickUtils.isEmpty(apkPath)) {
            // prepareTempPath also deletes any old temp file and final file for this name, so a
            // fresh path always starts from zero bytes.
            apkPath = prepareTempPath(url, param.getPath());
            if (TextUtils.isEmpty(apkPath)) {
                DebugLog.log("DownloadService", "Downloading", "create apkPath err...");
                sendError(url, getString(R.string.save_file_path_failed));
                return;
            }
        }

        // 先保存原始数据
        saveTask(url, apkPath);

        // Resumes only when the version recorded at the last download equals the current app
        // version; for example, a 3,000,000-byte partial file with a matching version sends
        // "Range: bytes=3000000-", while a mismatch deletes it and requests from 0.
        long startPos = 0;
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            if (UpdateVersion.getVersionName().equals(ConfigManager.getInstance().getDownloadApkVersion())) {
                startPos = apkFile.length();
            } else {
                apkFile.delete();
            }
        }
        // Records the current version so the next run can decide whether its partial file is still
        // usable.
        ConfigManager.getInstance().setDownloadApkVersion(UpdateVersion.getVersionName());
        httpGet.addHeader("Range", "bytes=" + startPos + "-");

        downloading = true;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int rspCode = response.getStatusLine().getStatusCode();
            if (rspCode == HttpStatus.SC_OK || rspCode == HttpStatus.SC_PARTIAL_CONTENT) {
                // A 200 reply means the server ignored the Range header and sent the whole file,
                // so writing must restart at offset 0.
                if (rspCode == HttpStatus.SC_OK) {
                    startPos = 0;
                }
                HttpEntity entity = response.getEntity();
                long fileSize = entity.getContentLength();
                DebugLog.log("DownloadService", "Downloading", "request http ok;url=" + url
                        + ",totalSize=" + fileSize);

                long savedSize = startPos;
                // For a 206 reply the content length covers only the remaining bytes, so adding
                // startPos gives the full size; for example, 3,000,000 already saved plus
                // 7,000,000 remaining gives 10,000,000.
                fileSize += startPos;

                byte[] buffer = new byte[1024 * 40];
                int length;
                // Mode "rw" creates the file if it is absent; seeking to startPos appends after
                // the saved bytes, or overwrites from the start after a 200.
                RandomAccessFile outputStream = new RandomAccessFile(apkPath, "rw");
                try {
                    outputStream.seek(startPos);
                    InputStream is = entity.getContent();
                    while ((length = is.read(buffer)) > 0) {
                        // The state is read once per 40 KB chunk: RUNNING writes and continues,
                        // STOP writes the chunk already read and then ends so the file holds
                        // everything received, and any other state ends without writing.
                        if (state == DownloadState.RUNNING) {
                            savedSize += length;
                            sendProgress(url, savedSize, fileSize);
                            outputStream.write(buffer, 0, length);
                        } else if (state == DownloadState.STOP) {
                            savedSize += length;
                            sendProgress(url, savedSize, fileSize);
                            outputStream.write(buffer, 0, length);
                            break;
                        } else {
                            break;
                        }
                    }
                } finally {
                    outputStream.close();
                }
            } else {
                DebugLog.log("DownloadService", "Downloading", "request http error;url=" + url
                        + ",code=" + rspCode);
                sendError(url, getString(R.string.file_io_failed));
                downloading = false;
                return;
            }
        } catch (Exception e) {
            // Network problems are told apart by the exception text: anything mentioning
            // "socketexception", "connect" or "host" is reported as a failure with an empty
            // message, and everything else as an I/O error.
            String errMsg = e.toString().toLowerCase(Locale.getDefault());
            DebugLog.log("DownloadService", "Downloading", "request exception;url=" + url
                    + ",errMsg=" + errMsg);
            if (errMsg.contains("socketexception") || errMsg.contains("connect")
                    || errMsg.contains("host")) {
                sendFailed(url, "");
            } else {
                sendError(url, getString(R.string.file_io_failed));
            }
            e.printStackTrace();
            downloading = false;
            return;
        } finally {
            // Runs on every path out of the try, including the early returns, so the connection
            // manager is always shut down.
            httpClient.getConnectionManager().shutdown();
        }

        // STOP keeps both the temp file and the saved task, so the next request for this URL
        // resumes from the file's length.
        if (state == DownloadState.STOP) {
            sendStopped(url);
        } else if (state == DownloadState.RUNNING) {
            clearSavedTask(this, url);
            // Strips the ".tmp" suffix to get the final name, for example "/dl/app.apk.tmp"
            // becomes "/dl/app.apk".
            String filePath = apkPath.substring(0, apkPath.lastIndexOf(".tmp"));
            File apkFile2 = new File(filePath);
            File apkTempFile = new File(apkPath);
            apkTempFile.renameTo(apkFile2);
            if (apkFile2.exists()) {
                DebugLog.log("DownloadService", "savedApk", "apkFilePath=" + filePath
                        + ",apkFileSize=" + apkFile2.length());
            }

            sendCompleted(url);
        } else if (state == DownloadState.DELETE) {
            // DELETE removes the partial file and its saved task, so the next request starts over.
            new File(apkPath).delete();
            sendDeleted(url);
            clearSavedTask(this, url);
        } else {
            clearSavedTask(this, url);
        }

        // Clearing the flag lets onStartCommand accept the next download request.
        downloading = false;
    }

    /**
     * completeSize is the running byte total including any resumed bytes, so receivers can compute
     * the overall percentage.
     */
    public void sendProgress(String url, long completeSize, long totalSize) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_PROGRESS);
        intent.putExtra("down_url", url);
        intent.putExtra("task_progress", completeSize);
        intent.putExtra("task_total", totalSize);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendCompleted(String url) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_COMPLETED);
        intent.putExtra("down_url", url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendStopped(String url) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_STOPPED);
        intent.putExtra("down_url", url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendError(String url, String msg) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_ERROR);
        intent.putExtra("down_url", url);
        intent.putExtra("err_msg", msg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    /**
     * Sent only for network-type exceptions, and with an empty message, unlike sendError.
     */
    public void sendFailed(String url, String msg) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_FAILED);
        intent.putExtra("down_url", url);
        intent.putExtra("err_msg", msg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void sendDeleted(String url) {
        Intent intent = new Intent("download_progress_action");
        intent.putExtra("msg_type", MSG_TYPE_DELETED);
        intent.putExtra("down_url", url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started with intents only; returning null refuses binding.
        return null;
    }

    /**
     * Lazily created singleton over the private preference file "down", whose keys are download
     * URLs and whose values are temp-file paths.
     */
    public static class PreferenceStore {

        private static PreferenceStore instance;
        private String prefName = "down";
        private SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        private PreferenceStore(Context context) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.apply();
        }

        /**
         * Synchronized so concurrent first calls create one instance; the first caller's Context
         * is the one kept.
         */
        public synchronized static PreferenceStore getInstance(Context context) {
            if (instance == null) {
                instance = new PreferenceStore(context);
            }
            return instance;
        }

        public String getString2(String prefKey, String defValue) {
            return prefs.getString(prefKey, defValue);
        }

        public boolean putString(String prefKey, String prefValue) {
            editor.putString(prefKey, prefValue);
            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        }

        public boolean remove(String prefKey) {
            editor.remove(prefKey);
            return editor.commit();
        }
    }

    /**
     * Static so code outside the service can clear or look up a URL's saved temp path.
     */
    public static void clearSavedTask(Context ctx, String url) {
        PreferenceStore.getInstance(ctx).remove(url);
    }

    private void saveTask(String url, String filename) {
        PreferenceStore.getInstance(this).putString(url, filename);
    }

    public static String loadTask(Context ctx, String url) {
        return PreferenceStore.getInstance(ctx).getString2(url, "");
    }

    /**
     * Returns "" when the URL or directory is empty, the directory cannot be created, or no file
     * name can be taken from the URL.
     */
    private String prepareTempPath(String url, String path) {
        if (ClickUtils.isEmpty(url) || ClickUtils.isEmpty(path)) {
            return "";
        }

        File f = new File(path);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return "";
            }
        }

        String file_name = "";
        int start_pos = url.lastIndexOf("/");
        if (start_pos > 0 && start_pos < url.length() - 2) {
            file_name = url.substring(start_pos + 1);
        }
        if (ClickUtils.isEmpty(file_name)) {
            return "";
        }

        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        String file_path = path + file_name + ".tmp";

        // 删除可能存在的.tmp, 以及正式apk
        deleteQuietly(new File(file_path));
        // Also removes a finished file of the same name, so the rename at completion does not meet
        // an existing file.
        deleteQuietly(new File(path + file_name));

        return file_path;
    }

    /**
     * Swallows any exception and ignores delete's result, so cleanup never aborts path
     * preparation.
     */
    private void deleteQuietly(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    public static class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * IDLE is only the initial value; onStartCommand sets RUNNING, STOP or DELETE.
     */
    public enum DownloadState {
        IDLE, RUNNING, STOP, DELETE
    }

}
