/*
 * Parses one page of a coupon list: the ints next and total_count, which are 0 when absent, and
 * each element of the "info" array as a CouponItem built through JsonMapper.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponInfo extends BaseObject {
    public int next;
    public int total_count;
    public List<CouponItem> couponList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        this.next = jsonObject.optInt("next");
        this.total_count = jsonObject.optInt("total_count");
        JSONArray jsonArray = jsonObject.optJSONArray("info");
        // When "info" is absent or not an array, couponList keeps its previous value, which is
        // null on a fresh object.
        if (jsonArray != null) {
            JsonMapper<CouponItem> objectJsonMapper = new JsonMapper<>();
            couponList = objectJsonMapper.parseList(jsonArray, new CouponItem());
        }
    }

}
