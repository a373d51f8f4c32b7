/*
 * Declares the view and presenter pair for the skin-background card. The view takes a HomeCard to
 * apply, and the presenter adds nothing beyond the base constructor.
 */
package com.didi.es.biz.common.home.v3.home.comSkinBack;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface SkinBackContract {
    interface View2 extends IView<Presenter> {
        void setSkinBackImage(HomeCard cardModel);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext component;

        public Presenter(ComponentContext compponent) {
            super(compponent);
        }
    }
}
