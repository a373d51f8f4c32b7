/*
 * Guide screen with a titled bar whose back icon acts like Back and a button that opens
 * FreeSecretSignActivity. After opening it, this screen finishes so Back does not return here.
 */
package com.didi.es.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.didi.biz.pay.FreeSecretSignActivity;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

/**
 * description:免密使用说明页
 */

public class MianMiGuideActivity extends BaseActivity {
    private TitleBar titleBar;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private Button mianmiButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianmi_guide_layout);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.mianmi_guide_main_title);
        titleBar.setBackDrawableListener(backClickListener);

        mianmiButton = (Button)findViewById(R.id.goMianmiButton);
        mianmiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is ignored, so only one sign screen is started.
                if(!ClickUtils.isFastDoubleClick()) {
                    FreeSecretSignActivity.start(MianMiGuideActivity.this, null);
                    finish();
                }
            }
        });

    }

    /**
     * Needs an Activity to start from; no extras are passed.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MianMiGuideActivity.class);
        activity.startActivity(intent);
    }
}
