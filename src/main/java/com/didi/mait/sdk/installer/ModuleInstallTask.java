/*
 * Installs one module: it resolves the module's key to a URL, downloads the zip into downloadDir,
 * and unpacks it into targetDir/moduleName/version. start chains the steps through nested
 * callbacks: BundleConfigHelper.requestModuleUrls, then DownloadTask, then Installer.unzipBundle.
 * Each stage is reported to the registered listeners while state moves from IDLE to DOING to DONE.
 * When a trace is given, each success or failure after the path and disk checks is also recorded
 * with ModuleStats. cancel can stop the chain before the download starts or cancel a running
 * download.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.ServerEnv;
import com.didi.mait.sdk.http.DownloadListener2;
import com.didi.mait.sdk.http.HttpCallback2;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.stats.ModuleStats;
import com.didi.mait.sdk.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块安装任务
 */
public class ModuleInstallTask {

    /**
     * Codes passed to ModuleInstallListener.onFailed; the -140 range does not overlap
     * InstallErrorCode.
     */
    public @interface ErrorCode {

        int SUCCESS = 0;
        int PARAMS_INVALID = -140;
        int KEY_TO_URL_FAILED = -141;
        int DOWNLOAD_FAILED = -142;
        int UNZIP_FAILED = -143;
    }

    private long moduleId;
    private BundleConfig.Module module;
    private BundleConfig config;
    private String targetDir;
    private String downloadDir;
    private InstallTrace trace;
    private int env;

    /**
     * Starts IDLE, turns DOING when the download starts and DONE on install or failure, and is
     * never set back to IDLE.
     */
    private int state = InstallState.IDLE;
    private List<ModuleInstallListener> listeners = new ArrayList<>();

    private DownloadTask downloadTask;
    /**
     * Volatile so that a cancel from another thread is seen by the URL callback.
     */
    private volatile boolean cancelled;

    /**
     * Statistics context; when it is null, this task sends no ModuleStats events.
     */
    public static class InstallTrace {
        public String appId;
        public String appVersion;
        public String channel;
        public int source;

        public InstallTrace(String appId, String appVersion, String channel, int source) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.channel = channel;
            this.source = source;
        }
    }

    public ModuleInstallTask(BundleConfig.Module module, String targetDir,
                             String downloadDir, InstallTrace trace, int env, BundleConfig config) {
        this.moduleId = module.id;
        this.module = module;
        this.targetDir = targetDir;
        this.downloadDir = downloadDir;
        this.trace = trace;
        this.env = env;
        this.config = config;
    }

    /**
     * Delegates with a null trace, so tasks built this way send no statistics.
     */
    public ModuleInstallTask(String packageName, BundleConfig.Module module, String targetDir,
                             String downloadDir, int env, BundleConfig config) {
        this(module, targetDir, downloadDir, null, env, config);
    }


    /**
     * Listeners are appended and called in insertion order; add them before start, because an
     * already installed module is reported inside start.
     */
    public ModuleInstallTask addListener(ModuleInstallListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public ModuleInstallTask start() {
        // Example: a moduleName of ../x makes the zip path resolve outside downloadDir, so the
        // task fails with PARAMS_INVALID before any request.
        if (!isWithinDir(downloadDir, downloadDir + "/" + module.moduleName + ".zip")
                || !isWithinDir(targetDir, targetDir + "/" + module.moduleName + "/" + module.version)) {
            notifyFailed(ErrorCode.PARAMS_INVALID);
            return this;
        }

        // step 0：检测模块包是否存在，若存在回调安装成功
        if (BundleUtils.isModuleInstalled(targetDir, module.moduleName, module.version)) {
            notifyInstalled(new ModuleInfo(targetDir, module));
            return this;
        }

        // step 1: 请求模块地址
        List<String> modulesKeys = new ArrayList<>();
        modulesKeys.add(module.key);
        String channel = config.channel;
        // An empty channel in the config falls back to the environment's default from ServerEnv.
        if (TextUtils.isEmpty(channel)) channel = ServerEnv.getDefaultChannel(env);
        BundleConfigHelper.requestModuleUrls(ServerEnv.getModuleUrlApi(env), ServerEnv.getReferer(env), channel, modulesKeys,
                new HttpCallback2<List<String>>() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        // A cancel that comes before the URL answer ends the task here with no
                        // listener call and no statistics.
                        if (cancelled) return;
                        if (urls != null && !urls.isEmpty()) {
                            // step 2：保存包地址下载并回调下载进度，完成后回调下载完成
                            String zipPath = downloadDir + "/" + module.moduleName + ".zip";
                            // Only the first returned URL is used, and the module's md5 is passed
                            // to DownloadTask together with the zip path.
                            downloadTask = new DownloadTask(module.id, module.md5, urls.get(0), zipPath);
                            downloadTask.setListener(new DownloadListener2() {
                                @Override
                                public void onProgress(float progress) {
                                    notifyProgress(progress);
                                }

                                @Override
                                public void onStart() {
                                    // onStart from DownloadTask triggers onDownloaded, and this is
                                    // where state becomes DOING.
                                    notifyDownloaded();
                                }

                                @Override
                                public void onComplete(File file) {
                                    String unzipTargetDir = targetDir + "/" + module.moduleName + "/" + module.version;
                                    // Unpacks into targetDir/moduleName/version, the same path
                                    // checked at the top of start; unzipBundle deletes the zip on
                                    // success.
                                    boolean ret = Installer.unzipBundle(zipPath, unzipTargetDir);
                                    if (ret) {
                                        // 模块安装时统计
                                        if (trace != null) {
                                            ModuleStats.trackModuleInstall(trace.appId, trace.appVersion, trace.channel, module, true, trace.source, env);
                                        }
                                        notifyInstalled(new ModuleInfo(targetDir, module));
                                    } else {
                                        // 模块安装时统计
                                        if (trace != null) {
                                            ModuleStats.trackModuleInstall(trace.appId, trace.appVersion, trace.channel, module, false, trace.source, env);
                                        }
                                        notifyFailed(ErrorCode.UNZIP_FAILED);
                                    }
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    // 模块安装时统计
                                    if (trace != null) {
                                        ModuleStats.trackModuleInstall(trace.appId, trace.appVersion, trace.channel, module, false, trace.source, env);
                                    }
                                    notifyFailed(ErrorCode.DOWNLOAD_FAILED);
                                }
                            }).start();
                        } else {
                            // 模块安装时统计
                            if (trace != null) {
                                ModuleStats.trackModuleInstall(trace.appId, trace.appVersion, trace.channel, module, false, trace.source, env);
                            }
                            // A null or empty URL list is reported the same way as a failed
                            // request, as KEY_TO_URL_FAILED.
                            notifyFailed(ErrorCode.KEY_TO_URL_FAILED);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // 模块安装时统计
                        if (trace != null) {
                            ModuleStats.trackModuleInstall(trace.appId, trace.appVersion, trace.channel, module, false, trace.source, env);
                        }
                        notifyFailed(ErrorCode.KEY_TO_URL_FAILED);
                    }
                });
        return this;
    }

    /**
     * Same containment check as Installer.isWithinDir: both paths are canonicalized, and the
     * target must start with the base plus a separator.
     */
    private static boolean isWithinDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If the URL request has not answered yet, the download is not started when it does.
     */
    public void cancel() {
        cancelled = true;
        // Null until the URL request succeeds, so before then only the flag takes effect.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public long getModuleId() {
        return moduleId;
    }

    /**
     * Read by ModuleInstallManager.getInstallState, which treats only DOING as in progress.
     */
    public int getState() {
        return state;
    }

    private void notifyDownloaded() {
        state = InstallState.DOING;
        if (listeners != null && !listeners.isEmpty()) {
            for (ModuleInstallListener listener : listeners) {
                if (listener != null) listener.onDownloaded();
            }
        }
    }

    /**
     * Leaves state unchanged and forwards each progress value as DownloadTask gives it.
     */
    private void notifyProgress(float progress) {
        if (listeners != null && !listeners.isEmpty()) {
            for (ModuleInstallListener listener : listeners) {
                if (listener != null) listener.onProgress(progress);
            }
        }
    }

    private void notifyInstalled(ModuleInfo moduleInfo) {
        state = InstallState.DONE;
        if (listeners != null && !listeners.isEmpty()) {
            for (ModuleInstallListener listener : listeners) {
                if (listener != null) listener.onInstalled(moduleInfo);
            }
        }
    }

    /**
     * Success and failure both end in DONE, so state alone cannot tell them apart.
     */
    private void notifyFailed(int errorCode) {
        state = InstallState.DONE;
        for (ModuleInstallListener listener : listeners) {
            if (listener != null) listener.onFailed(errorCode);
        }
    }
}
