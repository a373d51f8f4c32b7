package com.didi.es.comp.arcircle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/** The AR circle entry on the map: its view (the button and its guide tip) and its presenter. */
public interface ARCircleContract {

    interface View2 extends IView {
        void hideGuidTips();

        void setArCircleVisible(boolean visible);

        /** Places the entry above the banner whose bottom is at bannerMaxY. */
        void setViewY(Integer bannerMaxY);
    }

    abstract class Presenter extends IPresenter<View2> {
        public Presenter(ComponentContext context) {
            super(context);
        }

        /** The entry button was tapped. */
        public abstract void onArCircleClick();
    }
}
