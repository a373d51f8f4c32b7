package com.didi.es.biz.common.traceupload.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The rider's setting for sharing the real-time position during trips.
 */
public class PassRealTimePosSetting extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /** 0: the rider turned position sharing off. */
        private int locationPermissionStatus;

        public int getLocationPermissionStatus() {
            return locationPermissionStatus;
        }
    }
}
