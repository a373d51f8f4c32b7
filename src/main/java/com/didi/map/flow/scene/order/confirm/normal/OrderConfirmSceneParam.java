package com.didi.map.flow.scene.order.confirm.normal;

/**
 * What the order confirm page hands its map scene (start and end, padding, callbacks). Its members
 * come in with the files that set and read them.
 */
public class OrderConfirmSceneParam {
}
