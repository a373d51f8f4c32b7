/*
 * Which walk a walk line shows: two plain constants.
 */
package com.didi.map.synctrip.sdk;

/**
 * 步行线的场景：去上车点，或下车后去终点。
 */
public enum WalkLineType {
    TO_PICKUP,
    TO_DESTINATION
}
