/*
 * Track view that captures the Android context and the map from the component context. Either
 * field stays null when the provider, or its map view, is missing. It draws nothing itself and
 * supplies no view.
 */
package com.didi.es.comp.track.view;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.track.presenter.TrackPresenter;

public class TrackViewImpl implements TrackView {
    private Map map;
    private Context context;

    public TrackViewImpl(ComponentContext provider) {
        if (provider != null) {
            context = provider.context;
            if (provider.getMapView() != null) {
                map = provider.getMapView().getMap();
            }
        }
    }

    public void bindPresenter(TrackPresenter presenter) {

    }

    /**
     * Always returns null, so no Android view is supplied to the framework.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(TrackPresenter presenter) {
        bindPresenter(presenter);
    }
}
