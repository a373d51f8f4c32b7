/*
 * Parses one share entry from a JSON object; parse reads the title, message, link and logo keys
 * and leaves shareChannel as it was.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * One share entry: the channel and what it shares.
 */
public class ScarShareCommonModel extends BaseObject {

    public String shareChannel;

    public String shareTitle;

    public String shareContent;

    public String shareUrl;

    public String shareLogoUrl;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // Keys differ from field names: share_msg fills shareContent and share_logo fills
        // shareLogoUrl; absent keys give empty strings.
        shareTitle = json.optString("share_title");
        shareContent = json.optString("share_msg");
        shareUrl = json.optString("share_url");
        shareLogoUrl = json.optString("share_logo");
    }
}
