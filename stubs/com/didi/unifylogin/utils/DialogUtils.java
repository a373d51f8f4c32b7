// Stand-in for com.didi.unifylogin.utils.DialogUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the login pages.
 */
public class DialogUtils {

    public static List<String> buildRoleItems(List<GateKeeperResponse.Role> roles) {
        List<String> items = new ArrayList<>();
        if (roles != null) {
            for (GateKeeperResponse.Role role : roles) {
                items.add(role.text);
            }
        }
        return items;
    }

    /**
     * A list of identities to log in as; a tap on one tells itemListener its position, cancelling
     * tells cancelListener.
     */
    public static void showRoleDialog(Activity activity, List<String> items,
                                      final AdapterView.OnItemClickListener itemListener,
                                      final View.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_unify_role_dialog_title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        itemListener.onItemClick(null, null, which, which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
