/*
 * Maps four top-level text fields of a response (two button labels, a message and a call value)
 * into public strings after base parsing.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarTooFarInfoModel extends BaseObject {

    public String button_cancel;
    public String button_ok;
    public String message;
    public String call;

    @Override
    protected void parse(JSONObject jsonResponse) {
        super.parse(jsonResponse);
        // A null response leaves all four fields at their prior values.
        if (jsonResponse == null) {
            return;
        }
        button_cancel = jsonResponse.optString("button_cancel");
        button_ok = jsonResponse.optString("button_ok");
        message = jsonResponse.optString("message");
        call = jsonResponse.optString("call");
    }
}
