// Stand-in for the bus transfer SDK's bus and car combination map component (the SDK is not here): a component of the
// confirm page's compose scene that keeps what the scene sets, like the detail component; it draws nothing.
package com.didi.bus.transfer.map.scene.ut;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.Map;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.scene.order.confirm.compose.anycar.ConfirmComponent;

public class BusCombineComponent extends BusCombineDetComponent implements ConfirmComponent {
    public Padding2 padding;

    public BusCombineComponent(Map map, BusTransferSceneParam param) {
        super(map, param);
    }

    @Override
    public void onEnter() {
        enter();
    }

    @Override
    public void onExit() {
        leave();
    }

    @Override
    public void onPaddingChanged(Padding2 padding) {
        this.padding = padding;
    }
}
