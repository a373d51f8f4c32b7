/*
 * Loads the diffjni native library at class load and declares its native APK-patching method.
 */
package com.didi.es.lib;

public class DiffBiz {

    static {
        try {
            System.loadLibrary("diffjni");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native String applyPatchToOldApk(String oldApkPath, String patchPath, String newApkPath);
}
