/*
 * A banner reply object; parse reads only the activity id, leaving sid and senceId as they were
 * set elsewhere.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * One operations banner of a resource (senceId) and sid.
 */
public class MisBannerItemModel extends BaseObject {

    public String sid;

    public String senceId;

    public String activityId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // An absent activity_id key becomes the empty string, not null.
        activityId = json.optString("activity_id");
    }
}
