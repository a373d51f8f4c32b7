/*
 * Reads this app's installed package path and its first signing signature, and hands a downloaded
 * package file to the system installer.
 */
package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.didi.es.psngr.esbase.FileProviderConfig;

import java.io.File;

/**
 * 安装包: 本机安装包的路径和签名, 安装下载的新包
 */
public final class ApkUtil {

    private ApkUtil() {
    }

    /** 本应用安装包的路径 */
    public static String getApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /** 本应用第一个签名的字符形式; 取不到时为空串 */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // A null context, a failed package lookup or an empty signature list all give ""
            // rather than an exception; toCharsString yields the signature's bytes as hex
            // characters.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 打开系统安装页安装这个文件 */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        // A missing file returns quietly and no installer page opens.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI passed to another app throws, so the file goes out as a
            // content URI of the app's FileProvider with a read grant for the installer; the
            // authority must match the provider declared for the app.
            uri = FileProvider.getUriForFile(context, FileProviderConfig.FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
