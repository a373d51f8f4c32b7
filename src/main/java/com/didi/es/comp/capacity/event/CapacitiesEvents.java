package com.didi.es.comp.capacity.event;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.ComponentCallback;

/** What the map scenes publish ("capaties_req_event") to have the cars round a picked point asked for. */
public final class CapacitiesEvents {

    private CapacitiesEvents() {
    }

    /** The point the map picked, and where the cars found there are to be drawn. */
    public static class CapacitiesRequestEvent {
        public final LatLng position;
        public final ComponentCallback callback;

        public CapacitiesRequestEvent(LatLng position, ComponentCallback callback) {
            this.position = position;
            this.callback = callback;
        }
    }
}
