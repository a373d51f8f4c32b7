package com.didi.es.orderflow.page.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

/**
 * The web page that offers the passenger another car type for the order ("active_type" tells
 * the offer); the type chosen there goes back to the order page as the result ("diversion_type").
 */
public class UpgradeESWebActivity extends EsFusionWebActivity {

    public static final int REQUEST_CODE_UPGRADE = 1301;

    public static void launch(Activity activity, String url, int activeType) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = "";
        Intent intent = new Intent(activity, UpgradeESWebActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        intent.putExtra("active_type", activeType);
        activity.startActivityForResult(intent, REQUEST_CODE_UPGRADE);
    }

    public void applyDiversion(int diversionType) {
        setResult(RESULT_OK, new Intent().putExtra("diversion_type", diversionType));
        finish();
    }
}
