// Stand-in for the bus transfer SDK's scene parameter (the SDK is not here): the type that the
// confirm page's detail controller is updated with.
package com.didi.bus.transfer.map.scene;

public class BusTransferSceneParam {
}
