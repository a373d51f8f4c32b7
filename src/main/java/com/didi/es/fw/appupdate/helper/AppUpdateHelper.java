/*
 * Runs the in-app update flow: a ChecksumTask hashes the installed APK and sends that digest in an
 * eAppUpdate request, and the model it gets back decides between a toast, a cancelable prompt and
 * a non-cancelable forced prompt. Accepting the prompt starts AppDownloader on the update URL, and
 * downloadListener turns its callbacks into messages that the main-looper handler uses to show
 * progress, install the finished APK or offer a retry. One shared instance holds all the state:
 * the model, the dialogs, flags such as forceUpdate and checkOnly, and a weak reference to the
 * activity. For that reason checkUpdate must set the flags before the result arrives. Declining a
 * forced update kills the process, while declining an optional one records today's date so that
 * silent checks stay quiet for that day.
 */
package com.didi.es.fw.appupdate.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.es.framework.R;
import com.didi.es.fw.appupdate.AppUpdatePrefs;
import com.didi.es.fw.appupdate.DownloadProgressDialog;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.appupdate.task.UpdateTask;
import com.didi.es.fw.appupdate.download.AppDownloader;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.push.out.util.AppInfo;
import com.didi.es.psngr.esbase.util.ApkUtil;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.DigestUtil;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppUpdateHelper {
    /**
     * Check task started by startCheck; its onChecked writes the enclosing helper's appUpdateModel
     * and hands control to showUpdateDialog.
     */
    class ChecksumTask extends UpdateTask {
        public static final String KEY_MD5 = "md5";
        public static final String KEY_UID = "uid";

        private String md5;

        @Override
        protected void validateFiles() {
            if (!TextUtils.isEmpty(apkPath) && TextUtils.isEmpty(apkName)) {
                return;
            }
        }

        @Override
        public void computeMd5() {
            try {
                // Finds the running app's APK through the tracked context; if the path or its file
                // name is empty, md5 stays null and the request carries no digest.
                apkPath = ApkUtil.getApkPath(ActivityTracker.getInstance().getContext());
                apkName = FileUtil2.getFileName(apkPath);
                if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(apkName)) {
                    return;
                }
                // Hex digest of the whole APK file, the only value the check request uses to
                // identify the installed build.
                md5 = DigestUtil.toHexString(DigestUtil.digestFile(apkPath));
                System.out.println(
                        "VersionName:" + AppInfoUtil.getVersionName(ActivityTracker.getInstance().getContext())
                        + " VersionCode:" + AppInfoUtil.getVersionCode(ActivityTracker.getInstance().getContext())
                        + " Channel:" + AppInfoUtil.getChannel()
                        + " MD5:" + md5);
            } catch (Exception e) {
                // Any failure while locating or hashing the APK is printed and swallowed, so the
                // check still goes ahead, possibly with md5 null.
                e.printStackTrace();
            }
        }

        private RequestParams buildRequest(String action) {
            RequestParams params = new RequestParams();
            params.put("md5", (Object)md5);
            params.setAction(action);
            return params;
        }

        @Override
        protected RequestParams request() {
            // Every check uses the action eAppUpdate with the md5 as its only parameter.
            return buildRequest("eAppUpdate");
        }

        @Override
        protected void onChecked(EAppUpdateModel model) {
            // The stored model is what isUpdate, getVersion, startDownload and showUpdateDialog
            // read afterwards.
            appUpdateModel = model;
            dismissWaitIfActive();
            // With checkOnly set, the caller only gets the model and can show the prompt later
            // through showUpdateDialog.
            if (!checkOnly) {
                showUpdateDialog(false);
            }
        }
    }

    /**
     * Codes read in handler.dispatchMessage: progress and install for a running download, and the
     * two negative codes for a generic and a network failure.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_INSTALL = 2;
    private static final int MSG_ERROR = -1;
    private static final int MSG_NET_ERROR = -2;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile AppUpdateHelper instance;

    /**
     * Given to checkUpdate. showUpdateDialog asks hasRwPermission before prompting and calls
     * requestPermission with forceUpdate when it is denied. onUpdateStart fires just before the
     * downloaded APK is installed.
     */
    public interface PermissionCallback {
        void requestPermission(boolean reqStraightly);
        boolean hasRwPermission();
        void onUpdateStart();
    }

    /**
     * Last update, error or retry dialog; the handler dismisses it on every message it receives.
     */
    private CommonDialog dialog;

    /**
     * Weak so the shared helper does not hold the activity; each dialog built from it first checks
     * that it is still present and not finishing.
     */
    private WeakReference<Activity> activityRef;
    private DownloadProgressDialog progressDialog;
    /**
     * Download directory, fixed when the helper is built; stale-file deletion, download and
     * install all resolve files here by name.
     */
    private final String savePath = AppInfo.getStoragePath() + "didi" + File.separator;

    // download task
    private AppDownloader downloader = null;
    private String apkName = "";
    private String apkPath = "";
    /**
     * Taken from the model in showUpdateDialog or startDownload; it keys the downloader's
     * download, retry, cancel and listener calls.
     */
    private String updateUrl = null;

    private AppDialog waitDialog;
    private EAppUpdateModel appUpdateModel;
    /**
     * Options from checkUpdate; they persist on the shared helper until the next check overwrites
     * them.
     */
    private boolean showWait = true;
    private boolean updateAvailable = false;
    private boolean silentCheck = false;
    private boolean checkOnly = false;
    private boolean forceUpdate = false;
    /**
     * Set when the progress dialog is cancelled so that late progress messages do not rebuild it;
     * cleared whenever a new download starts.
     */
    private boolean downloadCancelled = false;
    /**
     * Together with forceUpdate, decides whether cancelling the progress dialog ends the process;
     * startDownload lets the caller turn it off.
     */
    private boolean killOnCancel = true;
    private PermissionCallback callback;
    /**
     * True while showUpdateDialog waits on a permission request; retryPermission re-shows the
     * prompt only in that state.
     */
    private boolean permissionPending = false;

    /**
     * Each callback posts a Message, so all dialog work runs on the main looper whatever thread
     * the downloader calls from.
     */
    private final AppDownloader.DownloadListener2 downloadListener = new AppDownloader.DownloadListener2() {

        @Override
        public void onProgress(String url, long total, long current) {
            Message message = new Message();
            message.what = AppUpdateHelper.MSG_PROGRESS;
            // Byte counts are narrowed to int here; the handler uses arg1 as the bar's maximum and
            // arg2 as its position.
            message.arg1 = (int) total;
            message.arg2 = (int) current;
            handler.sendMessage(message);
        }

        @Override
        public void onStart(String url) {

        }

        @Override
        public void onError(String url, String reason) {
            Message message = new Message();
            message.what = AppUpdateHelper.MSG_ERROR;
            message.obj = reason;
            handler.sendMessage(message);
        }

        @Override
        public void onNetError(String url, String reason) {
            Message message = new Message();
            message.what = AppUpdateHelper.MSG_NET_ERROR;
            message.obj = reason;
            handler.sendMessage(message);
        }

        @Override
        public void onFinish(String url) {
            Message message = new Message();
            message.what = AppUpdateHelper.MSG_INSTALL;
            // The finished URL travels with the message so the handler can derive the local file
            // name from it.
            message.obj = url;
            handler.sendMessage(message);
        }

        @Override
        public void onCancel(String url) {

        }
    };

    private final CommonDialog.ButtonClickListener dialogUpdateListener = new CommonDialog.ButtonClickListener() {
        @Override
        public void onPositive() {
            TraceLogger.log("AppUpdateHelper", "dialogUpdateListener", "submit...");
            EventTracker.trackEvent("esapp_upgrade_tip_ck", "upgrade_ck", "1");

            // prepareDownload shows the wait dialog until the first progress message arrives and
            // closes any earlier progress dialog before the new download begins.
            prepareDownload();
            // Cleared so a progress dialog can appear for this download even if an earlier one was
            // cancelled.
            downloadCancelled = false;
            killOnCancel = true;
            downloader = AppDownloader.getInstance(ActivityTracker.getInstance().getContext());
            downloader.download(updateUrl, savePath);
            downloader.addListener(updateUrl, downloadListener);
        }

        @Override
        public void onNegative() {
            TraceLogger.log("AppUpdateHelper", "dialogUpdateListener", "cancel...");
            EventTracker.trackEvent("esapp_upgrade_tip_ck", "upgrade_ck", "0");
            // Declining either kills the process for a forced update or mutes the optional prompt
            // for the rest of today.
            onUpdateCancelled();
        }
    };

    private final CommonDialog.ButtonClickListener retryDialogListener = new CommonDialog.ButtonClickListener() {
        @Override
        public void onPositive() {
            // The wait dialog covers the gap until the retried download reports progress, which
            // dismisses it.
            showWaitDialog();
            downloader = AppDownloader.getInstance(ActivityTracker.getInstance().getContext());
            // Retries the same updateUrl as the failed attempt and registers the listener for it
            // again.
            downloader.retry(updateUrl);
            downloader.addListener(updateUrl, downloadListener);
        }

        @Override
        public void onNegative() {
            onUpdateCancelled();
        }
    };

    /**
     * Bound to the main looper, so every dialog change below runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            // Any prompt or error dialog still open is closed first, whatever the message type.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    dismissWaitDialog();
                    // Built once per download, on the first progress message, with its maximum
                    // taken from that message's total; later messages only move the bar.
                    if (progressDialog == null && !downloadCancelled) {
                        progressDialog = new DownloadProgressDialog(ActivityTracker.getInstance().getCurrentActivity());
                        progressDialog.setMax(msg.arg1);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling stops the download and drops the dialog, and
                                // downloadCancelled keeps further progress messages from reopening
                                // it.
                                downloadCancelled = true;
                                progressDialog = null;
                                downloader.cancel(updateUrl);
                                // For a forced update with killOnCancel still set, cancelling the
                                // download ends the process.
                                if (forceUpdate && killOnCancel) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        });
                        if (!downloadCancelled) {
                            progressDialog.show();
                        }
                    }
                    if (msg != null && !downloadCancelled) {
                        progressDialog.setProgress(msg.arg2);
                    }
                    break;

                case MSG_INSTALL:
                    dismissWaitDialog();
                    dismissProgress();
                    // An empty URL means there is nothing to install, and callback.onUpdateStart
                    // is skipped as well.
                    if (StringUtils2.isEmpty(msg.obj.toString())) {
                        return;
                    }
                    if (callback != null) {
                        callback.onUpdateStart();
                    }
                    // Only URLs ending in apk are installed, from savePath under the name
                    // FileUtil2.getFileName derives from the URL.
                    if (msg.obj.toString().endsWith("apk")) {
                        String apkFilePath =
                                savePath + FileUtil2.getFileName(msg.obj.toString());
                        File apkFile = new File(apkFilePath);
                        // Existence and size are only logged; installApk is called either way.
                        if (apkFile.exists()) {
                            TraceLogger.log("AppUpdateHelper", "installApk", "apkFilePath="+ apkFilePath
                                    + ",apkFileSize=" + apkFile.length());
                        } else {
                            TraceLogger.log("AppUpdateHelper", "installApk", "apkFile exists is false...");
                        }
                        ApkUtil.installApk(ActivityTracker.getInstance().getContext(), savePath +
                                FileUtil2.getFileName(msg.obj.toString()));
                    }
                    break;

                case MSG_ERROR:
                    dismissWaitDialog();
                    dismissProgress();
                    // Cleared so the error dialog below replaces the one dismissed above; if the
                    // activity is gone, no dialog is shown at all.
                    dialog = null;
                    if (activityRef == null || activityRef.get() == null ||
                            activityRef.get().isFinishing()) {
                        break;
                    }
                    String errString;
                    // An empty reason falls back to a string resource.
                    if (StringUtils2.isEmpty(msg.obj.toString())) {
                        errString = activityRef.get().getString(R.string.about);
                    } else {
                        errString = msg.obj.toString();
                    }
                    // Only a confirm button is supplied, and retryDialogListener handles it.
                    dialog = new CommonDialog(activityRef.get());
                    dialog
                            .setContent(R.drawable.dialog_icon_exclam, errString, null, null,
                                    activityRef.get().getResources().getString(R.string.confirm))
                            .setOnButtonClickListener(retryDialogListener);
                    dialog.setCancelable(false);
                    dialog.show();
                    break;

                case MSG_NET_ERROR:
                    dismissWaitDialog();
                    dismissProgress();
                    dialog = null;
                    if (activityRef == null || activityRef.get() == null ||
                            activityRef.get().isFinishing()) {
                        break;
                    }
                    // Network failures show resource strings instead of the reason and share
                    // retryDialogListener with the generic error dialog.
                    dialog = new CommonDialog(activityRef.get());
                    dialog
                            .setContentRes(R.drawable.dialog_icon_exclam, R.string.app_update_net_error, -1,
                                    R.string.app_update_next_msg, R.string.reset)
                            .setOnButtonClickListener(retryDialogListener);
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }
        }
    };

    private AppUpdateHelper() {
    }

    /**
     * Double-checked locking creates one shared helper. Every call, the first included, rebinds it
     * to the given activity, so dialogs use the most recent caller's activity.
     */
    public static AppUpdateHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AppUpdateHelper.class) {
                if (instance == null) {
                    instance = new AppUpdateHelper();
                }
            }
        }
        instance.setActivity(activity);
        return instance;
    }

    /**
     * Drops the callback and activity before forgetting the instance, so any holder of the old
     * helper no longer reaches them; the next getInstance builds a fresh helper with default
     * flags.
     */
    public static void release() {
        if (instance != null) {
            instance.callback = null;
            instance.activityRef = null;
            instance = null;
        }
    }

    /**
     * Unlike release, this only forgets the instance and leaves the old helper's callback and
     * activity in place.
     */
    public static void reset() {
        instance = null;
    }

    public String getRemoteVersion() {
        if (appUpdateModel != null) {
            return appUpdateModel.getVersion();
        }

        return "";
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public static void saveVersion(Context context) {
        AppUpdatePrefs.getInstance4().setAppVersion(AppInfoUtil.getVersionName(context));
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showWaitIfNeeded() {
        if (showWait) {
            showWaitDialog();
        }
    }

    /**
     * Replaces any existing wait dialog with a non-cancelable one on the tracked current activity;
     * with no current activity nothing is shown and waitDialog stays null.
     */
    private void showWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        waitDialog = new DialogHelper.DialogBuilder(activity)
                .setMessage(activity.getResources().getString(R.string.wait_net))
                .setCancelable(false).build();
        waitDialog.show();
    }

    /**
     * Every handler message type calls this, so the first progress, finish or failure message
     * removes the wait dialog.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.cancel();
            waitDialog = null;
        }
    }

    public UpdateTask checkUpdate(boolean showWait, PermissionCallback callback,
                            boolean silentCheck, boolean checkOnly) {
        // Stored on the shared helper before the task starts, because onChecked and
        // showUpdateDialog read them when the result arrives.
        this.showWait = showWait;
        this.callback = callback;
        this.silentCheck = silentCheck;
        this.checkOnly = checkOnly;
        return startCheck();
    }

    private UpdateTask startCheck() {
        showWaitIfNeeded();
        // A fresh ChecksumTask for each check, so no md5 carries over from an earlier one.
        return new ChecksumTask().launch();
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * Keeps the wait dialog open, and the reference with it, when there is no current activity or
     * when the current activity or the dialog's own activity is finishing; a later showWaitDialog
     * or dismissWaitDialog still finds it.
     */
    private void dismissWaitIfActive() {
        if (this.waitDialog == null) {
            return;
        }
        if (ActivityTracker.getInstance().getCurrentActivity() == null ||
                ActivityTracker.getInstance().getCurrentActivity().isFinishing()) {
            return;
        }
        if (waitDialog != null) {
            Context ctx = waitDialog.getContext();
            if (ctx != null && ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (activity.isFinishing()) {
                    return;
                }
            }
        }
        this.waitDialog.dismiss();
        this.waitDialog = null;
    }

    public boolean isUpdate() {
        if (appUpdateModel != null) {
            return appUpdateModel.isUpdate();
        }

        return false;
    }

    public String getVersion() {
        if (appUpdateModel != null) {
            return appUpdateModel.getVersion();
        }

        return "";
    }

    public EAppUpdateModel getAppUpdateModel() {
        return appUpdateModel;
    }

    /**
     * Starts the download without the prompt, and only if the model reports an update. Unlike the
     * prompt's button, it shows no wait dialog, does not copy the installed APK, and lets the
     * caller choose killOnCancel.
     */
    public void startDownload(boolean killOnCancel) {
        if (appUpdateModel != null && appUpdateModel.isUpdate()) {
            this.killOnCancel = killOnCancel;
            updateUrl = appUpdateModel.getUpdateUrl();
            // Removes any earlier file of the same name under savePath before downloading.
            FileUtil2.deleteFile(savePath + FileUtil2.getFileName(updateUrl));
            downloadCancelled = false;
            downloader = AppDownloader.getInstance(ActivityTracker.getInstance().getContext());
            downloader.download(updateUrl, savePath);
            downloader.addListener(updateUrl, downloadListener);
        }
    }

    /**
     * Called after the permission request made by showUpdateDialog; it re-shows the prompt once
     * and does nothing if no request is pending.
     */
    public void retryPermission() {
        if (permissionPending) {
            permissionPending = false;
            showUpdateDialog(false);
        }
    }

    /**
     * showChecking forces the optional prompt even after a silent check was already declined
     * today.
     */
    public void showUpdateDialog(boolean showChecking) {
        TraceLogger.log("AppUpdateHelper", "tryShowUpdateDialog",
                "appUpdateModel=" + appUpdateModel);
        if (appUpdateModel == null) {
            return;
        }
        // With no update, a toast says the app is current, unless the check was silent.
        if (!appUpdateModel.isUpdate()) {
            if (!silentCheck) {
                EsToastHelper.show(R.string.app_latest);
            }
        } else {
            updateAvailable = true;
            updateUrl = appUpdateModel.getUpdateUrl();
            FileUtil2.deleteFile(savePath + FileUtil2.getFileName(updateUrl));

            forceUpdate = appUpdateModel.isForceUpdate();
            if (!StringUtils2.isEmpty(updateUrl)) {
                // Without a live activity the prompt is skipped; permissionPending is not set, so
                // retryPermission will not bring it back.
                if (activityRef == null || activityRef.get() == null ||
                        activityRef.get().isFinishing()) {
                    return;
                }
                // Missing read/write permission defers the prompt: permissionPending lets
                // retryPermission re-enter here, and forceUpdate is passed through to
                // requestPermission.
                if (callback != null && !callback.hasRwPermission()) {
                    TraceLogger.log("AppUpdateHelper", "tryShowUpdateDialog",
                            "isRWPermissionGranted is false");
                    permissionPending = true;
                    callback.requestPermission(forceUpdate);
                    return;
                }
                // Dates are compared as yyyyMMdd strings, so a stored notice date mutes the prompt
                // only on the day onUpdateCancelled wrote it.
                String today = TimeUtil2.formatNow("yyyyMMdd");
                String updateDate = AppUpdatePrefs.getInstance4().getUpdateNoticeDate();
                permissionPending = false;
                // The forced prompt cannot be cancelled, has no ignore button, and shows
                // regardless of the stored date.
                if (forceUpdate) {
                    TraceLogger.log("AppUpdateHelper", "tryShowUpdateDialog",
                            "start must upgrade dialog...");
                    dialog = new CommonDialog(activityRef.get());
                    dialog
                            .setContent(-1, appUpdateModel.getUpdateTitle(), appUpdateModel.getUpdateMsg(), null,
                                    appUpdateModel.getUpdateBtn())
                            .setOnButtonClickListener(dialogUpdateListener);
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (TextUtils.isEmpty(updateDate) || !updateDate.equals(today) ||
                        !silentCheck || showChecking) {
                    // Reached when no notice date is stored, the date is not today, the check was
                    // not silent, or showChecking is set; only a silent check on a day the prompt
                    // was already declined shows nothing.
                    TraceLogger.log("AppUpdateHelper", "tryShowUpdateDialog",
                            "start normal upgrade");
                    dialog = new CommonDialog(activityRef.get());
                    dialog.setContent(-1, appUpdateModel.getUpdateTitle(), appUpdateModel.getUpdateMsg(),
                            appUpdateModel.getIgnoreBtn(),
                            appUpdateModel.getUpdateBtn())
                            .setOnButtonClickListener(dialogUpdateListener);
                    dialog.setCancelable(true);
                    // Back can close the optional prompt, but a touch outside it cannot.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }
    }

    private void prepareDownload() {
        if (waitDialog == null) {
            showWaitDialog();
        }
        dismissProgress();
        // URLs ending in apk download a full package; for any other URL, apkPath is first copied
        // into savePath under apkName.
        if (updateUrl.trim().endsWith("apk")) {
            return;
        }
        FileUtil2.copyFile(apkPath, savePath + apkName);
    }

    private void onUpdateCancelled() {
        // A declined forced update ends the process; an optional one stores today's date, which
        // showUpdateDialog compares to mute silent checks for the day.
        if (forceUpdate) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            AppUpdatePrefs.getInstance4().setUpdateNoticeDate(TimeUtil2.formatNow("yyyyMMdd"));
        }
    }
}
