/*
 * Reads a title, a recommendation reason and a go-now text from the top level of a response after
 * base parsing; the response must be non-null.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUpdateFrontMsg extends BaseObject {

    public String title;
    public String recReason;
    public String goNowTxt;

    @Override
    protected void parse(JSONObject response) {
        super.parse(response);


        title = response.optString("title");
        recReason = response.optString("rec_reason");
        goNowTxt = response.optString("go_now_txt");

    }
}
