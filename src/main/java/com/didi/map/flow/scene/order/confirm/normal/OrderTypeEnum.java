package com.didi.map.flow.scene.order.confirm.normal;

/**
 * The order being confirmed: for now (from the current pick-up point) or booked ahead.
 */
public enum OrderTypeEnum {
    DEFAULT_ORDER,
    ADVANCE_ORDER
}
