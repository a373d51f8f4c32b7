/*
 * Shared base for the order-service views. It keeps the component context, shows error dialogs,
 * and owns one blocking dialog that showDialog opens and dismissDialog closes. checkTimeout and
 * showTip do nothing here, so subclasses override only what they need.
 */
package com.didi.es.comp.orderservice.view;

import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public abstract class BaseOrderServiceView implements OrderServiceView {
    protected ComponentContext component;
    /**
     * Holds only the dialog from the latest showDialog call, and dismissDialog can close just that
     * one.
     */
    private AppDialog dialog;


    public BaseOrderServiceView(ComponentContext context) {
        this.component = context;
    }

    @Override
    public void showError(String msg) {
        // A null or empty message falls back to the no-network text.
        String errorMessage = TextUtils.isEmpty(msg) ? ResourceUtil.getString(R.string.no_network_tip) : msg;

        DialogHelper.showSimpleDialog(errorMessage, ResourceUtil.getString(R.string.dialog_btn_i_know), false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                    }
                });
    }

    @Override
    public void showDialog(String tip) {

        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(component.context);
        String tipMsg = TextUtils.isEmpty(tip) ? "" : tip;

        builder.setMessage(tipMsg);
        // Neither back nor an outside tap closes this dialog, so it stays open until dismissDialog
        // runs.
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void checkTimeout(boolean isPrepayOnline) {
    }

    @Override
    public void showTip(String tip) {

    }
}
