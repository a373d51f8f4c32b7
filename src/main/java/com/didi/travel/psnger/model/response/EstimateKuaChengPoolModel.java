/*
 * Holds the cross-city pool texts, read from the estimate item object itself rather than a child
 * object. Missing text keys give empty strings.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 跨城拼车预估信息
 */
public class EstimateKuaChengPoolModel extends BaseObject {

    /**
     * Key whose text becomes departureTimeText.
     */
    public static final String ESTIMATE_DEPARTURE_TIME_TEXT_KEY = "departure_time_text";

    public String estimateFeeText;
    public String departureTimeText;
    public String departureTimeBubble;
    public boolean doublePriceAvailable = false;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (json == null) {
            return;
        }

        estimateFeeText = json.optString("estimate_fee_text", "");
        departureTimeText = json.optString(ESTIMATE_DEPARTURE_TIME_TEXT_KEY, "");
        departureTimeBubble = json.optString("departure_time_bubble", "");
        // 0 is the fallback, so a missing key, 0 or any value other than 1 gives false.
        doublePriceAvailable = json.optInt("double_price_available", 0) == 1;
    }
}
