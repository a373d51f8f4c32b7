/*
 * Opens the online service address, taken from string resources, in the fusion web container with
 * an empty title. It opens over the activity that ActivityTracker reports as current; with no
 * current activity nothing opens.
 */
package com.didi.es.biz.web.helper;

import android.app.Activity;

import com.didi.es.base.util.ResUtils;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * 在线客服：登录用户在应用的网页容器中打开在线客服页
 */
public class OnlineServiceHelper {

    public static void open() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            EsFusionWebActivity.launch(activity, ResUtils.getString(R.string.online_service), "");
        }
    }
}
