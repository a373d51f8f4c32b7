package com.didi.es.biz.common.api;

import com.didi.es.biz.common.home.v3.home.homefragment.model.EHomeEntranceModel;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

/**
 * The home page's requests: its entrance modules and the promotions of a position.
 */
public interface HomeApi {

    void getHomeEntrance(HttpCallback2<EHomeEntranceModel> callback);

    void getPromotionList(String url, HttpCallback2<EPromotionListModel> callback);
}
