package com.didi.es.comp.compPassengerForbid.page;

import android.app.Activity;

import com.didi.es.fw.fusion.EsFusionWebActivity;

/** The details of a passenger's ride ban: the ban's page, in the app's web container. */
public class PassengerForbidActivity {

    public static void start(Activity activity, String url, String title) {
        EsFusionWebActivity.launch(activity, url, title);
    }

    public static void launch(Activity activity, String url, String title) {
        start(activity, url, title);
    }
}
