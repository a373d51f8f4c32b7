/*
 * Fills one value-added service entry from a JSON object after BaseObject.parse has run; a null
 * object leaves the fields untouched.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ServiceFeatureModel extends BaseObject {

    /**
     * Matches status 1, the selectable case; status 0 means not selectable.
     */
    public static final int STATUS_SELECTABLE = 1;

    /**
     * 增值服务id
     */
    public int id;

    /**
     * 增值服务标题
     */
    public String title;

    /**
     * 增值服务描述
     */
    public String description;

    /**
     * 增值服务价格
     */
    public String price;

    /**
     * 是否可选
     * 1-可选
     * 0-不可选
     */
    public int status;

    /**
     * 服务描述
     */
    public String tips;

    /**
     * 选中数量不能超过最大数量
     */
    public int maxCount;

    /**
     * 增值服务详情地址
     */
    public String detailUrl;

    /**
     * 图标地址
     */
    public String iconUrl;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Keys differ from field names in four places: desc, max, detail and icon fill
        // description, maxCount, detailUrl and iconUrl.
        id = jsonObject.optInt("id");
        title = jsonObject.optString("title");
        description = jsonObject.optString("desc");
        price = jsonObject.optString("price");
        maxCount = jsonObject.optInt("max");
        status = jsonObject.optInt("status");
        tips = jsonObject.optString("tips");
        detailUrl = jsonObject.optString("detail");
        iconUrl = jsonObject.optString("icon");
    }

}
