package com.didi.es.fw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog built by its subclass: the content view is created on the first show, and each show
 * binds the given data to it. Clicks of the views the subclass registers come to onClick.
 */
public abstract class BaseDialog implements View.OnClickListener {
    protected Context context;
    private final Dialog dialog;
    private View contentView;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract View onCreateView();

    protected abstract void onBindData(Object params);

    public Dialog getDialog() {
        return dialog;
    }

    public void show(Object params) {
        if (contentView == null) {
            contentView = onCreateView();
            dialog.setContentView(contentView);
        }
        onBindData(params);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
