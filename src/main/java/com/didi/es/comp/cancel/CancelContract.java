/*
 * Declares the cancel card's view operations and a base presenter bound to that view type; the
 * presenter keeps its ComponentContext as host so subclasses can reach the hosting context.
 */
package com.didi.es.comp.cancel;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface CancelContract {

    interface CancelView extends IView<CancelPresenter> {
        void showOrderInfo(EOrderInfoModel model);

        void show();

        void hide();
    }

    abstract class CancelPresenter extends IPresenter<CancelView> {

        protected ComponentContext host;

        public CancelPresenter(ComponentContext context) {
            super(context);
            host = context;
        }
    }
}
