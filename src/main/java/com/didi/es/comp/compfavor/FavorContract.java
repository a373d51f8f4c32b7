/*
 * Pairs a favor presenter, which keeps its ComponentContext in a protected field for subclasses,
 * with a view that must accept a FavorModel through setData.
 */
package com.didi.es.comp.compfavor;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compfavor.model.FavorModel;

public interface FavorContract {
    abstract class Presenter extends IPresenter<FavorView> {
        protected ComponentContext component;

        public Presenter(ComponentContext contextProxy) {
            super(contextProxy);
            this.component = contextProxy;
        }
    }

    interface FavorView extends IView<FavorContract.Presenter> {
        void setData(FavorModel model);
    }
}
