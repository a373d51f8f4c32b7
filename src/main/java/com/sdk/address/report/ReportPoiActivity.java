/*
 * Shows the search results passed in the launching Intent as a ListView built in code. When the
 * user taps an entry, it logs one OmegaSDK event describing that entry and the search, shows a
 * thank-you toast and closes.
 */
package com.sdk.address.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地点纠错页：列出当时的搜索结果（"rpc_poi_list"），用户点出有误的一项即上报并关闭。
 * 选点参数在 "poi_select_param " 里。
 */
public class ReportPoiActivity extends Activity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.poi_report_title);
        // May be null; the click handler only adds caller and query fields when it is present.
        final PoiSelectParam param = (PoiSelectParam) getIntent().getSerializableExtra("poi_select_param ");
        ArrayList<RpcPoi> list = (ArrayList<RpcPoi>) getIntent().getSerializableExtra("rpc_poi_list");
        // A missing list becomes an empty one, so the loop and the adapter still work and the page
        // simply shows no rows.
        final ArrayList<RpcPoi> pois = list == null ? new ArrayList<RpcPoi>() : list;
        ArrayList<String> names = new ArrayList<>();
        for (RpcPoi poi : pois) {
            // A null entry or one without base_info still gets a blank row, so names keeps the
            // same length and order as pois.
            names.add(poi != null && poi.base_info != null ? poi.base_info.displayname : "");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pois directly because names was built with one entry per poi in
                // the same order.
                RpcPoi poi = pois.get(position);
                Map<String, Object> params = new HashMap<>();
                if (param != null) {
                    params.put("caller_id", param.callerId);
                    params.put("query", param.query);
                }
                // Place fields are left out when the entry or its base_info is null; the event is
                // still sent with whatever was collected.
                if (poi != null && poi.base_info != null) {
                    params.put("poi_id", poi.base_info.poi_id);
                    params.put("display_name", poi.base_info.displayname);
                    params.put("search_id", poi.searchId);
                }
                OmegaSDK.trackEvent("poi_wrong_report", params);
                ToastHelper.showShortInfo(ReportPoiActivity.this, R.string.poi_report_thanks);
                // Closing after the first tap allows one report per opening of the page.
                finish();
            }
        });
        setContentView(listView);
    }
}
