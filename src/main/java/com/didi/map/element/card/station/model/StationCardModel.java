/*
 * Pairs a station card callback with a visibility flag, true by default.
 */
package com.didi.map.element.card.station.model;

public class StationCardModel {
    public StationCardCallback callback;
    public boolean visible = true;
}
