/*
 * Opens a web page in the fusion web container. start packs the URL into an EsWebModel with the
 * close control turned off and passes it under the "data_model" extra.
 */
package com.didi.es.biz.common.home.v3.home.comIBM.view;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

public class IBMFusionActivity extends EsFusionWebActivity {

    /**
     * Takes an Activity rather than a plain Context because the intent carries no new-task flag.
     */
    public static void start(Activity activity, String loadUrl) {
        final EsWebModel data = new EsWebModel();
        data.url = loadUrl;
        data.showCloseView = false;
        final Intent intent = new Intent();
        intent.setClass(activity, IBMFusionActivity.class);
        intent.putExtra("data_model", data);
        activity.startActivity(intent);
    }
}
