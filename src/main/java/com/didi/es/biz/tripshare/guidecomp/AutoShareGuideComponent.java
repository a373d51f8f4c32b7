/*
 * Pairs an AutoShareGuideAction presenter with an AutoShareView. After the base constructor runs,
 * the constructor appends the base class's view to the given parent with default layout params.
 */
package com.didi.es.biz.tripshare.guidecomp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.biz.tripshare.guidecomp.presenter.AutoShareGuideAction;
import com.didi.es.biz.tripshare.guidecomp.view.AutoShareView;
import com.didi.es.fw.mvp.MvpDelegate;

public class AutoShareGuideComponent extends MvpDelegate {

    @Override
    protected AutoShareGuideAction createPresenter(Context context) {
                return new AutoShareGuideAction(context);
    }

    @Override
    protected AutoShareView createView(Context context, ViewGroup parent) {
                return new AutoShareView(context);
    }

    public AutoShareGuideComponent(Context activity,ViewGroup view) {
        super(activity,view);
            view.addView(((View) this.view));
    }
}
