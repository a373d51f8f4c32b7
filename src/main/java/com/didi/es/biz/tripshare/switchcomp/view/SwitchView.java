/*
 * A horizontal row with a title that takes the spare width and a switch on the right. setOpen
 * raises the binding flag while it changes the switch, so only the user's own toggles reach the
 * presenter. No toggle is passed on before setPresenter has been called.
 */
package com.didi.es.biz.tripshare.switchcomp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.didi.es.biz.tripshare.switchcomp.presenter.SwitchPresenter;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.psngr.R;

/**
 * 开关行: 标题和开关; 用户拨动开关时交给 presenter, 代码设置的状态不回调
 */
public class SwitchView extends LinearLayout implements MvpView<SwitchPresenter> {

    private final Switch switchButton;
    private SwitchPresenter presenter;
    /**
     * This is true only inside setOpen; the check-change listener reads it to drop changes made in
     * code.
     */
    private boolean binding;

    public SwitchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(14);
        title.setText(R.string.auto_share_trip_title);
        // A width of 0 with weight 1 lets the title fill whatever width the switch leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchButton = new Switch(context);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!binding && presenter != null) presenter.onSwitchChanged(isChecked);
            }
        });
        addView(switchButton);
    }

    public void setOpen(boolean open) {
        // setChecked calls the change listener synchronously when the state flips, so the flag has
        // to be set around the call.
        binding = true;
        switchButton.setChecked(open);
        binding = false;
    }

    @Override
    public void setPresenter(SwitchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
