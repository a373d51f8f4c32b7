package com.didi.es.biz.common.home.v3.recommend.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The destination recommendation answer: the recommendations under data.car_info, and the key of
 * the request it answers.
 */
public class RecommendAddressModel extends BaseResult {
    public Data data;

    public static class Data {
        public SenceAddrInfoModel carInfo;
        public String requestHttpKey;
    }
}
