/*
 * Plain data for a station card: type, title, subtitle, bubble text.
 */
package com.didi.map.element.card.station.model;

public class StationCardInfo {
    public int type;
    public String title;
    public String subtitle;
    public String bubbleText;
}
