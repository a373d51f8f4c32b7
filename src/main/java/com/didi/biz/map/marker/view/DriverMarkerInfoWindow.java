package com.didi.biz.map.marker.view;

import android.content.Context;

import com.didi.es.main.ui.view.BaseView;

/**
 * Base for the three shared info windows named in Layout. Every hook is an empty method, so each
 * subclass overrides only the calls it supports and the other calls do nothing.
 */
public abstract class DriverMarkerInfoWindow extends BaseView {

    public enum Layout {
        DriverMarkerInfoViewSimple,
        DriverMarkerInfoViewMileTime,
        DriverMarkerInfoViewMileTimeCost
    }

    public DriverMarkerInfoWindow(Context context) {
        super(context);
    }

    protected void setDatas(String info) {
    }

    protected void refreshInfo(double lastLat, double lastLng, String displayName, int distance) {
    }

    protected void refreshInfo(double lastLat, double lastLng, double mile, int hour, int minute,
                               String costPart1, String costPart2) {
    }
}
