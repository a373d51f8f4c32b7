/*
 * Starts a web page in the fusion web container and waits for a result; launch packs the URL,
 * loading flag and custom parameters into a web model under the data_model extra, and onDestroy
 * calls DialogHelper.dismissAll after the parent's teardown.
 */
package com.didi.es.biz.common.home.v2.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.esbase.log.AppLogger;

public class RechargeFusionActivity extends EsFusionWebActivity {

    public static void launch(BaseActivity activity, String url, String customParams, boolean showLoading,int requestFusionWebActivityForResult) {
        // A null activity or empty URL starts nothing, so the caller never gets a result for that
        // request code.
        if (activity == null || TextUtils.isEmpty(url)) {
            return ;
        }

        EsWebModel esWebModel = new EsWebModel();
        esWebModel.url = url;
        AppLogger.e("WebActivity startMe url=" + url);
        esWebModel.showLoading = showLoading;
        esWebModel.customParams = customParams;

        Intent intent = new Intent(activity, RechargeFusionActivity.class);
        intent.putExtra("data_model", esWebModel);
        activity.startActivityForResult(intent, requestFusionWebActivityForResult);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.dismissAll();
    }




}
