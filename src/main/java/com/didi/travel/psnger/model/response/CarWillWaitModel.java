/*
 * Parses a wait offer: description, tips, discount and extra price as floats, and three display
 * messages for the bottom prompt, its selected state and the toast.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarWillWaitModel extends BaseObject {

    public String descString;
    public float discountAmount;
    public float extraPrice;
    public String tips;
    /**
     * 底部第一次点击弹窗时，展示的文字
     */
    public String msg;
    /**
     * 底部选中状态下展示的文字
     */
    public String selecteMsg;
    /**
     * 当用户点击选中等待时间是，需要展示的toast
     */
    public String popMsg;

    @Override
    protected void parse(JSONObject jsonResponse) {
        super.parse(jsonResponse);
        if (jsonResponse == null) {
            return;
        }
        // Amounts come from optDouble and are narrowed to float; a missing key gives NaN, which
        // stays NaN after the cast rather than becoming 0.
        discountAmount = (float) jsonResponse.optDouble("discount_amount");
        tips = jsonResponse.optString("tips");
        descString = jsonResponse.optString("desc");
        msg = jsonResponse.optString("wait_show_msg");
        selecteMsg = jsonResponse.optString("wait_selected_msg");
        extraPrice = (float) jsonResponse.optDouble("wait_extra_price");
        popMsg = jsonResponse.optString("wait_pop_msg");


    }
}
