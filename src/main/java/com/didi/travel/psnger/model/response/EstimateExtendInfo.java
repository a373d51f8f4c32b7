/*
 * Holds one entry of an estimate item's extend fee list. EstimateItem checks only the last entry,
 * and when its type equals TYPE_REPLACE it uses desc as the item's fee text.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 价格引导扩展信息
 */
public class EstimateExtendInfo extends BaseObject {
    public static final int TYPE_REPLACE = 1;
    public int type;
    public String desc;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        desc = json.optString("desc");
        type = json.optInt("extend_type");
    }
}
