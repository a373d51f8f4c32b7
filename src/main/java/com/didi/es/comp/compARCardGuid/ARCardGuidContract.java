/*
 * Pairs the presenter base class and the view interface of the AR card guide. The presenter keeps
 * its context and a fixed key, and the view can show a card from an item view, show or hide the
 * guide, and close.
 */
package com.didi.es.comp.compARCardGuid;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ARCardGuidContract  {

    abstract class ARCardPresenter extends IPresenter<ARCardView> {

        /**
         * The same context given to super, kept for subclasses.
         */
        protected ComponentContext component;
        /** The key the map SDK knows this card's AR view under. */
        protected final String bizKey = "es_ar_card_guid";
        public ARCardPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }

    }


    interface  ARCardView extends IView<ARCardPresenter> {

        void showCard(View itemView);

        void setGuideVisible(boolean isVisible);

        void close();

    }
}
