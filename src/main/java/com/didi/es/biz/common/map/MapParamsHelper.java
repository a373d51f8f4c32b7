package com.didi.es.biz.common.map;

import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * The parameters that every call to the map service's APIs carries: the map and the coordinate
 * system that the points sent are given in.
 */
public final class MapParamsHelper {

    private MapParamsHelper() {
    }

    public static void appendCommonParams(RequestParams params) {
        params.put("map_type", "soso");
        params.put("coordinate_type", "gcj02");
    }
}
