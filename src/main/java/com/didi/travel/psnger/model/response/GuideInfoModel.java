/*
 * Reads a response JSON object into an optional DiversionObject built from the "guide_result"
 * string. It then copies the "athena_id" value from the "extra_info" object onto that object
 * through the private DiversionExtra helper.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class GuideInfoModel extends BaseObject {

    public DiversionObject diversionObject;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // Cleared first, so that reparsing a response without "guide_result" does not leave an
        // object from an earlier parse.
        this.diversionObject = null;
        String guideResult = json.optString("guide_result");
        if (!TextUtils.isEmpty(guideResult)) {
            this.diversionObject = new DiversionObject();
            this.diversionObject.parse(guideResult);
        }
        JSONObject extraInfo = json.optJSONObject("extra_info");
        if (extraInfo != null) {
            DiversionExtra diversionExtra = new DiversionExtra();
            diversionExtra.parse(extraInfo);
            // The id is dropped when there is no diversion object to carry it, for example when
            // "guide_result" was empty.
            if (this.diversionObject != null) {
                this.diversionObject.setAthenaId(diversionExtra.athenaId);
            }
        }
    }

    private static class DiversionExtra extends BaseObject {
        public String athenaId;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            // There is no null check here because the only caller passes an extra_info object it
            // has already checked.
            this.athenaId = json.optString("athena_id");
        }
    }
}
