/*
 * Declares the contract for the start page's jump-to-detail control: the presenter decides whether
 * the view is styled or hidden and handles its tap, and the view is typed to receive that
 * presenter.
 */
package com.didi.es.biz.common.startpage.jumptodetailpagecomp;

import android.content.Context;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpView;

public interface JumpToDetailContract<V extends MvpView, AbsJumpToDetailPresenter> {

    /**
     * Unlike the other start-page view contracts, this view's setPresenter takes the concrete
     * presenter type, so the view can call back on a tap.
     */
    public interface JumpToDetailContractView extends MvpView<JumpToDetailBasePresenter> {
        void applyStyle();

        void hide();
    }

    public abstract class JumpToDetailBasePresenter extends BasePresenter2<JumpToDetailContractView> {
        public JumpToDetailBasePresenter(Context context) {
            super(context);
        }

        public abstract void updateView();

        public abstract void onClickJumpEvent();
    }
}
