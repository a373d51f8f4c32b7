/*
 * Same two-tab fellow-traveler screen built on EsFusionWebActivity and EsWebModel. After the base
 * setup it adds a MapFragment on first creation only, labels the tabs, and wires the left tab to
 * hide the web root so the map shows, and the right tab to show it and call loadUrl. It opens on
 * the right tab with the page loaded. start returns silently for a null context or an empty URL,
 * and otherwise starts the activity with a model that shows no loading indicator, keeps the title
 * fixed and treats the URL as final.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.biz.web.fragmt.MapFragment;
import com.didi.es.psngr.R;

public class FellowTravelerActivityV2 extends EsFusionWebActivity {

    private MapFragment mapFragment;
    private View webRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapFragment = new MapFragment();
        webRootView = findViewById(R.id.webRoot);
        // Only on first creation; a recreated activity gets its map fragment back from the
        // fragment manager, and commitAllowingStateLoss avoids an exception if state was already
        // saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,
                    mapFragment).commitAllowingStateLoss();
        }

        titleBar.setTabLeftButtonText(ResUtils.getString(R.string.map_tab_name));
        titleBar.setTabRightButtonText(ResUtils.getString(R.string.web_tab_name));

        titleBar.setTabLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webRootView.setVisibility(View.GONE);
                titleBar.switchToLeftTab();
            }
        });

        titleBar.setTabRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webRootView.setVisibility(View.VISIBLE);
                // Every tap on the web tab reloads the URL.
                loadUrl();
            }
        });

        titleBar.switchToRightTab();
        loadUrl();
    }

    /**
     * 打开同行人添加页面
     */
    public static void start(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url))
            return;

        EsWebModel model = new EsWebModel();
        model.url = url;
        model.showLoading = false;
        model.canChangeTitle = false;
        model.isFinalUrl = true;

        Intent intent = new Intent(context, FellowTravelerActivityV2.class);
        intent.putExtra("data_model", model);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
