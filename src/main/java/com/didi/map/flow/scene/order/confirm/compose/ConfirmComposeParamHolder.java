package com.didi.map.flow.scene.order.confirm.compose;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;

/**
 * The params of the compose confirm scenes: the component to start with, the bus transfer's and
 * the car's.
 */
public class ConfirmComposeParamHolder {
    public ComponentType componentType;
    public BusTransferSceneParam busTransferSceneParam;
    public OrderConfirmSceneParam orderConfirmSceneParam;

    public BusTransferSceneParam getSceneParam() {
        return busTransferSceneParam;
    }
}
