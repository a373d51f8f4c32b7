package com.didi.es.comp.compCarTypesContainer.compCarTypes.detailweb;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * The estimate's price detail page (web), opened from the car type list; it goes back to the list
 * with the request code it was started with.
 */
public class PriceDetailWebActivity extends EsFusionWebActivity {

    public static void start(Activity activity, String url, int requestCode) {
        if (activity == null || StringUtils2.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = ResourceUtil.getString(R.string.price_detail_title);
        Intent intent = new Intent(activity, PriceDetailWebActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }
}
