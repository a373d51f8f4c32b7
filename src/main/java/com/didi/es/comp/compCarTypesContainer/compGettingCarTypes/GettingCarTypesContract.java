/*
 * Defines the view and presenter pair for the getting-car-types panel. The view only switches
 * between loading, result text, a retry button and a retry message. The abstract Presenter keeps
 * the ComponentContext for subclasses and declares the steps that the container view and the retry
 * click drive.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface GettingCarTypesContract {

    interface View2 extends IView<Presenter> {
        void showLoading();
        void showResult(String tip);
        void showRetryButton();
        void showRetryMessage(String message);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext context;

        public Presenter(ComponentContext context) {
            super(context);
            this.context = context;
        }

        public abstract void showLoading();
        public abstract void startGetting();
        public abstract void requestCarTypes();
        public abstract void showCarTypesItem();
        public abstract void showResult(String tip);
        public abstract void showRetryMessage(String message);
    }
}
