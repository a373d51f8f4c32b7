package com.didi.es.comp.track;

/**
 * 轨迹 Component
 */
public class TrackComponent {
}
