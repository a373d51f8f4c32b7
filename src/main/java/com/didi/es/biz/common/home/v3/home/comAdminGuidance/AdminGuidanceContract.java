/*
 * Defines the two sides of the guidance card: a view that binds a HomeCard, and a presenter base
 * that is built from the component context and must implement refresh.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface AdminGuidanceContract {
    interface AdminGuidanceViewApi extends IView<AdminGuidanceBasePresenter> {
        void bindData(HomeCard data);
    }

    abstract class AdminGuidanceBasePresenter extends IPresenter<AdminGuidanceViewApi> {
        protected ComponentContext context;
        public AdminGuidanceBasePresenter(ComponentContext paramContext) {
            super(paramContext);
        }

        public abstract void refresh();
    }
}
