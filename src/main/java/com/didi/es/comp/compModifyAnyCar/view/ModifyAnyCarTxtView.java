/*
 * A compact row for the modify-any-car component that opens the selector through its presenter and
 * manages a loading dialog and a one-time tip. The presenter toggles the row with setChecked. It
 * opens a dialog with setTipText before price requests and closes it with showDefault. One dialog
 * reference is kept at a time.
 */
package com.didi.es.comp.compModifyAnyCar.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarContract;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class   ModifyAnyCarTxtView extends RelativeLayout implements ModifyAnyCarContract.ModifyAnyCarView {

    private final RelativeLayout typeLayout;
    private final TextView titleView;
    private ModifyAnyCarContract.ModifyAnyCarPresenter presenter;
    /**
     * Holds only the most recent loading dialog; setTipText closes the previous one before
     * replacing it.
     */
    private AppDialog dialog;
    private final ComponentContext componentContext;

    public ModifyAnyCarTxtView(ComponentContext componentContext) {
        super(componentContext.context);

        this.componentContext = componentContext;

        // 1. 渲染界面
        LayoutInflater.from(componentContext.context).inflate(R.layout.component_modify_any_car, this);

        // 2. 获取界面控件
        typeLayout = (RelativeLayout) findViewById(R.id.modify_any_car_type);
        titleView = (TextView) findViewById(R.id.tv_title);

        // 3. 初始化界面功能
        typeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored, so one tap opens one popup. The presenter must
                // already be set through setPresenter before the first tap.
                if (!ClickUtil.isFastClick()) {
                    presenter.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyAnyCarContract.ModifyAnyCarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setChecked(Boolean isChecked) {
        if (isChecked) {
            setVisibility(VISIBLE);
            // The tip is posted 10 ms later so it runs after this visibility change is handled.
            // The FormStore flag limits it to one showing while that flag stays true.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!FormStore.getInstance().isTipShownForAnyCar()) {
                        DialogUtils.showTip(componentContext.getContext(), titleView, ResourceUtil.getString(R.string.modify_any_car_type_tips), 0, 2);
                        FormStore.getInstance().setTipShownForAnyCar(true);
                    }

                }
            }, 10);
        } else {
            setVisibility(GONE);
            // Hiding the row also removes any tip still anchored to the title.
            DialogUtils.dismissTip();
        }
    }

    @Override
    public void setTipText(String tipsText) {
        // The dialog is built on the tracked current activity. When there is none, nothing is
        // shown and the earlier dialog is kept.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (null != activity) {

            showDefault();
            DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
            // A null or empty text gives an empty message.
            builder.setMessage(TextUtils.isEmpty(tipsText) ? "" : tipsText);
            // The dialog cannot be cancelled by the back key or an outside touch, so it stays
            // until showDefault closes it.
            builder.setCancelable(false).setCanceledOnTouchOutside(false);
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void showDefault() {

        // Errors while dismissing are printed and swallowed. The field is cleared only when the
        // dialog was showing.
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
