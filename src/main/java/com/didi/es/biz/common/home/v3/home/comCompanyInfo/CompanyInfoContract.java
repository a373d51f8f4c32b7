/*
 * Defines the view and presenter pair for the company info card. The view binds a home card, and
 * each presenter must implement applySkin, which CompanyInfoPresenter runs after every bind.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface CompanyInfoContract {

    interface View2 extends IView<Presenter> {
        void bindModel(HomeCard data);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * 换肤
         */
        public abstract void applySkin();
    }
}
