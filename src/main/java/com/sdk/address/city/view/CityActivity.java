/*
 * Hosts a CityFragment as the whole screen and acts as its selection listener. When a city is
 * chosen, it broadcasts the city under "city" on two local actions, sets it as the OK result and
 * finishes.
 */
package com.sdk.address.city.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.city.CityParam;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 城市选择页：整页是城市列表，选中的城市放在 "city" 里，本地广播给等待它的地址页和首页，并作为结果交回。
 */
public class CityActivity extends FragmentActivity implements CityFragment.CitySelectedListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CityParam param = (CityParam) getIntent().getSerializableExtra("ExtraCityParam");
        // Looks up an existing fragment first, so a recreated activity reuses the restored
        // fragment instead of stacking a second one.
        CityFragment fragment = (CityFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new CityFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
        // A missing parameter object means the top tab is shown.
        fragment.setNeedDisplayCityTopTab(param == null || param.isDisplayTopCityTab);
        // Set on every create, because the listener is a plain field that is not restored with the
        // fragment.
        fragment.setCitySelectedListener(this);
    }

    @Override
    public void onCitySelected(RpcCity city) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(new Intent("sdk_address_city_selected_action_for_inner").putExtra("city", city));
        manager.sendBroadcast(new Intent("sdk_address_city_selected_action").putExtra("city", city));
        // RESULT_OK is set before finish so the caller receives the city.
        setResult(RESULT_OK, new Intent().putExtra("city", city));
        finish();
    }
}
