/*
 * Installs the bundle packaged in the app's assets when it is newer than the installed one. start
 * reads the installed config on the calling thread and queues installFromAssets on a one-thread
 * executor. That step checks the assets config's appId and compares versions. It then copies the
 * asset files into a staging directory and lets Installer.install unpack them. Every outcome goes
 * through finishInstall, which records statistics and then hands a result code and a config to the
 * callback.
 */
package com.didi.mait.sdk.installer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.mait.sdk.app.InstallRequest;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.ResultCallback2;
import com.didi.mait.sdk.stats.AssetStats;
import com.didi.mait.sdk.stats.InstallReporter;
import com.didi.mait.sdk.stats.ModuleStats;
import com.didi.mait.sdk.utils.AssetUtils;
import com.didi.mait.sdk.utils.BundleUtils;
import com.didi.mait.sdk.utils.Logger2;
import com.didi.mait.sdk.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalInstaller extends Installer {

    private static final String TAG = "LocalInstaller";

    /**
     * Has a single thread, so tasks it runs execute one after another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void start(final InstallRequest request,
                                          final ResultCallback2<BundleConfig> callback) {
        long startTime = System.currentTimeMillis();
        // step 0: get params
        final Context context = request.getContext();
        final String appId = request.getAppId();
        final String dstDir = request.getInstallDir();
        final String assetsDir = request.getAssetsDir();
        // Read before the hand-off, so the version comparison and the fallback result both use the
        // config present when start was called.
        final BundleConfig localConfig = BundleUtils.readConfig(dstDir);

        Logger2.info(TAG, "start, localConfig = " + localConfig);

        ThreadUtils.execute(executor, () -> installFromAssets(context, assetsDir, appId, request, startTime, localConfig, callback, dstDir));
    }

    private static void installFromAssets(Context context, String assetsDir, String appId,
                                          InstallRequest request, long startTime, BundleConfig localConfig,
                                          ResultCallback2<BundleConfig> callback, String dstDir) {

        // step 1: get assets config
        BundleConfig assetsConfig = BundleUtils.readAssetsConfig(context, assetsDir);

        Logger2.info(TAG, "start, assetsConfig = " + assetsConfig);

        // A null appId also lands here, and the callback then receives the existing local config,
        // which is null when nothing is installed yet.
        if (assetsConfig == null || appId == null || !appId.equals(assetsConfig.appId)) {
            Logger2.info(TAG, "start, assets bundle is not exist, or appId is invalid");
            finishInstall(request, startTime, InstallErrorCode.ASSETS_BUNDLE_NOT_EXIST, localConfig, callback);
            return;
        }
        // step 2: compare version, if assets bundle has no new version, stop install
        if (localConfig != null && !isNewerVersion(assetsConfig.version, localConfig.version)) {
            Logger2.info(TAG, "start, has no new version...");
            finishInstall(request, startTime, InstallErrorCode.ASSETS_BUNDLE_HAS_NO_NEW_VERSION, localConfig, callback);
            return;
        }

        Logger2.info(TAG, "start, has a new version!");
        // step 3: fetch assets bundle files to a temp directory, then install it to the specified directory
        String tmpDir = BundleUtils.getBundleDir(context, appId, "normal");
        BundleConfig newConfig = null;
        boolean ret = fetchBundleFiles(context, assetsDir, tmpDir);
        if (ret) {
            newConfig = install(tmpDir, dstDir);
        }

        // step 4: report the install result
        int resultCode = InstallErrorCode.ASSETS_BUNDLE_UNZIP_FAILED;
        // A failed asset copy and a failed install both report ASSETS_BUNDLE_UNZIP_FAILED, and on
        // failure the callback still receives localConfig instead of null.
        if (newConfig != null) resultCode = InstallErrorCode.SUCCESS;
        AssetStats.trackAssetsInstall(request.getAppId(), request.getAppVersion(), resultCode == InstallErrorCode.SUCCESS, resultCode, System.currentTimeMillis() - startTime);
        finishInstall(request, startTime, resultCode, newConfig != null ? newConfig : localConfig, callback);
    }

    private static boolean isNewerVersion(String newVersion, String localVersion) {
        return BundleUtils.compareVersion(newVersion, localVersion) > 0;
    }

    /**
     * Returns false for an empty source or destination path without touching assets; otherwise
     * returns the result of copying the asset folder's entries.
     */
    public static boolean fetchBundleFiles(Context context, String srcDir, String dstDir) {
        Logger2.info(TAG, "fetchBundleFiles, srcDir = " + srcDir + ", dstDir = " + dstDir);

        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(dstDir)) {
            return false;
        }

        // fetch resources from assets
        boolean ret = copyAssetFiles(context, srcDir, dstDir);
        Logger2.info(TAG, "fetchBundleFiles, ret: " + ret);

        return ret;
    }

    /**
     * Returns true when the folder lists any entry and every individual copy succeeds.
     */
    private static boolean copyAssetFiles(Context context, String srcPath, String dstPath) {
        // check for folders containing files
        String filePaths[] = listAssetFiles(context, srcPath);
        if (filePaths != null && filePaths.length > 0) {
            for (String subFilePath : filePaths) {
                // Each entry is copied by its path under srcPath, and the first failed copy ends
                // the loop, leaving earlier copies in place.
                if (!AssetUtils.copyAsset(context, srcPath + "/" + subFilePath, dstPath)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when listing throws, which copyAssetFiles treats the same as an empty folder.
     */
    private static String[] listAssetFiles(Context context, String path) {
        AssetManager assets = context.getAssets();
        String assetFiles[] = null;
        try {
            assetFiles = assets.list(path);
        } catch (Exception e) {
            Logger2.exception(TAG, "getAssetsFiles, Failed to get asset file list.", e);
        }
        return assetFiles;
    }

    /**
     * Statistics are sent before isMandatory is cleared, so reports see the config's original
     * value while the callback sees 0.
     */
    private static void finishInstall(InstallRequest request, long startTime, int resultCode,
                                      BundleConfig newConfig, ResultCallback2<BundleConfig> callback) {
        // Tracking statistics
        ModuleStats.trackBundleInstall(request.getAppId(), request.getAppVersion(), request.getConfig(), newConfig, resultCode, request.getSource(), request.getEnv());
        InstallReporter.report(request.getAppId(), request.getAssetsDir(), request.isDebug(), request.getConfig(), newConfig, resultCode, System.currentTimeMillis() - startTime);

        // Only a value of 1 is reset, and the object is changed in place, so any other holder of
        // it also sees 0.
        if (newConfig != null && newConfig.isMandatory == 1) newConfig.isMandatory = 0;
        if (callback != null) callback.onResult(resultCode, newConfig);
    }
}
