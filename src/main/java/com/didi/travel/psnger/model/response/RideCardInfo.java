/*
 * Holds the texts of a card read from a JSON object: parseCard first lets BaseObject.parse read
 * the same object, then copies five keys into the fields.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class RideCardInfo extends BaseObject {
    public int isShowCard;

    /**
     * 一键推荐上车按钮的文案
     */
    public String goNowText;

    /**
     * 推荐理由
     */
    public String recReason;

    /**
     * 卡片标题
     */
    public String title;

    /**
     * 原有的起点
     */
    public String oldStartName;

    /**
     * Separate from parse, so it runs only when a caller invokes it by name; missing keys give 0
     * for the flag and empty strings for the texts.
     */
    protected void parseCard(JSONObject jsonObject) {
        super.parse(jsonObject);
        isShowCard = jsonObject.optInt("is_show_card");
        goNowText = jsonObject.optString("go_now_text");
        recReason = jsonObject.optString("rec_reason");
        title = jsonObject.optString("title");
        oldStartName = jsonObject.optString("old_start_name");
    }

}
