/*
 * Describes one selectable car type in a preference list: business and level ids, combo type,
 * display texts, price description and integer flags for disabled, selected and seat display, all
 * read flat from one JSON object.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarTypePreferItem extends BaseObject {
    public int businessId;
    public int requireLevel;
    public int comboType;
    public String businessName;
    public String labelText;
    public int disabled;
    public String priceDesc;
    public String disabledText;
    public int isSelected;
    public int showSeat; // 是否拼座

    @Override
    protected void parse(JSONObject jsonResponse) {
        super.parse(jsonResponse);
        if (jsonResponse == null) {
            return;
        }
        businessId = jsonResponse.optInt("business_id");
        requireLevel = jsonResponse.optInt("require_level");
        comboType = jsonResponse.optInt("combo_type");
        businessName = jsonResponse.optString("business_name");
        labelText = jsonResponse.optString("label_text");
        // Flags arrive as ints, not booleans; optInt yields 0 when a key is absent, so a missing
        // disabled or is_selected reads as off.
        disabled = jsonResponse.optInt("disabled");
        priceDesc = jsonResponse.optString("price_desc");
        disabledText = jsonResponse.optString("disabled_text");
        isSelected = jsonResponse.optInt("is_selected");
        showSeat = jsonResponse.optInt("show_seat");

    }
}
