/*
 * This class adds only launch to the fusion web activity. launch packs the url, title, progress
 * flag and custom params into an EsWebModel under EXTRA_DATA_MODEL, then starts the page for
 * requestCode.
 */
package com.didi.es.biz.web.activity;

import android.content.Intent;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * The approval detail page in the fusion web container, opened for a result.
 */
public class BusinessApproveFusionActivity extends EsFusionWebActivity {

    public static void launch(BaseActivity activity, String url, String title, boolean showProgressBar,
                              String customParams, int requestCode) {
        // With a null activity or an empty url nothing starts, so no result for requestCode will
        // arrive.
        if (activity == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        model.showLoading = showProgressBar;
        model.customParams = customParams;
        Intent intent = new Intent(activity, BusinessApproveFusionActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }
}
