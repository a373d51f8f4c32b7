/*
 * Shows one line of preference text in an inflated layout and passes taps anywhere on that layout
 * to the bound PreferenceBasePresenter. The presenter fills the text through setData. It must be
 * attached through setPresenter before the first tap, because the click listener calls it
 * directly.
 */
package com.didi.es.comp.preferencesetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.es.comp.preferencesetting.option.PreferenceBasePresenter;
import com.didi.es.psngr.R;

public class PreferenceSettingView extends FrameLayout implements PreferenceSettingViewContract<PreferenceBasePresenter> {

    private TextView contentText;
    private View container;
    private PreferenceBasePresenter presenter;

    public PreferenceSettingView(Context context) {
        super(context);
        initView();
    }

    public PreferenceSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so the click listener below covers the whole view.
        container = LayoutInflater.from(getContext()).inflate(R.layout.comp_preference_setting_view, this);

        contentText = container.findViewById(R.id.first_form_prefer_tv_content);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSettingClick();
            }
        });
    }

    @Override
    public void setData(String title) {
        contentText.setText(title);
    }

    @Override
    public void setPresenter(PreferenceBasePresenter p) {
        presenter = p;
    }

    @Override
    public View getView() {
        return this;
    }
}
