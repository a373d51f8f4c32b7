/*
 * Draws a radar animation on the map taken from the component context, and stops it on request.
 * Drawing and stopping both do nothing when no map was available at construction. The animator is
 * built on the first draw and reused for every later draw and stop.
 */
package com.didi.es.comp.radar.view;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.map.radar.RadarAnimator;
import com.didi.es.comp.radar.presenter.RadarPresenter;

public class RadarView implements IView {
    private Map map;
    private RadarAnimator radarAnimator;

    public RadarView(ComponentContext provider) {
        if (provider != null && provider.getMapView() != null) {
            map = provider.getMapView().getMap();
        }
    }

    public void bindPresenter(RadarPresenter presenter) {

    }

    /**
     * Returns null, because the radar is drawn onto the map and not into a view of its own.
     */
    @Override
    public View getView() {
        return null;
    }

    public void drawRadar(LatLng position) {
        if (map == null) {
            return;
        }
        if (radarAnimator == null) {
            radarAnimator = new RadarAnimator(map);
        }
        // Each call hands the new position to the same animator.
        radarAnimator.start(position);
    }

    public void stopRadar() {
        if (map == null) {
            return;
        }
        if (radarAnimator != null) {
            radarAnimator.stop();
        }
    }

    /**
     * The presenter must be a RadarPresenter, or the cast throws ClassCastException.
     */
    @Override
    public void setPresenter(IPresenter presenter) {
        bindPresenter((RadarPresenter) presenter);
    }
}
