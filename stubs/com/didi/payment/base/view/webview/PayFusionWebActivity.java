// Stand-in for com.didi.payment.base.view.webview.PayFusionWebActivity, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.view.webview;

import android.os.Bundle;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

/**
 * The payment module's web page: the app's web container, opened with the payment module's
 * WEB_MODEL.
 */
public class PayFusionWebActivity extends EsFusionWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebModel model = (WebModel) getIntent().getSerializableExtra("WEB_MODEL");
        if (model != null && getIntent().getSerializableExtra(EXTRA_DATA_MODEL) == null) {
            EsWebModel webModel = new EsWebModel();
            webModel.url = model.url;
            getIntent().putExtra(EXTRA_DATA_MODEL, webModel);
        }
        super.onCreate(savedInstanceState);
    }
}
