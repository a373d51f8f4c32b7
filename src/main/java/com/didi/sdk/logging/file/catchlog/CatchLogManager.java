package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.file.RollingCalendar;
import com.didi.sdk.logging.file.Util;
import com.didichuxing.foundation.util.ProcessUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Singleton that turns pushed catch-log and get-tree tasks into background uploads and deletions.
 * Each accepted task starts its own new thread, and nothing limits how many run at once.
 */
public class CatchLogManager {

    /**
     * Built eagerly at class load, so the constructor reads the Application from the bundle
     * context at that moment. If that lookup fails, mApplication stays null for the life of the
     * process.
     */
    public final static CatchLogManager Instance = new CatchLogManager();

    private static final String TAG = "CatchLogManager";

    private Application mApplication;
    private UploadLogReceiver mUploadLogReceiver;

    private CatchLogManager() {
        mApplication = SwarmHelper.getApplication();
        mUploadLogReceiver = new UploadLogReceiver();
    }

    /**
     * Registers only on the local broadcast bus, so only broadcasts sent inside this process reach
     * the receiver.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UploadLogReceiver.ACTION_GET_TREE);
        filter.addAction(UploadLogReceiver.ACTION_UPLOAD_LOG);
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(mUploadLogReceiver, filter);
    }

    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mApplication).unregisterReceiver(mUploadLogReceiver);
    }

    /**
     * Returns silently when offline. The task is dropped, not queued for later.
     */
    public void tryUploadLog(CatchTask task) {
        if (!Util.isNetworkAvailable(this.mApplication)) {
            Log.d(TAG, "Network is not Available");
            return;
        }

        // 收集Log文件，及其压缩文件
        // 上传Log文件
        // 删除压缩文件
        asynUploadLog(task);
    }

    /**
     * 如果网络不可用，则不上传目录树
     *
     * @param task
     */
    public void tryUploadFileTree(GetTreeTask task) {
        if (!Util.isNetworkAvailable(this.mApplication)) {
            return;
        }
        asynUploadFileTree(task);
    }

    /**
     * 异步收集、压缩并上传日志文件
     *
     * @param catchTask
     */
    private void asynUploadLog(final CatchTask catchTask) {

        // A task without a task id cannot be reported against, so it is dropped before any thread
        // starts.
        if (catchTask == null || !catchTask.hasTaskId()) {
            Log.d(TAG, "catchTask == null || catchTask has not TaskId()");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Uploads are sent with the user's phone. An empty value, which is also what a
                // failed lookup returns, cancels the task.
                String phone = SwarmHelper.getUserPhoneNumber();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }

                String networkType = Util.getNetworkType(mApplication);

                int logType = catchTask.getLogType();
                // 最终上传的文件列表
                List<File> sendFiles = new ArrayList<>();

                // log_type 为 -1 时上传任务指定的文件，否则按天数收集日志
                if (logType == -1 && catchTask.getOperate() == CatchTask.OPERATE_TYPE_UPLOAD) {

                    File[] files = catchTask.getTargetFiles();

                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            List<File> catchFiles = collectTargetFiles(file);
                            sendFiles.addAll(catchFiles);
                        }
                    }
                } else {

                    int catchRange = catchTask.getCatchRange();
                    List<File> catchFiles = collectLogFiles(catchRange);

                    sendFiles.addAll(catchFiles);
                }

                // When nothing matched, no empty zip is built or sent.
                if (sendFiles.isEmpty()) {
                    return;
                }


                // The zip is deleted after the upload call returns, whatever the result of the
                // upload.
                File compressFile = compressLogFiles(sendFiles);

                BaMaiRequestManager.uploadCompressedLogFile(catchTask.getTaskId(), phone, compressFile, networkType, catchTask.getLogType());

                // 对压缩文件进行删除
                if (compressFile.exists()) {
                    compressFile.delete();
                }
            }
        }).start();
    }

    /**
     * 从服务器中获取批次号内的相关信息
     *
     * @param phone    手机号
     * @param batchNum 批次号
     */
    @Deprecated
    private CatchTask fetchCatchTaskOfUser(String phone, String batchNum) {
        return BaMaiRequestManager.getUserCatchTask(phone, batchNum);
    }

    /**
     * A missing path gives an empty list and a file gives itself. A directory gives only its
     * immediate regular files, with no recursion.
     */
    private List<File> collectTargetFiles(File targetFile) {

        List<File> sum = new ArrayList<>();

        if (!targetFile.exists()) {
            return sum;
        }

        if (targetFile.isFile()) {
            sum.add(targetFile);
        } else if (targetFile.isDirectory()) {
            File[] files = targetFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isFile()) {
                        return true;
                    }
                    return false;
                }
            });

            if (files != null && files.length > 0) {
                for (File f : files) {
                    sum.add(f);
                }
            }
        }

        return sum;
    }

    /**
     * 收集日志
     *
     * @param times 日志时间范围（天数）
     * @return
     */
    private List<File> collectLogFiles(int times) {
        List<File> sum = new ArrayList<>();

        File logDir = Util.getLogFileDirectory();

        Log.d(TAG, "collect Log Files within " + times + " LogFileDirectory = " + logDir);

        Date now = new Date();
        RollingCalendar rollingCalendar = new RollingCalendar();
        String pattern = null;
        File[] files, catchFiles;

        // times is a day count going back from today. For example, 3 means today, yesterday and
        // the day before, while 0 or a negative value gives an empty list.
        for (int i = 0; i < times; i++) {
            pattern = Util.toRegexForFixedDate(rollingCalendar.getRelativeDate(now, -i));
            files = Util.filesInFolderMatchingStemRegex(logDir, pattern);
            catchFiles = files;
            sum.addAll(Arrays.asList(catchFiles));
        }

        for (File f : sum) {
            Log.d(TAG, "find log file, file name = " + f.getName() + "file path = " + f.getAbsolutePath());
        }
        return sum;
    }

    /**
     * Writes into cacheDir/catchlog and falls back to the external cache dir only when getCacheDir
     * returns null. The random UUID name keeps concurrent tasks from sharing one zip.
     */
    private File compressLogFiles(List<File> fileList) {

        File file = mApplication.getCacheDir();

        if (file == null) {
            file = mApplication.getExternalCacheDir();
        }
        File f = new File(file, "catchlog");
        if (!f.exists()) {
            f.mkdirs();
        }

        File clog = new File(f, UUID.randomUUID().toString());
        ZipUtil.writeToZip(fileList, clog);

        Log.d(TAG, "compress Log Files, compressed file = " + clog.getName());
        return clog;
    }

    /**
     * 异步上传应用目录树
     *
     * @param getTreeTask
     */
    private void asynUploadFileTree(final GetTreeTask getTreeTask) {
        if (getTreeTask == null || !getTreeTask.hasTaskId()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = SwarmHelper.getUserPhoneNumber();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }

                String networkType = Util.getNetworkType(mApplication);

                File root = Util.getAppRootDir(ProcessUtil.getPackageName());
                if (root == null || !root.exists()) {
                    return;
                }
                FileTree sumTree = new FileTree();
                // Each top-level entry of the app root becomes one subtree of the uploaded tree.
                File[] files = root.listFiles();
                for (File f : files) {
                    FileEntry ft = new FileEntry(f);
                    sumTree.addSubTree(ft);
                }

                BaMaiRequestManager.uploadFileTree(getTreeTask.getTaskId(), phone, networkType, sumTree);
            }
        }).start();
    }

    /**
     * 静默删除任务指定的文件
     *
     * @param catchTask
     */
    public void tryDeleteFile(final CatchTask catchTask) {

        // Only delete tasks proceed. Unlike the upload path, catchTask must not be null here.
        if (catchTask.getOperate() != CatchTask.OPERATE_TYPE_DELETE) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = catchTask.getTargetFiles();
                if (files == null || files.length <= 0) {
                    return;
                }

                // Only existing regular files are deleted, so directories named in log_path are
                // skipped. Failed deletions are ignored.
                for (File f : files) {
                    if (f.isFile() && f.exists()) {
                        f.delete();
                    }
                }
            }
        }).start();
    }
}
