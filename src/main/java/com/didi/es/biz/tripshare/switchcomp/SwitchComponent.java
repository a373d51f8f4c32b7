/*
 * Builds the auto-share switch panel from the MVP delegate's view and presenter. It adds that view
 * to the given container at full width, with 10 dp margins on the left, top and right.
 */
package com.didi.es.biz.tripshare.switchcomp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.biz.tripshare.switchcomp.presenter.SwitchPresenter;
import com.didi.es.biz.tripshare.switchcomp.view.SwitchView;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * 自动分享行程的开关面板: SwitchView 配 SwitchPresenter
 */
public class SwitchComponent extends MvpDelegate<SwitchView, SwitchPresenter> {

    public SwitchComponent(Context context, ViewGroup container) {
        super(context, container);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 0, so the panel sits right on whatever follows it. DensityUtils
        // turns each 10 dp into pixels for the screen's density.
        lp.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), 0);
        container.addView(view.getView(), lp);
    }

    @Override
    protected SwitchPresenter createPresenter(Context context) {
        return new SwitchPresenter(context);
    }

    @Override
    protected SwitchView createView(Context context, ViewGroup container) {
        return new SwitchView(context);
    }
}
