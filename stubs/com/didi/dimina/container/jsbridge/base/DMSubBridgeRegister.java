// Stand-in for the register that the Dimina engine's annotation processor generates from the @DMServiceSubBridgeModule classes: the sub-bridges that each running mini program gets.
package com.didi.dimina.container.jsbridge.base;

import com.bralavan.dimina.bridge.plugin.share.ShareSubJSBridge;
import com.didi.dimina.container.DMMina;

import java.util.ArrayList;
import java.util.List;

public final class DMSubBridgeRegister {

    private DMSubBridgeRegister() {
    }

    public static List<BaseSubJSBridge> create(DMMina mina) {
        List<BaseSubJSBridge> bridges = new ArrayList<>();
        bridges.add(new ShareSubJSBridge(mina));
        return bridges;
    }
}
