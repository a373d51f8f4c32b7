/*
 * Unpacks a staged bundle directory into an install directory and checks the result. install reads
 * the staged config, unzips each non-lazy module into destDir/moduleName/version through
 * unzipBundle, and copies config.json across only when every path stays inside its base and
 * BundleUtils.checkModules accepts the modules. install and unzipBundle are both static
 * synchronized on Installer, so calls from LocalInstaller and ModuleInstallTask run one at a time.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.BundleUtils;
import com.didi.mait.sdk.utils.FileUtils;
import com.didi.mait.sdk.utils.Logger2;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;

public class Installer {

    private static final String TAG = "Installer";

    /**
     * Returns the new config on success and null otherwise; fromDir is passed to FileUtils.delete
     * on every path, so a failed install must be restaged.
     */
    static synchronized BundleConfig install(String fromDir, String destDir) {
        BundleConfig remoteConfig = null;
        Logger2.info(TAG, "install, srcDir: " + fromDir + ", dstDir: " + destDir);
        // Parse bundle config
        remoteConfig = BundleUtils.readConfig(fromDir);
        if (remoteConfig != null) {
            // All modules belonging to remote config are installed in destDir
            boolean pathsValid = true;
            for (BundleConfig.Module item : remoteConfig.modules) {
                // Modules with lazy_download 1 get no zip lookup and no unzip here.
                if (item.lazy_download == 1) continue;
                String zipPath = fromDir + "/" + item.moduleName + ".zip";
                String moduleDir = destDir + "/" + item.moduleName + "/" + item.version;
                if (!isWithinDir(fromDir, zipPath) || !isWithinDir(destDir, moduleDir)) {
                    Logger2.info(TAG, "install, invalid module path: " + item.moduleName);
                    pathsValid = false;
                    break;
                }
                unzipBundle(zipPath, moduleDir);
            }
            // Check all modules meet requirements
            if (pathsValid && BundleUtils.checkModules(remoteConfig, destDir)) {
                FileUtils.copyFile(fromDir + "/config.json", destDir + "/config.json");
                Logger2.info(TAG, "install, success!");
            } else {
                remoteConfig = null;
            }
        }
        FileUtils.delete(fromDir);
        return remoteConfig;
    }

    /**
     * Canonicalizes both paths and requires the target to start with the base plus a separator.
     * Example: base /data/b with path /data/b/../c/m.zip resolves to /data/c/m.zip and fails; the
     * added separator also keeps /data/bc from passing as inside /data/b.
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

    static synchronized boolean unzipBundle(String from, String dest) {
        if (new File(from).exists()) {
            // Clearing dest first keeps files from an earlier extraction out of the new module
            // directory.
            FileUtils.delete(dest);
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(from);
                zipFile.extractAll(dest);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            try {
                // Generate an unzip flag file after the unzip package is successful
                new File(dest, ".SUCCESS").createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // The zip is removed once extraction succeeds, whether or not the marker could be
                // written; after a failed extraction it stays.
                FileUtils.delete(from);
            }
            return true;
        }
        return false;
    }
}
