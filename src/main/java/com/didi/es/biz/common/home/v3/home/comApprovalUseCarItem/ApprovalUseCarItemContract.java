/*
 * Defines the view and presenter roles for the approval card: the presenter receives card data and
 * click events, and the view renders a card and can show or hide itself.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

//申请用车
public interface ApprovalUseCarItemContract {
    interface View2 extends IView<Presenter> {

        void setVisibility(boolean visible);

        void bindModel(HomeCard card);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext context;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * The concrete presenter calls this last when binding, to report the card's height to
         * SkinBackState.
         */
        public abstract void bindView();

        public abstract void onItemClick();
    }
}
