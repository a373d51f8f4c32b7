/*
 * Adapts a VectorBinder to the map's RouteBindEngine interface. setRoute hands the Mercator route
 * to the binder, and bindPos snaps one raw position onto it. Each instance creates and initialises
 * its own binder and releases it in finalize.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.core.model.GeoPointResult;
import com.didi.hawiinav.core.model.car.VectorBinder;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.AttachResult;

import java.util.ArrayList;

public class VectorRouteBinder implements DidiMapExt.RouteBindEngine {

    private final VectorBinder binder;

    public VectorRouteBinder() {
        binder = new VectorBinder("VecBind");
        binder.init();
    }

    @Override
    public void setRoute(ArrayList<DidiMapExt.Mercator> mercators) {
        binder.setRoute(mercators);
    }

    @Override
    public DidiMapExt.BindPos bindPos(LatLng linkPos, float linkHeading, float linkSpeed, float linkAccuracy, long linkTs) {

        // The raw fix is copied into a fresh AttachResult, with a new LatLng, as the binder's
        // input.
        AttachResult linkIn = new AttachResult();
        linkIn.position = new LatLng(linkPos.latitude, linkPos.longitude);
        linkIn.heading = linkHeading;
        linkIn.speed = linkSpeed;
        linkIn.accuracy = linkAccuracy;
        linkIn.timestamp = linkTs;

        AttachResult linkOut = new AttachResult();
        boolean bind = binder.bind(linkIn, linkOut);
        // The snapped position is converted with toGeoPoint and stored in the Mercator's latitude
        // and longitude fields.
        GeoPointResult lngLat = CoordinateUtils.toGeoPoint(linkOut.position);

        DidiMapExt.BindPos bindOut = new DidiMapExt.BindPos();
        // A failed bind only forces index to -1. The shape offset, converted position, bindOk and
        // heading still come from linkOut, and offsetRate is computed with that -1.
        bindOut.index = bind ? linkOut.index : -1;
        bindOut.shapeOffset = linkOut.shapeOffset;
        bindOut.pos = new DidiMapExt.Mercator();
        bindOut.pos.latitude = lngLat.latitude;
        bindOut.pos.longitude = lngLat.longitude;
        bindOut.bindOk = linkOut.bindOk;
        bindOut.heading = linkOut.heading;
        bindOut.offsetRate = binder.calcOffsetRate(bindOut.pos, bindOut.index, bindOut.shapeOffset);
        return bindOut;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        binder.release();
    }
}
