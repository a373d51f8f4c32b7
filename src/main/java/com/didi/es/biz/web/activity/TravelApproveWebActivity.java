/*
 * This class adds only launch to WebActivity. launch puts the url and custom params into a
 * WebViewModel under DATA_MODEL and starts the page for requestCode; a null activity or an empty
 * url starts nothing.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.biz.web.models.WebViewModel;

/**
 * The travel approval application page in the web container, opened for a result.
 */
public class TravelApproveWebActivity extends WebActivity {

    public static void launch(Activity activity, String url, String customparams, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.customparams = customparams;
        Intent intent = new Intent(activity, TravelApproveWebActivity.class);
        intent.putExtra(DATA_MODEL, webViewModel);
        activity.startActivityForResult(intent, requestCode);
    }
}
