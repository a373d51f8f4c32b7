package com.didi.map.flow.scene.mainpage.marker.listener;

/**
 * Gives the marker scene the size its car animation uses.
 */
public interface SizeProvider {
    int getSize();
}
