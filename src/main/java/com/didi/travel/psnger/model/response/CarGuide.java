/*
 * Parses a carpool guide response into the shared CarpoolStore singleton instead of its own
 * fields: the fast-carpool flag always, plus guide texts, image URL and button when a guide object
 * exists.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.store.CarpoolStore;

import org.json.JSONObject;

public class CarGuide extends BaseObject {

    @Override
    protected void parse(JSONObject jso) {
        super.parse(jso);
        int fastCarpoolFlag = jso.optInt("fast_carpool_flag");
        // Only a value of exactly 1 turns fast carpool on; a missing key reads as 0.
        boolean isFastCarpool = fastCarpoolFlag == 1;
        CarpoolStore.getInstance().setFastCarpool(isFastCarpool);

        if (jso.has("carpool_guide_optimize")) {
            JSONObject guideJO = jso.optJSONObject("carpool_guide_optimize");
            // the key may be present with a null or non-object value
            if (guideJO != null) {
                // Without a guide object, the store keeps its earlier guide values.
                CarpoolStore.getInstance().setTitle1(guideJO.optString("title1"));
                CarpoolStore.getInstance().setTitle2(guideJO.optString("title2"));
                CarpoolStore.getInstance().setCarpoolContent(guideJO.optString("carpool_content"));
                CarpoolStore.getInstance().setImgUrl(guideJO.optString("img_url"));
                CarpoolStore.getInstance().setButton(guideJO.optString("button"));
            }
        }

    }
}
