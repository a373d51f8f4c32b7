/*
 * Clickable operation entry: it inflates a row with a text label, shows or hides it on the
 * presenter's command, and remembers the enable flag from the latest estimate. A click, unless it
 * is rejected as a fast double click, sends that remembered flag back to the presenter's
 * setBudgetEnabled, which decides what to open.
 */
package com.didi.es.v6.confirm.comp.reimbursement;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * 报销入口View
 * 点击入口后交由presenter处理
 */
public class ReimbursementEntryView implements ReimbursementContract.ReimbursementView2 {
    protected View rootView;
    protected TextView textView;
    private ReimbursementContract.ReimbursementPresenter presenter;
    protected ComponentContext componentContext;
    /**
     * Defaults to false, so a click before any estimate sends false to the presenter.
     */
    private boolean enabled;

    @Override
    public void setPresenter(ReimbursementContract.ReimbursementPresenter presenter) {
        this.attachPresenter(presenter);
    }

    public ReimbursementEntryView(ComponentContext componentContext) {
        this.componentContext = componentContext;
        // Inflated with no parent; componentContext and its context must be non-null here, since
        // the constructor does not check them.
        this.rootView = LayoutInflater.from(componentContext.context).inflate(R.layout.comp_operation_layout, null);
        this.textView = (TextView) this.rootView.findViewById(R.id.reimbursement_txt);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so a single intent does not open the target twice.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                presenter.setBudgetEnabled(enabled);
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void attachPresenter(ReimbursementContract.ReimbursementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDisplayText(String text) {
        // Null or empty text is shown as an empty string, and the colour is reset to dark gray on
        // every update.
        this.textView.setText(TextUtils.isEmpty(text) ? "" : text);
        this.textView.setTextColor(ResourceUtil.getColor(R.color.text_color_dark_gray));
    }

    @Override
    public void setBudgetEnabled(boolean enabled) {
        // Only stored; its effect comes on the next click.
        this.enabled = enabled;
    }

    @Override
    public void setViewVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

}
