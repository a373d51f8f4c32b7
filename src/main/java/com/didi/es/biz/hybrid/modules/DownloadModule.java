/*
 * Exposes JS-callable file downloads through a shared AppDownloader, reporting task status back to
 * the page as JSON replies. startDownload derives a file name from the URL, records a DownloadTask
 * in two maps, registers a per-URL listener, starts the download into the Download folder of
 * external storage and then sends a start reply. The listener turns each progress, success, stop,
 * cancel, fail and error event into a reply on the caller's callback. openDownloadedFile looks the
 * task up by id and opens the saved file with a viewer app; cancelDownload drops the task and
 * cancels its URL.
 */
package com.didi.es.biz.hybrid.modules;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.permission.PermissionChecker2;
import com.didi.commoninterfacelib.permission.PermissionDialog;
import com.didi.es.biz.hybrid.inlineactivityresult.InlineActivityResult;
import com.didi.es.biz.hybrid.inlineactivityresult.PermissionResultCallback;
import com.didi.es.fw.appupdate.download.AppDownloader;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.DeviceUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件下载
 */
public class DownloadModule extends BaseHybridModule {

    // 目录名称
    private static final String DOWNLOAD_DIR_NAME = "Download";

    // 任务状态
    private static final String STATUS_START = "start"; // 开始
    private static final String STATUS_STOP = "stop"; // 暂停
    private static final String STATUS_DOWNLOADING = "downloading"; // 下载中
    private static final String STATUS_SUCCESS = "success"; // 成功
    private static final String STATUS_FAIL = "fail"; // 失败
    private static final String STATUS_CANCEL = "cancel"; // 取消

    /**
     * Used both when requesting the permission and when filtering the result callback, so only the
     * answer to this request can trigger the permission dialog.
     */
    public static final int REQUEST_CODE_STORAGE_PERMISSION = 108;

    /**
     * Cast from the container's activity, so the container must host a FragmentActivity or
     * construction fails; it is also used for the FileProvider lookup and for starting viewer
     * activities.
     */
    private FragmentActivity activity;
    private AppDownloader downloadManager;

    /**
     * Both paths start empty and are filled on first use by getStoragePath and getDownloadDir,
     * then reused.
     */
    private String storagePath = ""; // 存储路径
    private String downloadDirPath = ""; // 下载目录路径

    // 下载列表
    private Map<String, DownloadTask> tasksById = new HashMap<>();
    /**
     * tasksById is what openDownloadedFile reads; a second startDownload with the same id or URL
     * replaces the earlier entry in each map.
     */
    private Map<String, DownloadTask> tasksByUrl = new HashMap<>();

    /**
     * The downloader is a process-wide instance built from the application, so downloads are not
     * tied to this module's activity.
     */
    public DownloadModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
        activity = (FragmentActivity) hybridContainer.getActivity();
        downloadManager = AppDownloader.getInstance(ActivityTracker.getInstance().getApplication());
    }

    /**
     * 开始下载
     */
    public void startDownload(JSONObject data, final CallbackFunction callback) {
        // Invalid input returns silently with no reply, so the page receives no status at all in
        // these cases.
        if(data == null || callback == null) {
            return;
        }

        final String taskId = data.optString("");
        final String url = data.optString("url");

        if(StringUtils2.isEmpty(taskId) || StringUtils2.isEmpty(url)) {
            return;
        }

        // 文件名称
        final String filePath = getFileName(url);
        // Despite its name this holds only the last path segment of the URL, and openFile later
        // joins it to the download directory.
        if(StringUtils2.isEmpty(filePath)) {
            return;
        }

        // 任务保持
        DownloadTask task = new DownloadTask();
        // The task is stored before the storage checks below, so it stays recorded even when those
        // checks stop the download.
        task.taskId = taskId;
        task.url = url;
        task.callback = callback;
        task.filePath = filePath;
        tasksById.put(taskId, task);
        tasksByUrl.put(url, task);

        // 检查手机
        if(!DeviceUtils.isSdCardAvailable()) {
            // Storage failures show a toast and return without calling back.
            EsToastHelper.showError("");
            return;
        }
        // Only the second element of the returned array is read here.
        long[] sizes = DeviceUtils.getSdCardSpace();
        long available = sizes[1];
        if(available < 100) {
            EsToastHelper.showError("");
            return;
        }

        // The listener is set before download is called so that every event of this URL reaches
        // this task's callback.
        downloadManager.setListener(url, new AppDownloader.DownloadListener2() {

            // 进度保持
            private long lastProgress = -1;

            @Override
            public void onProgress(String s, long total, long progress) {
                try {
                    // 下载中
                    long progressPercentage = progress * 100 / total;
                    // Replies are sent only when the integer percentage changes; for example total
                    // 2000 and progress 500 give 25, and further bytes up to 519 send nothing new.
                    // A total of 0 throws in the division, which the catch absorbs.
                    if (progressPercentage != lastProgress) {
                        lastProgress = progressPercentage;

                        JSONObject reply = new JSONObject();
                        reply.put("", taskId);
                        reply.put("status", STATUS_DOWNLOADING);
                        reply.put("progress", progressPercentage);

                        callback.onCallBack(reply);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String s) {

                // A toast is shown on success in addition to the reply.
                EsToastHelper.showSuccess("文件已保存在，SD卡Download目录");

                try {
                    // 完成
                    JSONObject reply = new JSONObject();
                    reply.put("", taskId);
                    reply.put("status", STATUS_SUCCESS);

                    callback.onCallBack(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop(String s) {
                try {
                    // 暂停
                    JSONObject reply = new JSONObject();
                    reply.put("", taskId);
                    reply.put("status", STATUS_STOP);

                    callback.onCallBack(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String s) {
                try {
                    // 取消
                    JSONObject reply = new JSONObject();
                    reply.put("", taskId);
                    reply.put("status", STATUS_CANCEL);

                    callback.onCallBack(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s, String s1) {
                try {
                    // 失败
                    JSONObject reply = new JSONObject();
                    reply.put("", taskId);
                    reply.put("status", STATUS_FAIL);
                    reply.put("errorMsg", s1);

                    callback.onCallBack(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onError and onFail produce the same fail reply, both passing the second argument as
            // errorMsg.
            @Override
            public void onError(String s, String s1) {
                try {
                    // 失败
                    JSONObject reply = new JSONObject();
                    reply.put("", taskId);
                    reply.put("status", STATUS_FAIL);
                    reply.put("errorMsg", s1);

                    callback.onCallBack(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The target is the external storage root plus "/Download", computed once and cached.
        String downloadPath = getDownloadDir();
        downloadManager.download(url, downloadPath);

        // The start reply is sent after download has been asked to begin, so a listener event
        // could in principle reach the page before it.
        try {
            // 开始
            JSONObject reply = new JSONObject();
            reply.put("", taskId);
            reply.put("status", STATUS_START);

            callback.onCallBack(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload(JSONObject data, final CallbackFunction callback) {
        // The task is removed by both id and URL taken from the request, so the two values must
        // match those used in startDownload.
        if(data == null || callback == null) {
            return;
        }

        final String taskId = data.optString("");
        final String url = data.optString("url");

        if(StringUtils2.isEmpty(taskId) || StringUtils2.isEmpty(url)) {
            return;
        }

        tasksById.remove(taskId);
        tasksByUrl.remove(url);
        downloadManager.cancel(url);

        // A success reply is always sent once the inputs pass, whatever the downloader's cancel
        // actually did.
        try {
            // 成功
            JSONObject reply = new JSONObject();
            reply.put("", taskId);
            reply.put("status", STATUS_SUCCESS);

            callback.onCallBack(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows a hint toast; the callback is never invoked.
     */
    public void openFileManager(JSONObject data, final CallbackFunction callback) {
        EsToastHelper.showInfo("请打开文件管理进行查看");
    }

    /**
     * 打开下载的文件
     */
    public void openDownloadedFile(JSONObject data, CallbackFunction callback) {
        // Nothing is replied when the input is missing or the id is unknown; a reply is sent only
        // for a known task and carries success or fail from openFile.
        if(data == null|| callback == null) {
            return;
        }

        String taskId = data.optString("");
        if(StringUtils2.isEmpty(taskId)) {
            return;
        }

        DownloadTask task = tasksById.get(taskId);
        if(task != null) {
            boolean result = openFile(task.filePath);

            try {
                JSONObject reply = new JSONObject();
                reply.put("", taskId);
                reply.put("status", result ? STATUS_SUCCESS : STATUS_FAIL);

                callback.onCallBack(reply);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 申请存储权限
    private boolean requestStoragePermission(final FragmentActivity activity) {
        // Returns true only when the permission is already held; otherwise it starts an
        // asynchronous request and returns false at once, before the user answers.
        String[] permissions = new String[] { "" };
        if (PermissionChecker2.hasPermissions(activity, permissions)) {
            return true;
        } else {
            // The result arrives later in this callback; a denial of the first permission shows
            // the permission dialog, a grant does nothing further.
            InlineActivityResult.of(activity).requestPermissions(permissions, REQUEST_CODE_STORAGE_PERMISSION, new PermissionResultCallback() {
                @Override
                public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                    if(requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
                        if(permissions.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            // 权限申请弹窗
                            PermissionDialog.show(activity, permissions[0], (View.OnClickListener) null);
                        }
                    }
                }
            });
            return false;
        }
    }

    // 存储路径
    private String getStoragePath() {
        // Cached after the first call, so later calls return the same root path.
        if(StringUtils2.isEmpty(storagePath)) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return storagePath;
    }

    // 下载目录路径
    private String getDownloadDir() {
        // Built from getStoragePath, so both values are fixed after first use.
        if(StringUtils2.isEmpty(downloadDirPath)) {
            downloadDirPath = getStoragePath() + File.separator + DOWNLOAD_DIR_NAME;
        }

        return downloadDirPath;
    }

    // 获取文件名
    private String getFileName(String url) {
        // 非法链接
        if(StringUtils2.isEmpty(url)) {
            return "";
        }

        // 去除内部参数
        int inset = url.lastIndexOf('#');
        if(inset > 0) {
            url = url.substring(0, inset);
        }

        // 去除获取参数
        inset = url.lastIndexOf('?');
        if(inset > 0) {
            url = url.substring(0, inset);
        }

        // 获取文件名
        int pos = url.lastIndexOf("/") + 1;
        // pos is at most len, so the substring always runs; a URL ending in "/" yields an empty
        // name, which makes startDownload return early.
        int len = url.length();
        if(pos <= len) {
            return url.substring(pos); // 文件名
        }

        return "";
    }

    // 获取文件扩展名
    private String getFileExtension(String fileName) {
        // 非法文件名
        if(StringUtils2.isEmpty(fileName)) {
            return "";
        }

        // 获取扩展名
        int pos = fileName.lastIndexOf(".") + 1;
        // Returns the text after the last dot, as "gz" for "a.tar.gz"; with no dot pos is 0 and
        // the whole name is returned.
        int len = fileName.length();
        if(pos <= len) {
            return fileName.substring(pos); // 扩展名
        }

        return "";
    }

    // 打开文件
    private boolean openFile(String fileName) {
        // 文件名为空
        if(StringUtils2.isEmpty(fileName)) {
            return false;
        }
        // 文件不存在
        File file = new File(getDownloadDir() + File.separator + fileName);
        // Returns false without starting anything when the file is not in the download directory
        // yet.
        if(!file.exists()) {
            return false;
        }
        // 文件扩展名
        Uri urlUri = Uri.fromFile(file);
        // The MIME type comes only from the file's extension; an unknown extension leaves type
        // null and the intent is sent without a type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(urlUri.toString());
        // 文件类型
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        try {
            Intent intent =  new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri = null;
            if(Build.VERSION.SDK_INT >= 24){
                //7.0后 通过FileProvider获取file uri
                apkUri =
                        FileProvider.getUriForFile(activity, "com.didi.es.psngr.fileprovider", file);
            } else{
                apkUri = Uri.fromFile(file);
            }
            intent.setDataAndType(apkUri, type);

            // Each activity able to handle the intent is granted read and write access to the URI,
            // since a content URI is otherwise unreadable by other apps.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                activity.grantUriPermission(packageName, apkUri, flag); //赋予读写权限
            }
            // If no app can open the file, startActivity throws, the catch logs it and the method
            // returns false.
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 下载任务
    public static class DownloadTask {
        /**
         * Plain holder shared by startDownload and openDownloadedFile; filePath is the bare file
         * name, not a full path.
         */
        public String taskId;
        public String url;
        public CallbackFunction callback;
        public String filePath;
    }
}
