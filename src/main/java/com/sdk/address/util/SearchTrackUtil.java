/*
 * Sends one tracking event for each recommendation or search response, carrying the type, the
 * response's search id and its result count.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐与搜索结果返回时的埋点：type 为 recommend 或 suggest，带本次 search_id 与结果条数。
 */
public final class SearchTrackUtil {

    private SearchTrackUtil() {
    }

    public static void trackResult(RpcRecSug recSug, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // A null response still sends the event, with an empty search id and a count of 0; the
        // count is also 0 when the result list is null.
        params.put("search_id", recSug == null ? "" : recSug.search_id);
        params.put("count", recSug == null || recSug.getResultList() == null ? 0 : recSug.getResultList().size());
        OmegaSDK.trackEvent("poi_search_result", params);
    }

    /**
     * Behaves the same as trackResult.
     */
    public static void track(RpcRecSug recSug, String type) {
        trackResult(recSug, type);
    }
}
