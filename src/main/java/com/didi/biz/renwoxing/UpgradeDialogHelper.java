package com.didi.biz.renwoxing;

import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;

import org.simple.eventbus.EventBus;

/**
 * The car upgrade offer of an order form: the remind's message with its redirect text as the
 * confirm button; confirming asks the form to select the offered car types (comma-separated ids).
 */
public class UpgradeDialogHelper {

    public static final String ACTION_DO_CAR_TYPE_UPGRADE = "ACTION_MESSAGE_DO_CAR_TYPE_UPGRADE";

    public static CommonDialog show(String message, String redirect, String cancel, final String upgradeCarTypes) {
        return DialogHelper.showDialog(null, null, message, redirect, cancel, true, new CommonDialog.ClickListener() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(upgradeCarTypes == null ? "" : upgradeCarTypes, ACTION_DO_CAR_TYPE_UPGRADE);
            }
        });
    }

    public static CommonDialog showUpgradeDialog(String message, String redirect, String cancel, String upgradeCarTypes) {
        return show(message, redirect, cancel, upgradeCarTypes);
    }
}
