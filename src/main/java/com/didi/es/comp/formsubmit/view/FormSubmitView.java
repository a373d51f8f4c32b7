/*
 * Builds the submit area from a layout and forwards every button tap to the presenter's refresh.
 * The setters let the presenter change the button text, its enabled state and the line naming the
 * cars picked together.
 */
package com.didi.es.comp.formsubmit.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.es.comp.formsubmit.presenter.FormSubmitPresenter;
import com.didi.es.psngr.R;

/**
 * 表单提交按钮：点击后由 presenter 检查并提交订单
 */
public class FormSubmitView implements FormSubmitViewInterface {

    private final View root;
    private final Button submitBtn;
    private final TextView anyCarNames;
    private FormSubmitPresenter presenter;

    public FormSubmitView(Context context) {
        // Inflated with no parent, so layout params on the layout's root are not applied from the
        // XML.
        root = LayoutInflater.from(context).inflate(R.layout.comp_form_submit_layout, null);
        submitBtn = root.findViewById(R.id.form_submit_btn);
        anyCarNames = root.findViewById(R.id.form_submit_any_car_names);
        submitBtn.setOnClickListener(v -> {
            // Taps that arrive before setPresenter are ignored.
            if (presenter != null) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void setBtnText(String text) {
        submitBtn.setText(text);
    }

    @Override
    public void setAnyCarNamesText(String text) {
        anyCarNames.setText(text);
        // Null or empty text uses GONE, so the line takes no space; any other text shows it.
        anyCarNames.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSubmitBtnEnable(boolean enable) {
        submitBtn.setEnabled(enable);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setPresenter(FormSubmitPresenter presenter) {
        this.presenter = presenter;
    }
}
