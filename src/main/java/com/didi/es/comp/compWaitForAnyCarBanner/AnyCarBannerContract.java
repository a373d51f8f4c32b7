/*
 * Defines the contract between the banner presenter and view. The view shows, refreshes, hides and
 * auto-plays the banner. The presenter base keeps the ComponentContext for its subclasses.
 */
package com.didi.es.comp.compWaitForAnyCarBanner;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitForAnyCarBanner.model.BannerAnyCarCardModel;

public interface AnyCarBannerContract {
    interface View2 extends IView<Presenter> {
        void showBanner(BannerAnyCarCardModel bannerModel);

        /**
         * stopAutoPlay and startAutoPlay are driven by the presenter's onPause and onResume, so
         * the carousel only runs while the screen is resumed.
         */
        void stopAutoPlay();

        void updateBanner(BannerAnyCarCardModel bannerAnyCarCardModel);

        void startAutoPlay();

        void setVisible(boolean visible);
    }

    abstract class Presenter extends IPresenter<View2> {
        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }
    }
}
