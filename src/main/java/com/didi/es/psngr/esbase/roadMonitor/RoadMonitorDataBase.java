package com.didi.es.psngr.esbase.roadMonitor;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

/**
 * 路面监控上报的数据。
 */
public class RoadMonitorDataBase {

    /** 上报接口的回复：errno/errmsg。 */
    public static class ResponseModel extends RpcBaseResult {
    }
}
