package com.didi.map.flow.scene.order.confirm.compose;

/**
 * What the confirm page hands the compose scene when it switches component: the transit picked,
 * the business and the transfer map data.
 */
public class SwitchComposeParam {
    public String fid;
    public String transitId;
    public String accKey;
    public String callerId;
    public int bizId;
    public String transferMapInfo;
}
