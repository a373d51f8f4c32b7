// Stand-in for the common-interface library's "permission denied" dialog: says what the missing
// permission is for (in the texts the app gives PermissionHelper) and offers the settings page.
package com.didi.commoninterfacelib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class PermissionDialog {
    /** Shows the dialog; its cancel button runs onCancel (which may be null). */
    public static AlertDialog show(final Activity activity, String permission, final View.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PermissionDescriptionProvider texts = PermissionHelper.getInstance().getDescriptionProvider();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限未开启")
                .setMessage(texts != null ? texts.getDescription(permission) : permission)
                .setCancelable(false)
                .setNegativeButton(texts != null ? texts.getCancelText() : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (onCancel != null) {
                            onCancel.onClick(null);
                        }
                    }
                })
                .setPositiveButton(texts != null ? texts.getConfirmText() : "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
