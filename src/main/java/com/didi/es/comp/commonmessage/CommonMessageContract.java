/*
 * Declares the view and presenter pair for the common message banner. The view can render a
 * message model or switch its visibility, and the presenter base keeps its ComponentContext in a
 * protected field for subclasses.
 */
package com.didi.es.comp.commonmessage;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.ECommonMessageModel;

public interface CommonMessageContract {

    interface CommonMessageView extends IView<CommonMessagePresenter> {
        void showMessage(ECommonMessageModel message);

        void show();

        void hide();
    }

    abstract class CommonMessagePresenter extends IPresenter<CommonMessageView> {

        protected ComponentContext context;

        public CommonMessagePresenter(ComponentContext context) {
            super(context);
            this.context = context;
        }
    }
}
