/*
 * Receives the progress and outcome of a ModuleInstallTask; onFailed gets
 * ModuleInstallTask.ErrorCode values.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.ModuleInfo;

public interface ModuleInstallListener {

    void onDownloaded();
    void onProgress(float progress);
    void onInstalled(ModuleInfo moduleInfo);
    void onFailed(@InstallErrorCode int errorCode);
}
