/*
 * Handles router requests by reading the subpath. For setting_network_region it opens
 * NetworkSettingActivity from the current activity, the same screen the region reminder opens;
 * other subpaths do nothing.
 */
package com.didi.es.biz.common.home.network;

import android.content.Intent;
import android.util.Log;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.HashMap;

public class NetworkSettingRouter implements IRouterHandler {

    @Override
    public void handle(Request request, Result callback) {
        Log.d("", "");
        String subPath = request.getString("subpath");
        HashMap extras = (HashMap) request.m("extras");


        // The subpath must be present, because a switch on a null String throws
        // NullPointerException.
        switch (subPath) {
            case "setting_network_region":
                try {
                    Intent intent = new Intent(ActivityTracker.getInstance().getApplication(), NetworkSettingActivity.class);
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void setExtras(HashMap<String, Object> hashMap) {

    }
}
