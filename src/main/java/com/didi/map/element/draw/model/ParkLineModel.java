/*
 * Plain mutable holder for a park-line request: context, enabled flag (false by default),
 * parameters, listener and text.
 */
package com.didi.map.element.draw.model;

import android.content.Context;

import com.sdk.poibase.model.parkline.ParkLineParam;

public class ParkLineModel {
    public Context context;
    public boolean enabled = false;
    public ParkLineParam parkLineParam;
    public ParkLineListener listener;
    public String text;
}
