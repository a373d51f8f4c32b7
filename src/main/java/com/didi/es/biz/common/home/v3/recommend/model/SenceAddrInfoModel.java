package com.didi.es.biz.common.home.v3.recommend.model;

import java.util.List;

/**
 * The recommended destinations of the order form and, for each form scene (tab and whether the
 * current location is used), the points to offer where the trip starts or ends; shown until
 * endShowTime.
 */
public class SenceAddrInfoModel {
    public List<RecommendAddressItem> addrList;
    public List<SceneAddrStrategy> sceneStrategyList;
    public long endShowTime;

    public static class SceneAddrStrategy {
        public String sceneId;
        public List<SceneAddrStrategyPoint> departureInfo;
        public List<SceneAddrStrategyPoint> arriveInfo;

        public static class SceneAddrStrategyPoint {
            public String pointId;
        }
    }
}
