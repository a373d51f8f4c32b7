/*
 * Holds a plugin page response read from JSON: a business type code and two H5 page addresses,
 * filled in by parse after the base class has handled the same object.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PluginPageInfo extends BaseObject {
    public static final int TYPE_EDUCATION = 3;

    public static final int DYNAMIC_PRICE_TYPE_POSITIVE = 1;

    public static final int DYNAMIC_PRICE_TYPE_NEGATIVE = 2;

    /**
     * 业务类型
     */
    public int type;

    /**
     * 单展webView地址
     */
    public String showH5;

    /**
     * 二次确认页地址
     */
    public String confirmH5;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        // With a null object, type stays 0 and both addresses stay null.
        if (json == null) {
            return;
        }

        type = json.optInt("type");
        showH5 = json.optString("show_h5");
        confirmH5   = json.optString("confirm_h5");
    }

}
