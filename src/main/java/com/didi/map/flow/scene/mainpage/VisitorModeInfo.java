package com.didi.map.flow.scene.mainpage;

/**
 * Whether the home page runs for a visitor who has not signed in (the departure pin asks).
 */
public interface VisitorModeInfo {
    boolean isVisitorMode();
}
