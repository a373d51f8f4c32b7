/*
 * Maps a response JSON object to a picture string and an optional ConfirmUnitResult, which holds a
 * dialog's title, content, two button labels and a countdown.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class LadySafetyResult extends BaseObject {
    public ConfirmUnitResult confirmUnit;
    public String picture;

    @Override
    public void parse(JSONObject json) {

        // Unlike the other models here, super.parse is not called, and json must be non-null.
        this.picture = json.optString("show_pic");
        JSONObject confirmUnitObject = json.optJSONObject("confirm_unit");
        if (confirmUnitObject != null) {
            // When "confirm_unit" is absent, confirmUnit keeps its previous value, which is null
            // on a fresh object.
            this.confirmUnit = new ConfirmUnitResult();
            this.confirmUnit.parse(confirmUnitObject);
        }
    }

    public static class ConfirmUnitResult extends BaseObject {
        public String content;
        public int countDown;
        public String leftBtn;
        public String rightBtn;
        public String title;

        @Override
        public void parse(JSONObject json) {
            this.title = json.optString("title");
            this.content = json.optString("content");
            this.leftBtn = json.optString("left_btn");
            this.rightBtn = json.optString("right_btn");
            // optInt yields 0 when "count_down" is missing or cannot be read as a number.
            this.countDown = json.optInt("count_down");
        }
    }
}
