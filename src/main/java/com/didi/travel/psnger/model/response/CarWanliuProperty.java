/*
 * Stores no fields; parsing only writes the user's type into the shared travel config store.
 */
package com.didi.travel.psnger.model.response;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.store.DDTravelConfigStore;

import org.json.JSONObject;

public class CarWanliuProperty extends BaseObject {
    @Override
    protected void parse(JSONObject response) {
        super.parse(response);
        if (response.has("user_info")) {
            JSONObject jsonObject = response.optJSONObject("user_info");
            // has() passes for any value, but optJSONObject returns null unless it is an object,
            // hence this second check.
            if (jsonObject != null) {
                // user_type defaults to 1 when absent; the key appends _car_user_type to the
                // logged-in phone, so each phone keeps its own value.
                int userType = jsonObject.optInt("user_type", 1);
                DDTravelConfigStore.getInstance().setConfig(OneLoginFacade.getLoginService().getPhone() + "_car_user_type", userType);
            }
        }
    }
}
