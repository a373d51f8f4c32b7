/*
 * Pairs the approval card view, which binds a home card and tears down its row components, with a
 * presenter that re-measures the card and describes itself.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface ApprovalUseCarContract {


    interface View2 extends IView<Presenter> {
        void clearComponents();

        /**
         * 绑定数据
         */
        void bindModel(HomeCard model);


    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext context;

        public Presenter(com.didi.component.core.ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * Implementations re-measure the card height after the data has been bound.
         */
        public abstract void updateCardView();

        public abstract String describe();
        
    }

}
