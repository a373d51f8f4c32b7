/*
 * The read and write storage permissions are always checked and requested together through
 * EasyPermissions. onRequestPermissionsResult hands the system's answer to EasyPermissions with
 * the activity as receiver, and EasyPermissions calls that activity's grant and deny callbacks. A
 * grant sets storageGranted only when both permissions are held. A permanent denial opens the
 * system settings dialog.
 */
package com.didi.es.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.didi.es.psngr.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 下载安装包要用的存储权限: 检查, 申请, 结果处理; 被永久拒绝时引导去系统设置
 */
public class PermissionHelper {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Activity activity;
    private boolean storageGranted;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** 系统已授予, 或本次已从回调得知授予 */
    public boolean hasPermissions(Context context) {
        // Once it is set, the flag stays true for this helper's life; until then, the system is
        // asked on every call.
        return storageGranted || EasyPermissions.hasPermissions(context, STORAGE);
    }

    public void requestPermissions(Activity activity, int requestCode) {
        // The string is the rationale EasyPermissions shows before asking again; requestCode comes
        // back in the result callbacks.
        EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_perm_storage), requestCode, STORAGE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    public void onPermissionsGranted(Activity activity, int requestCode, List<String> perms) {
        handleGranted(activity, requestCode, perms);
    }

    public void handleGranted(Activity activity, int requestCode, List<String> perms) {
        // A partial grant, with only one of the two permissions, does not set the flag.
        if (EasyPermissions.hasPermissions(activity, STORAGE)) {
            onStoragePermissionGranted();
        }
    }

    public void onPermissionsDenied(Activity activity, int requestCode, List<String> perms, boolean rationaleShown) {
        handleDenied(activity, requestCode, perms, rationaleShown);
    }

    /** 用户选了不再询问时, 打开说明框引导去系统设置里开启 */
    public void handleDenied(Activity activity, int requestCode, List<String> perms, boolean rationaleShown) {
        // When a rationale was shown, the dialog is skipped. Otherwise it opens only if some
        // permission was denied with "don't ask again".
        if (!rationaleShown && EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    public void onStoragePermissionGranted() {
        storageGranted = true;
    }
}
