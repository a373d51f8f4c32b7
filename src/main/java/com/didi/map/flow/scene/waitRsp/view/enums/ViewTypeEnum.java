package com.didi.map.flow.scene.waitRsp.view.enums;

/**
 * What the waiting-for-driver map shows: the start, the end or both framed, the radar around the
 * start, or the route drawn out.
 */
public enum ViewTypeEnum {
    START_NORMAL,
    END_NORMAL,
    START_END_NORMAL,
    START_RADAR_ANIMATION,
    START_ROUTE_ANIMATION
}
