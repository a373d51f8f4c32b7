package com.didi.es.comp.compARCardGuid;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ARCardGuidContract  {

    /**
     * Keeps the component context in component for subclasses to use.
     */
    abstract class ARCardPresenter extends IPresenter<ARCardView> {

        protected ComponentContext component;
        public ARCardPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }

    }


    /**
     * Operations the presenter drives: show a card view, toggle the guide and close.
     */
    interface  ARCardView extends IView<ARCardPresenter> {

        void showCard(View itemView);

        void setGuideVisible(boolean isVisible);

        void close();

    }
}
