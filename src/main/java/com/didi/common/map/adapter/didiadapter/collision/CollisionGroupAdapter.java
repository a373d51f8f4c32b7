/*
 * Lets the common map add and manage markers within a native collision group, converting options
 * and route points through MapDataConverter. Each marker it creates is wrapped twice, first in a
 * CollisionMarkerAdapter and then in the common CollisionMarker, so callers never handle the
 * native marker directly.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionGroupDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionOption;
import com.didi.map.outer.model.CollisionGroup;

import java.util.List;

public class CollisionGroupAdapter implements CollisionGroupDelegate {
    private CollisionGroup group;

    public CollisionGroupAdapter(CollisionGroup group) {
        super();
        this.group = group;
    }

    /**
     * A null option returns null and adds nothing. Otherwise the native marker is created from the
     * converted option, and the original, unconverted option is stored on the returned wrapper.
     */
    @Override
    public CollisionMarker addCollisionMarker(CollisionOption option) {

        if (option != null) {
            com.didi.map.outer.model.CollisionMarker collisionMarker = group.addCollisionOverlay(MapDataConverter.toDidiCollisionOption(option));
            CollisionMarkerAdapter collisionMarkerAdapter = new CollisionMarkerAdapter(collisionMarker);
            CollisionMarker marker = new CollisionMarker(collisionMarkerAdapter);
            marker.setOption(option);
            return marker;
        }
        return null;
    }

    /**
     * Route points are converted as a whole list and handed to the group's collision route;
     * clearRoute removes that route again.
     */
    @Override
    public void addRoute(List<LatLng> points) {
        if (group != null) {
            group.addRoute4Collision(MapDataConverter.toDidiLatLngs(points));
        }
    }

    @Override
    public void clearRoute() {
        if (group != null) {
            group.clearRoute4Collision();
        }
    }

    @Override
    public void removeGroup() {
        if (group != null) {
            group.remove();
        }
    }

    @Override
    public void setPadding(int padding1, int paddingw2, int padding3, int padding4) {
        if (group != null) {
            group.setPadding(padding1, paddingw2, padding3, padding4);
        }
    }
}
