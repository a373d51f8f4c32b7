/*
 * Shows an introductory screen for a payment signing flow, with a title bar whose back arrow
 * behaves like the back key. The go button, guarded against quick double taps, opens
 * FreeSecretSignActivity and closes this screen so it is not left behind the signing screen.
 */
package com.didi.es.biz.userguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.pay.FreeSecretSignActivity;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

public class MianMiGuideActivity extends BaseActivity {
    private Button goButton;
    private TitleBar titleBar;

    private final View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianmi_guide_layout);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.mianmi_guide_main_title);
        titleBar.setBackDrawableListener(backClickListener);
        goButton = findViewById(R.id.goMianmiButton);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is dropped, so only one signing screen opens.
                if(!ClickUtil.isFastDoubleClick()) {
                    FreeSecretSignActivity.start(MianMiGuideActivity.this, null);
                    finish();
                }
            }
        });
    }

    /**
     * Plain start without a result; the screen reads no extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, MianMiGuideActivity.class);
        activity.startActivity(intent);
    }
}
