/*
 * Fellow-traveler screen with two title-bar tabs: a map fragment and a web page stacked over it.
 * After the base setup it adds a MapFragment into the fragment container on first creation only,
 * labels the tabs and wires them: the left tab hides the web root to reveal the map, and the right
 * tab shows it and reloads the page. The screen opens on the right tab with the page loaded, and
 * back goes through handleBack. start builds a model with caching off, refresh shown, a final URL,
 * no base parameters, no progress dialog and a fixed title.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.es.base.util.ResUtils;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.web.fragmt.MapFragment;
import com.didi.es.psngr.R;

/**
 * 同行人添加界面
 */

public class FellowTravelerActivity extends WebActivity {

    private MapFragment mapFragment;
    private View webRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapFragment = new MapFragment();
        webRootView = findViewById(R.id.webRoot);
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a second copy; commitAllowingStateLoss avoids an exception if state was
        // already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, mapFragment).commitAllowingStateLoss();
        }

        titleBar.setTabLeftButtonText(ResUtils.getString(R.string.map_tab_name));
        titleBar.setTabRightButtonText(ResUtils.getString(R.string.web_tab_name));

        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        titleBar.setTabLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map sits beneath the web root, so hiding the web root is what reveals it.
                webRootView.setVisibility(View.GONE);
                titleBar.switchToLeftTab();
            }
        });

        titleBar.setTabRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webRootView.setVisibility(View.VISIBLE);
                // Every tap on the web tab reloads the page, not just the first.
                loadPage();
            }
        });

        titleBar.switchToRightTab();
        loadPage();
    }

    /**
     * 打开常用人添加页面
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, FellowTravelerActivity.class);

        WebViewModel model = new WebViewModel();
        model.url = url;
        model.isSupportCache = false;
        model.showRefresh = true;
        model.isUrlFinal = true;
        model.isPostBaseParams = false;
        model.isShowProgressDialog = false;
        model.canChangeWebViewTitle = false;

        intent.putExtra("data_model", model);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
