/*
 * Wraps the "data" array of a recommendation response as a list of RecommendationModel, handing
 * the array and a prototype instance to JsonMapper.parseArray.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能推荐返回的实体
 *
 */
public class Recommendations extends BaseObject {

    public List<RecommendationModel> recommendationModelList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONArray dataList = json.optJSONArray("data");
        // A missing or non-array "data" leaves recommendationModelList null rather than empty, so
        // readers must check for null.
        if (dataList == null) {
            return;
        }
        if (dataList != null) {
            RecommendationModel model = new RecommendationModel();
            JsonMapper<RecommendationModel> jsonMapper = new JsonMapper<>();
            recommendationModelList = jsonMapper.parseArray(dataList, model);
        }
    }

}
