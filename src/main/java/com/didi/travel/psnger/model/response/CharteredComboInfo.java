/*
 * A chartered-car package reply object whose parse reads nothing beyond what BaseObject's parse
 * reads.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * One chartered-car package of a product.
 */
public class CharteredComboInfo extends BaseObject {

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
    }
}
