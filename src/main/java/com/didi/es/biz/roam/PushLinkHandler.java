package com.didi.es.biz.roam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.es.car.model.EOutPushMessageModel;
import com.didi.es.psngr.esbase.log.TraceLogger;

/**
 * Opens the native page that an outside push links to: the link's url is an app scheme, opened
 * within the app so that the scheme dispatcher takes it.
 */
public class PushLinkHandler {

    public static void handle(Activity activity, EOutPushMessageModel model) {
        if (activity == null || model == null || TextUtils.isEmpty(model.getUrl())) {
            return;
        }
        TraceLogger.trace("PushLinkHandler", "handle", "url=" + model.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
