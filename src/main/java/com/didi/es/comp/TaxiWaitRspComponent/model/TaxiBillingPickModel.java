/*
 * Parses a JSON array of guide items into GuideShowInfoItem objects and answers queries over them
 * by type code: 111 marks the billing-pick item, 110 the tip item. Each query scans the list in
 * order and uses only the first match, so a later item with the same type is ignored. Call parse
 * before the queries; until then the list is null and every query returns its empty answer (false,
 * null or "").
 */
package com.didi.es.comp.TaxiWaitRspComponent.model;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiBillingPickModel extends PBaseObject {

    /**
     * Type codes compared with GuideShowInfoItem.type; items with other codes stay in the list but
     * are never returned by the queries.
     */
    public static int TAXI_BILLING_PICK_TYPE = 111;
    public static int TAXI_BILLING_PICK_TIP_TYPE = 110;
    public List<GuideShowInfoItem> billingPickData;
    public int mDriverNum;

    public void parse(JSONArray jsonArray) {
        // A fresh list is made on every call, so earlier items are dropped, and a null or empty
        // array leaves an empty list rather than null.
        billingPickData = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GuideShowInfoItem item = new GuideShowInfoItem();
                try {
                    item.parse((JSONObject) jsonArray.get(i));
                    // An item is added only after its parse succeeds; an element whose read throws
                    // JSONException is logged and skipped, so the list can be shorter than the
                    // array.
                    billingPickData.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isShowBillingPickItem() {
        if (billingPickData != null && billingPickData.size() > 0) {
            for (GuideShowInfoItem item : billingPickData) {
                if (item.type == TAXI_BILLING_PICK_TYPE) {
                    return true;
                }
            }
        }
        return false;
    }

    public GuideShowInfoItem getTaxiInfoItem() {
        if (billingPickData != null && billingPickData.size() > 0) {
            for (GuideShowInfoItem item : billingPickData) {
                if (item.type == TAXI_BILLING_PICK_TYPE) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isTaxiBillingPickChecked() {
        boolean isCheck = false;
        if (billingPickData != null && billingPickData.size() > 0) {
            for (GuideShowInfoItem item : billingPickData) {
                if (item.type == TAXI_BILLING_PICK_TYPE) {
                    // Only the first type-111 item decides: button_status 1 gives true, any other
                    // value such as 0 gives false, and no such item gives false.
                    if (item.buttonStatus == 1) {
                        isCheck = true;
                    } else {
                        isCheck = false;
                    }
                    break;
                }
            }
        }
        return isCheck;
    }


    public String getTaxiBillingPickTipContent() {
        if (billingPickData != null && billingPickData.size() > 0) {
            for (GuideShowInfoItem item : billingPickData) {
                if (item.type == TAXI_BILLING_PICK_TIP_TYPE) {
                    return item.title;
                }
            }
        }
        return "";
    }

    public static class GuideShowInfoItem extends PBaseObject {
        String title;
        String clickTitle;
        int buttonStatus;
        String buttonText;
        String affirmText;
        String tip;
        String cancelButtonTitle;
        String confirmButtonTitle;
        int type;
        String countDown;
        String seatNums;
        String showUrl;
        String guideResult;
        String buttonType;
        String extraInfo;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            title = json.optString("title");
            clickTitle = json.optString("click_title");
            buttonStatus = json.optInt("button_status");
            buttonText = json.optString("button_text");
            affirmText = json.optString("affirm_text");
            tip = json.optString("tip");
            cancelButtonTitle = json.optString("cancel_button_title");
            confirmButtonTitle = json.optString("confirm_button_title");
            type = json.optInt("type");
            countDown = json.optString("count_down");
            seatNums = json.optString("seat_nums");
            showUrl = json.optString("show_url");
            guideResult = json.optString("guide_result");
            buttonType = json.optString("button_type");
            extraInfo = json.optString("extra_info");
        }

        public int getType() {
            return type;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }
    }


}
