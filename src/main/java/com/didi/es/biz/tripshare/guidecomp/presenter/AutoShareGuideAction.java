/*
 * Guide action that takes the activity currently tracked in the foreground, starts
 * AutoShareSetActivity from it and then finishes it; when no activity is tracked, it does nothing.
 */
package com.didi.es.biz.tripshare.guidecomp.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.es.biz.tripshare.AutoShareSetActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * Description : 打开自动分享
 *
 */

public class AutoShareGuideAction extends GuideAction {

    public AutoShareGuideAction(Context context) {
        super(context);
    }

    @Override
    public void perform() {
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        AutoShareSetActivity.start(currentActivity);
        currentActivity.finish();
    }

}
