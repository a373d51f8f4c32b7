/*
 * Declares the skip-button contract: an abstract presenter that runs a countdown, reacts to clicks
 * and formats text, and a view that can render that text or remove itself.
 */
package com.didi.es.biz.common.startpage.skipcomp;

import android.content.Context;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpView;

public interface SkipContract<V extends MvpView, AbsSkipPresenter> {
    abstract class Presenter extends BasePresenter2<View> {
        public Presenter(Context context) {
            super(context);
        }

        public abstract void onClickEvent();

        public abstract void startCountdown();

        public abstract void stopCountdown();

        public abstract void showText(String skipText); // 3 跳过
    }

    interface View extends MvpView<Presenter> {
        void showSkipText(int remainingMillis, String skipText);

        void hide();
    }
}
