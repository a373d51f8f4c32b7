/*
 * Declares the two road monitor calls: fetching the app configuration as an ERoadMonitorModel and
 * reporting road data from RequestParams, both answered through an HttpCallback.
 */
package com.didi.es.psngr.esbase.roadMonitor.rpc;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitorDataBase.ResponseModel;
import com.didi.es.psngr.esbase.roadMonitor.model.ERoadMonitorModel;

/**
 * @desc: 路面监控接口
 */
public interface RoadMonitorApi {
    void fetchAppConfig(HttpCallback<ERoadMonitorModel> callback);

    void reportRoad(RequestParams reportData, boolean shouldRetrySchedule, HttpCallback<ResponseModel> callback);
}
