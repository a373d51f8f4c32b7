/*
 * Reads dynamic pricing data: a type code, the multipliers times and origin_times as doubles, and
 * amount, expire, supply count and demand count as ints.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DynamicPriceInfo extends BaseObject {

    public int type;
    public double times;
    public int amount;
    public int expire;
    public int supply_num;
    public int demand_num;
    public double origin_times;


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optInt("type");
        // optDouble gives NaN when "times" is absent, unlike the int fields, which default to 0.
        // Comparisons against times therefore need to allow for NaN.
        times = jsonObject.optDouble("times");
        amount = jsonObject.optInt("amount");
        expire = jsonObject.optInt("expire");
        supply_num = jsonObject.optInt("supply_num");
        demand_num = jsonObject.optInt("demand_num");
        origin_times = jsonObject.optDouble("origin_times");
    }
}
