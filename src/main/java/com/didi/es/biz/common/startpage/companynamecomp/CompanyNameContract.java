/*
 * Declares the contract for the start page's company-name text: the view shows a name in a given
 * color and can animate, and the presenter decides which name to show and passes the color
 * through.
 */
package com.didi.es.biz.common.startpage.companynamecomp;

import android.content.Context;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpView;

public interface CompanyNameContract {

    public interface CompanyNameContractView extends MvpView {
        void setCompanyName(String name, int bubbleColor);

        void playAnimation();
    }

    public abstract class CompanyNameBasePresenter extends BasePresenter2<CompanyNameContractView> {
        public CompanyNameBasePresenter(Context context) {
            super(context);
        }

        /**
         * The color is handed unchanged to every setCompanyName call the presenter makes.
         */
        public abstract void showCompanyName(int color);
    }
}
