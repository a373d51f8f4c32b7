package com.didi.map.flow.scene.order.confirm.compose;

/**
 * Which component of the compose confirm scene draws the map: the bus transfer, the bus and car
 * combination, the car, or none.
 */
public enum ComponentType {
    BUS_CONFIRM_COMPONENT,
    COMPOSE_CONFIRM_COMPONENT,
    CAR_CONFIRM_COMPONENT,
    DEFAULT_EMPTY
}
