/*
 * Wraps a response whose "data" object is turned into a DiversionTag by DiversionTag.fromJson.
 * parse does not set athenaId; it is set only through the package-private setAthenaId.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DiversionObject extends BaseObject {

    private String athenaId;
    public DiversionTag mDiversionTag;

    private static final String DATA_KEY = "data";

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // The result is null when "data" is absent, and that null is passed to fromJson as is.
        JSONObject jsonObj = jsonObject.optJSONObject(DATA_KEY);
        mDiversionTag = DiversionTag.fromJson(jsonObj);
    }

    public String getAthenaId() {
        return athenaId;
    }

    void setAthenaId(String athenaId) {
        this.athenaId = athenaId;
    }
}
