/*
 * Starts and stops a map radar animation in response to a published event. While added, it listens
 * for the radar event, which carries a map position, and passes each non-null position to the
 * view. On removal it stops listening and halts any running animation.
 */
package com.didi.es.comp.radar.presenter;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.radar.view.RadarView;

public class RadarPresenter extends IPresenter<RadarView>{

    /**
     * The same listener instance is passed to both subscribe and unsubscribe, so removal matches
     * the registration made in onAdd.
     */
    BaseEventPublisher.OnEventListener<LatLng> radarListener = new BaseEventPublisher.OnEventListener<LatLng>() {
        @Override
        public void onEvent(String key, LatLng arg) {
            if (arg != null) {
                if (view != null) {
                    view.drawRadar(arg);
                }
            }
        }
    };

    public RadarPresenter(ComponentContext provider) {
        super(provider);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_show_map_radar_anima", radarListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_map_radar_anima", radarListener);
        if(view!=null){
            view.stopRadar();
        }
    }
}
