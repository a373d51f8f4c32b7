/*
 * Declares the view and presenter pair for the public-notice card. The view renders a HomeCard,
 * and the presenter exposes refresh and the link schema that the view reads when tapped.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface PublicNoticeContract {
    interface View2 extends IView<Presenter> {
        void showNotice(HomeCard cardModel);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext component;

        public Presenter(ComponentContext compponent) {
            super(compponent);
        }

        public abstract void refresh();

        public abstract String getSchema();
    }
}
