/*
 * Contract for any model that can report the tag used to find its bubble on the map.
 */
package com.didi.es.comp.mapbubble.model;

/**
 * 给气泡提供tag的接口
 */
public interface BubbleTagProvider {
    String getTag();
}
