/*
 * Fusion web page with no behaviour of its own beyond its launcher. startMe packs the URL, loading
 * flag and custom parameters into an EsWebModel under the "data_model" extra and starts this
 * activity for a result. A null activity or an empty URL starts nothing.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.log.AppLogger;

public class ServiceWebActivity extends EsFusionWebActivity {

    // 传入webview url启动本activity的统一接口
    public static void startMe(final Activity activity, String url,
                               String customparams, final boolean isShowProgressDialog, int requestCode) {
        if (null == activity || TextUtils.isEmpty(url)) {
            return;
        }
        EsWebModel webViewModel = new EsWebModel();
        webViewModel.url = url;
        AppLogger.e("WebActivity startMe url=" + url);
        // 是否显示进度条
        webViewModel.showLoading = isShowProgressDialog;
        webViewModel.customParams = customparams;
        final Intent intent = new Intent(activity, ServiceWebActivity.class);
        intent.putExtra("data_model", webViewModel);
        activity.startActivityForResult(intent, requestCode);
    }

}
