package com.didi.biz.util;

import android.text.TextUtils;

import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

/**
 * 订单相关的提示框
 */
public class OrderDialogHelper {

    /**
     * Tells the user the order is closed: the order's banner when it has one, else the plain notice.
     */
    public static CommonDialog showOrderClosedDialog(EOrderInfoModel order, CommonDialog.DialogCallback callback) {
        String message = order == null ? null : order.getMsgBanner();
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.order_closed_detail);
        }
        return DialogHelper.showDialog(message, ResourceUtils.getString(R.string.confirm), false, callback);
    }
}
