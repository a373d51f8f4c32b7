/*
 * Describes one downloadable module and builds it from a JSON entry. parse reads the version,
 * code, url and launch type, requires the version to be a decimal long, then derives the final and
 * temporary file paths under the app's private "ModuleManager" directory, rejecting paths that
 * resolve outside it. copy and clone produce field-by-field copies that share the same File
 * objects, while equality and hashing use only code, version and hostKey.
 */
package com.didi.dynamic.manager;

import android.content.Context;

import com.didi.dynamic.manager.utils.ModuleUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleInfo2 implements Cloneable {

    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = -1;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_UPDATING = 1;
    public static final int STATUS_ERROR = 2;

    private static final String MODULE_TAG = "Module";

    public String code;
    public String version;
    public String url;
    public int launchType;
    boolean available;
    public File apkFile;
    public File tempFile;
    public String hostKey;
    /**
     * Stays -1 unless set; parse writes 0 when the JSON omits "package_type".
     */
    public int packageType = -1;
    public long versionCode;
    public boolean ready;
    public String ext;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    ModuleInfo2() {
    }

    /**
     * Returns null when the version is not numeric or a derived path leaves its directory, but
     * throws JSONException when a required key is missing.
     */
    static ModuleInfo2 parse(Context context, JSONObject obj) throws JSONException {
        int packageType = obj.optInt("package_type", 0);
        ModuleInfo2 moduleInfo = new ModuleInfo2();
        moduleInfo.packageType = packageType;
        moduleInfo.version = obj.getString("module_version");
        try {
            // For example "12" gives versionCode 12, while "1.2" ends parsing with null.
            long versionCode = Long.parseLong(moduleInfo.version);
            moduleInfo.versionCode = versionCode;
        } catch (NumberFormatException e) {
            return null;
        }
        moduleInfo.code = obj.getString("module_code");
        moduleInfo.url = obj.getString("url");
        moduleInfo.launchType = obj.getInt("launch_type");
        moduleInfo.ext = obj.optString("ext", "");

        File pluginDir = context.getDir("ModuleManager", Context.MODE_PRIVATE);
        File tempZipDir = new File(pluginDir, "temp");
        File plugins = new File(pluginDir, "zip");
        String ext;
        // Type 0 gives an .apk file and every other value a .zip file.
        if (packageType == 0) {
            ext = ".apk";
        } else {
            ext = ".zip";
        }
        // For example code "pay", version "12" and type 0 give pay_12.apk in pluginDir and in its
        // temp subfolder.
        moduleInfo.apkFile = new File(pluginDir, moduleInfo.code + "_" + moduleInfo.version + ext);
        moduleInfo.tempFile = new File(tempZipDir, moduleInfo.code + "_" + moduleInfo.version + ext);
        if (!isWithin(pluginDir, moduleInfo.apkFile) || !isWithin(tempZipDir, moduleInfo.tempFile)) {
            return null;
        }
        moduleInfo.hostKey = ModuleUtils.getHostKey(context);
        moduleInfo.ready = true;
        return moduleInfo;
    }

    private static boolean isWithin(File dir, File file) {
        try {
            // The trailing separator stops a sibling directory whose name merely starts with the
            // same text from passing the prefix test, and an I/O failure counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public ModuleInfo2 copy() {
        ModuleInfo2 i = new ModuleInfo2();
        i.code = code;
        i.version = version;
        i.url = url;
        i.launchType = launchType;
        i.available = available;
        i.apkFile = apkFile;
        i.tempFile = tempFile;
        i.hostKey = hostKey;
        i.packageType = packageType;
        i.versionCode = versionCode;
        i.ready = ready;
        i.ext = ext;
        return i;
    }

    public boolean getAvailable() {
        return available;
    }

    public boolean isAvailable() {
        return getAvailable();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ModuleInfo2)) {
            return false;
        }

        ModuleInfo2 i = (ModuleInfo2) o;

        // Only these three fields count, so entries differing in url, files or readiness compare
        // equal; hashCode mixes the same three to stay consistent.
        return this.code.equals(i.code)
                && this.version.equals(i.version)
                && this.hostKey.equals(i.hostKey);
    }

    @Override
    public int hashCode() {
        int c = code.hashCode();
        int v = version.hashCode();
        int p = hostKey.hashCode();

        return ((31 + c) * 31 + v) * 31 + p;
    }

    @Override
    public String toString() {
        return "Module[ " + code + " : " + version + " : " + hostKey + " ]";
    }

}
