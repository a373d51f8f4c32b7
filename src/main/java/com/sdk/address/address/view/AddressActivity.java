/*
 * Reuses the point-select page for address editing. Before the parent's onCreate reads the intent,
 * an AddressParam extra is replaced by the matching PoiSelectParam.
 */
package com.sdk.address.address.view;

import android.content.Intent;
import android.os.Bundle;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;

/**
 * 地址编辑页：即选点页，打开时带的是 AddressParam，先换成选点页的 PoiSelectParam。
 */
public class AddressActivity extends PoiSelectActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // Any other extra under this key, or none at all, is left unchanged.
        if (intent != null && intent.getSerializableExtra("ExtraAddressParam") instanceof AddressParam) {
            AddressParam param = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            intent.putExtra("ExtraAddressParam", ParamConverter.toPoiSelectParam(param));
        }
        super.onCreate(bundle);
    }
}
