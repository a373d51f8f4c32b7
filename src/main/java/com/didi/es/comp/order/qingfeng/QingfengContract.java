/*
 * Defines the Qingfeng card's view and presenter pair. The view takes a block model and can show
 * or hide itself, and the presenter adds one action that opens a rule web page.
 */
package com.didi.es.comp.order.qingfeng;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.QingfengBlockModel;

public interface QingfengContract {
    interface QingfengView extends IView<QingfengPresenter> {
        void bindBlock(QingfengBlockModel model);
        void show();
        void hide();
    }

    abstract class QingfengPresenter extends IPresenter<QingfengView> {
        public QingfengPresenter(ComponentContext context) {
            super(context);
        }

        /**
         * Implementations decide which page to open and under which order state.
         */
        public abstract void openRuleWeb();
    }
}
