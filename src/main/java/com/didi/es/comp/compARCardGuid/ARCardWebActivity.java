/*
 * Opens a web page from the "url" intent extra by packing it into an EsWebModel that is stored
 * back on the intent as "data_model".
 */
package com.didi.es.comp.compARCardGuid;

import android.os.Bundle;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

public class ARCardWebActivity  extends EsFusionWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the model extra is already on the intent when the
        // base class starts.
        initViews();
        super.onCreate(savedInstanceState);

    }

    private void initViews() {
        EsWebModel model = new EsWebModel();
        if (getIntent() != null)
            model.url = getIntent().getStringExtra("url");
        getIntent().putExtra("data_model", model);
    }

}
