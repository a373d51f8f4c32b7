package com.didi.es.biz.common.home.v3.recommend.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The trip recommendation card answer (RecommendRpcClient.loadTravelRecommend).
 */
public class RecommendTravelModel extends BaseResult {
}
