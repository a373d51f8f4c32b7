/*
 * Reads one same-way option's default flag, title and subtitle from JSON.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 同路人实体
 */
public class SameWayModel extends BaseObject {

    /**
     * 是否选中默认
     */
    public boolean isSelect;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subTitle;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // Only is_default equal to 1 selects; 0, any other number or a missing key gives false.
        isSelect = json.optInt("is_default") == 1;
        title = json.optString("title");
        // The key is all lowercase "subtitle", unlike the field name.
        subTitle = json.optString("subtitle");

    }
}
