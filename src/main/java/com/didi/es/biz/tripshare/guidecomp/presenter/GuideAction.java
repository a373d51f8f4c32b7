/*
 * Presenter base for guide views: each subclass supplies perform(), which the view calls when its
 * button is clicked.
 */
package com.didi.es.biz.tripshare.guidecomp.presenter;

import android.content.Context;

import com.didi.es.fw.mvp.BasePresenter2;

/**
 * Description : 开启自动分享引导view的presenter
 *
 */

public abstract class GuideAction extends BasePresenter2 {

    public GuideAction(Context context) {
        super(context);
    }

    public abstract void perform();
}
