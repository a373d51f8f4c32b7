package com.didi.es.comp.location;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.map.location.LocationManager2;

/**
 * The user's location on the page: locating starts when the page starts and stops, keeping the
 * last fix, when it stops. Presenter only; the map shows the fix.
 */
public class LocationComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new LocationPresenter(context);
    }

    public static class LocationPresenter extends IPresenter<IView> {

        public LocationPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onPageStart() {
            LocationManager2.getInstance().startLocation();
        }

        @Override
        protected void onPageStop() {
            LocationManager2.getInstance().stopLocation(true);
        }
    }
}
