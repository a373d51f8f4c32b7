/*
 * Reads a title and description for an estimate alert. isValid depends only on description, and a
 * missing title does not make the alert invalid.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateAlertWindow extends BaseObject {

    public String title;
    public String description;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject == null) {
            return;
        }
        // Absent keys give "", so isValid is false when "description" is missing.
        this.title = jsonObject.optString("title");
        this.description = jsonObject.optString("description");
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(this.description);
    }
}
