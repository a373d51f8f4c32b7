package com.didi.map.flow.scene.waitRsp.view.enums;

/**
 * The marker whose info window the waiting page shows or hides.
 */
public enum InfoWindowEnum {
    START_INFO_WINDOW,
    END_INFO_WINDOW
}
