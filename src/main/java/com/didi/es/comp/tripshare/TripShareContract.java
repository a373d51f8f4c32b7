/*
 * Declares an empty trip-share view and a base presenter that stores its ComponentContext in a
 * protected field, so subclasses can reach the host activity and fragment.
 */
package com.didi.es.comp.tripshare;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface TripShareContract {
    interface TripShareView extends IView< TripSharePresenter > {
    }

    abstract class TripSharePresenter extends IPresenter< TripShareView > {

        protected ComponentContext componentContext;

        public TripSharePresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }
    }
}
