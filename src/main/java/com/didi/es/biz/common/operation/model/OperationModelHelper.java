/*
 * Gives order pages a listener-free way to show and close promotion pop-ups, each a thin call into
 * OperateDialogHelper.
 */
package com.didi.es.biz.common.operation.model;

import androidx.fragment.app.FragmentActivity;

/** The order pages' promotion pop-ups by promotion position key (es_app_callCar_progress_popup, ...). */
public final class OperationModelHelper {

    private OperationModelHelper() {
    }

    public static void showPromotionDialog(FragmentActivity activity, String key, String source,
                                           EPromotionListModel.EPromotionData data) {
        // With no listener, a tap on the picture reports the click and opens its link.
        OperateDialogHelper.show(activity, key, source, data, null);
    }

    public static void dismissOperation(String key) {
        OperateDialogHelper.dismiss(key);
    }
}
