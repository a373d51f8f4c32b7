package com.didi.biz.order.error;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

/**
 * An order the server refused for a reason the page has no own answer to: the server's message is
 * shown, or the plain failure notice.
 */
public class OrderErrorHandler {

    public static void handle(Activity activity, BaseResult result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = result == null ? null : result.getErrmsg();
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.http_errmsg_network_err);
        }
        DialogHelper.showAlert(ResourceUtils.getString(R.string.make_order_err_title), message, null,
                ResourceUtils.getString(R.string.dialog_btn_i_know), false, null);
    }
}
