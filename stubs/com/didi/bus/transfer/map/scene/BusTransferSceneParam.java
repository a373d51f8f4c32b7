// Stand-in for the bus transfer SDK's scene parameter (the SDK is not here): the type that the
// confirm page's compose scene and detail controller are built and updated with.
package com.didi.bus.transfer.map.scene;

public class BusTransferSceneParam {
    public String fid;
    public String transitId;
    public String transferMapInfoJsonString;
    public String accKey;
    public String callerId;
    public int bizId;

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }
}
