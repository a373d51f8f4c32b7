/*
 * Holds signed prepayment content: parse reads the nested data object and gives its JSON text to
 * JsonMapper.fromJson with this instance as the target, and the fields carry Gson SerializedName
 * keys.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonMapper;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PrePayTipsModel extends BaseObject {
    @SerializedName("biz_content")
    public String bizContent;

    @SerializedName("sign")
    public String sign;

    @SerializedName("sign_type")
    public String signType;

    @Override
    protected void parse(JSONObject jsonObject) {
        // With no data key, or with a data value that is not an object, every field stays null.
        if (!jsonObject.has("data")) {
            return;
        }

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            JsonMapper.fromJson(dataObject.toString(), PrePayTipsModel.class, this);
        }
    }
}
