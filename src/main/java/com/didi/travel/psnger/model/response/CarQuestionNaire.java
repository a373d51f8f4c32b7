/*
 * Holds a single url read from the top level of a response after the base parsing runs, with a
 * toString that prints it for logging.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarQuestionNaire extends BaseObject {
    public String url;
    private static final long serialVersionUID = 1L;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        url = jsonObject.optString("url");
    }

    @Override
    public String toString() {
        return "CarQuestionNaire{" +
                "url='" + url + '\'' +
                '}';
    }
}
