package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;

/**
 * 推荐上车点名称的折行规则，与通用推荐点相同。
 */
public class RecommendMarkerTextRules extends CommonRecommendMarkerTextRules {
}
