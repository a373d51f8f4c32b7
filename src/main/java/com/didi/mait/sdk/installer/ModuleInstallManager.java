/*
 * Process-wide registry of module install tasks. install checks its arguments, cancels any task
 * already registered for the module id, then starts and records a new ModuleInstallTask.
 * getInstallState answers from a running task first and from disk second, and cancelInstall
 * removes and cancels a task. The singleton is created lazily with double-checked locking on a
 * volatile field.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.ValueCallback2;
import com.didi.mait.sdk.utils.BundleUtils;
import com.didi.mait.sdk.utils.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleInstallManager {

    public static final String TAG = "ModuleInstallManager";

    private static volatile ModuleInstallManager instance = null;

    /**
     * Keyed by module id. A new install of the same module cancels and replaces the earlier
     * entry, and finished tasks stay until cancelInstall removes them.
     */
    private Map<Long, ModuleInstallTask> tasks = new ConcurrentHashMap<>();

    private ModuleInstallManager() {
    }

    public static ModuleInstallManager getInstance() {
        if (instance == null) {
            synchronized (ModuleInstallManager.class) {
                if (instance == null) {
                    instance = new ModuleInstallManager();
                }
            }
        }
        return instance;
    }

    public void install(BundleConfig.Module module, String destDir, String downloadDir,
                        int env, BundleConfig config, ModuleInstallListener listener) {
        install(module, destDir, downloadDir, null, env, config, listener);
    }

    public void install(BundleConfig.Module module, String targetDir, String downloadDir,
                        ModuleInstallTask.InstallTrace trace, int env, BundleConfig config,
                        ModuleInstallListener listener) {
        // Failure is reported to the listener synchronously, and no task is created or cancelled.
        if (module == null || TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(downloadDir) || config == null) {
            if (listener != null) {
                listener.onFailed(ModuleInstallTask.ErrorCode.PARAMS_INVALID);
            }
            return;
        }
        // Removing before the replacement starts keeps at most one task per module id in the map.
        ModuleInstallTask previous = tasks.remove(module.id);
        if (previous != null) previous.cancel();
        ModuleInstallTask task = new ModuleInstallTask(module, targetDir, downloadDir, trace, env, config);
        task.addListener(listener).start();
        // The task is stored after start, so a module already on disk reports onInstalled before
        // the entry exists, and that finished task stays registered.
        tasks.put(task.getModuleId(), task);
    }

    public void getInstallState(BundleConfig.Module module, String targetDir, ValueCallback2<Integer> callback) {
        if (callback == null) return;
        if (module == null || TextUtils.isEmpty(targetDir)) {
            Logger2.info(TAG, "getInstallState, InstallState.IDLE 0");
            callback.onResult(InstallState.IDLE);
            return;
        }
        ModuleInstallTask installTask = tasks.get(module.id);
        // A task's state becomes DOING only once its download starts, so while the URL request is
        // pending this falls through to the disk check.
        if (installTask != null && installTask.getState() == InstallState.DOING) {
            Logger2.info(TAG, "getInstallState, InstallState.DOING");
            callback.onResult(InstallState.DOING);
            return;
        }
        // A finished or failed task does not decide the answer; only BundleUtils.isModuleInstalled
        // for this name and version does.
        boolean isExist = BundleUtils.isModuleInstalled(targetDir, module.moduleName, module.version);
        if (isExist) {
            Logger2.info(TAG, "getInstallState, InstallState.DONE");
            callback.onResult(InstallState.DONE);
        } else {
            Logger2.info(TAG, "getInstallState, InstallState.IDLE");
            callback.onResult(InstallState.IDLE);
        }
    }

    public void cancelInstall(BundleConfig.Module module) {
        if (module == null) return;
        ModuleInstallTask task = tasks.remove(module.id);
        if (task != null) task.cancel();
    }
}
