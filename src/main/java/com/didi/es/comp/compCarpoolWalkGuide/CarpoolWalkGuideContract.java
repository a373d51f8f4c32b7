/*
 * Pairs View2, which takes a tip string and can show or hide itself, with an abstract Presenter
 * typed to that view.
 */
package com.didi.es.comp.compCarpoolWalkGuide;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface CarpoolWalkGuideContract {

    interface View2 extends IView<Presenter> {

        void showTip(String tip);

        void show();

        void hide();
    }

    abstract class Presenter extends IPresenter<View2> {

        public Presenter(final ComponentContext componentContext) {
            super(componentContext);
        }
    }
}
