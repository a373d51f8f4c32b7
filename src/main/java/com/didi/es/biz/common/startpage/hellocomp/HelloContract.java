/*
 * Declares the contract for the start-page greeting: the view shows text in a color, animates, and
 * reports the color it last applied, while the presenter decides what greeting to show.
 */
package com.didi.es.biz.common.startpage.hellocomp;

import android.content.Context;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpView;

public interface HelloContract<V extends MvpView, P> {

    public interface HelloContractView extends MvpView {
        void setHelloText(String hello, int textColor);

        void playAnimation();

        int getSpecialTextColor();
    }

    public abstract class HelloBasePresenter extends BasePresenter2<HelloContractView> {
        public HelloBasePresenter(Context context) {
            super(context);
        }

        public abstract void showHelloText();
    }
}
