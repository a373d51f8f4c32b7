/*
 * Holds one driver's identity, vehicle, rating and position read from a JSON object, and formats
 * them for logging in toString. parse does not call super.parse, so the inherited errno, errmsg
 * and timeoffset that toString prints are not set by it.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DriverModel extends BaseObject {
    /**
     * These "" defaults last only until parse, because optString returns "" for absent keys
     * anyway.
     */
    public String did = "";
    public String name = "";
    public String company = "";
    public String phone = "";
    public String identity;
    public String card = "";
    /**
     * This 1.0 default is replaced on every parse, even when neither "level_new" nor "level" is
     * present.
     */
    public float level = 1.0f;
    public int orderCount = 0;
    public int goodOrderCount;
    public int protectStatus;
    public String carType;
    public String avatarUrl;
    public boolean pushRelationFlag;
    public boolean timeout;
    public int showQuestion;

    public String driverCarImage;

    public String lat = "";
    public String lng = "";

    // driver  position info begin
    public DriverPosition driverPosition;
    // driver position info end

    @Override
    public void parse(JSONObject jsonObject) {
        this.did = jsonObject.optString("did");
        this.carType = jsonObject.optString("carType");
        this.name = jsonObject.optString("name");
        this.card = jsonObject.optString("card");
        this.company = jsonObject.optString("company");
        this.phone = jsonObject.optString("phone");
        this.protectStatus = jsonObject.optInt("is_protect", 0);
        // Any nonzero value counts as a timeout; for example, 2 gives true.
        this.timeout = jsonObject.optInt("is_timeout", 0) != 0;
        this.identity = jsonObject.optString("identity");
        this.avatarUrl = jsonObject.optString("avatarUrl");
        this.lat = jsonObject.optString("lat");
        this.lng = jsonObject.optString("lng");
        // -1 marks a missing "cntOrder", which tells it apart from an explicit 0.
        if (jsonObject.has("cntOrder")) {
            this.orderCount = jsonObject.optInt("cntOrder");
        } else {
            this.orderCount = -1;
        }
        this.goodOrderCount = jsonObject.optInt("cntPositive");
        // Only exactly 1 counts; for example, 2 gives false.
        this.pushRelationFlag = jsonObject.optInt("pushRelation") == 1;

        // optDouble gives NaN when "level_new" is absent or not numeric, and then the int "level"
        // is used. For example, {"level":4} gives 4.0, and with neither key present the result is
        // 0.
        this.level = (float) jsonObject.optDouble("level_new");
        if (Float.isNaN(this.level)) {
            this.level = jsonObject.optInt("level");
        }

        this.showQuestion = jsonObject.optInt("show_question");

        this.driverCarImage = jsonObject.optString("driver_car_image");
    }

    @Override
    public String toString() {
        // The output includes the inherited errno, errmsg and timeoffset, but omits protectStatus,
        // timeout and showQuestion.
        return "DriverModel [did=" + did + ", name=" + name + ", company=" + company + ", phone=" + phone
                + ", identity=" + identity + ", card=" + card + ", level=" + level + ", orderCount="
                + orderCount + ", goodOrderCount=" + goodOrderCount + ", carType=" + carType + ", avatarUrl="
                + avatarUrl + ", lat=" + lat + ", lng=" + lng + ", pushRelationFlag=" + pushRelationFlag
                + ", errno=" + errno + ", errmsg=" + errmsg + ", timeoffset=" + timeoffset + ", driverCarImage="
                + driverCarImage + "]";
    }
}
