/*
 * Pairs a presenter with a view for the category entrance. The presenter must supply applySkin.
 * The view accepts both the home card and the separately fetched perceive model, so the two can
 * arrive in either order.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveModel;

public interface CategoryEntranceContract {
    abstract class CategoryEntrancePresenter extends IPresenter<CategoryEntranceUi> {
        protected ComponentContext context;

        public CategoryEntrancePresenter(ComponentContext context) {
            super(context);
        }
        public abstract void applySkin();
    }
    interface CategoryEntranceUi extends IView<CategoryEntrancePresenter> {
        /**
         * Receives the card that the presenter has already type-checked.
         */
        void bindModel(HomeCard model);

        /**
         * Called only after the perceive request succeeds and a card is already bound.
         */
        void bindPerceiveModel(EPerceiveModel perceiveModel);
    }
}
