/*
 * Defines the banner's presenter/view pair. The presenter takes slide offsets and integer show
 * states from its caller and turns them into the view's status setters, slide progress and banner
 * display. The view reports whether it is visible, so slide updates can be skipped while nothing
 * is shown.
 */
package com.didi.es.v6.confirm.comp.fullmoon;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.operation.model.EElementPic;

public interface FullmoonContract {
    abstract class FullmoonPresenter extends IPresenter<FullmoonView> {
        /**
         * Exposed to subclasses; BannerPresenter also declares a private field with the same name
         * and sets both in its constructor.
         */
        protected ComponentContext componentContext;

        public FullmoonPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }
        public abstract void onSlide(float slideOffsetProgressUp, float slideOffsetProgressDown);
        public abstract void onShowStatusChange(int state);
    }

    interface FullmoonView extends IView<FullmoonPresenter> {
        void showBanner(EElementPic elementPic);
        boolean isVisible();
        void updateSlideProgress(float progress);
        void setStatusCollapsed();
        void setStatusHidden();
        void setStatusExpanded();
    }

}
