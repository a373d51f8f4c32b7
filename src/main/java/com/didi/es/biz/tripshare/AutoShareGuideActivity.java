/*
 * Shows the auto-share guide screen. start launches it from any activity. onCreate inflates the
 * layout and puts a title bar first in the container, then lets the guide component append its
 * content below. The title bar's back arrow only finishes the activity.
 */
package com.didi.es.biz.tripshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.tripshare.guidecomp.AutoShareGuideComponent;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;

/**
 * 自动分享行程引导页
 */
public class AutoShareGuideActivity extends BaseActivity {

    /** 根布局容器 */
    private LinearLayout container;

    public static void start(Activity activity) {
            Intent intent = new Intent(activity, AutoShareGuideActivity.class);
            activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.auto_share_trip_layout);
            container = (LinearLayout) findViewById(R.id.containter);

            //添加banner
            EsTitleBar banner = new EsTitleBar(this);
            banner.setTitle(R.string.auto_share_trip_title);
            banner.setBackDrawableListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        finish();
                }
            });
            // Added before the guide component, so the title bar sits above the guide content.
            container.addView(banner);

            //添加内容页面
            new AutoShareGuideComponent(getBaseContext(), container);
    }
}
