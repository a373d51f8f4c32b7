// Stand-in for the bus transfer SDK's bus and car combination map component (the SDK is not here): a component of the
// confirm page's compose scene that keeps what the scene sets, as the bus component does; it draws nothing.
package com.didi.bus.transfer.map.scene.ut;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.Map;

public class BusCombineComponent extends BusTransferComponent {

    public BusCombineComponent(Map map, BusTransferSceneParam param) {
        super(map, param);
    }
}
